/*
 * Tests the screen recorder tab. Videos are inserted into the shadow MediaStore, each backed by a
 * real file of the given size, and permissions are granted before the main activity starts. A
 * started capture leaves a screen-capture request, which allowCapture answers with a fake
 * projection binder. Robolectric only records started services, so each button press queues a
 * service intent; nextRecorderIntent fishes it out and the test delivers it to a RecorderService
 * built by hand. Fake time on the main looper then runs the countdown and the save.
 */
package com.alratec.igamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.game.settings.RecorderFragment;
import app.game.settings.RecorderSettingsFragment;
import app.model.AppEvent;
import app.models.VideoItem;

import com.alratec.igamer.services.RecorderService;
import com.alratec.igamer.utils.Ad;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The screen recorder: its video list, a recording, its settings and the video player. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
    /**
     * Tests grant read access so the list loads, and the tab's give-permission button asks for it
     * again after a refusal.
     */
    static final String STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    Application app;
    MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the list task's background part runs at once
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    RecorderFragment openRecorder(String... granted) {
        // Permissions are granted before the activity starts because the tab checks them when it
        // is shown.
        shadowOf(app).grantPermissions(granted);
        main = AppStartTest.start();
        main.navigation.setSelectedItemId(R.id.nav_recorder);
        // 500 ms of fake time lets the tab's fragment and the video-list task finish.
        idle(500);
        return (RecorderFragment) AppStartTest.shown(main);
    }

    String addVideo(String name, long taken, long durationMs, int bytes) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        // Names starting with Gamer go into Movies/GamerCaptures; the Holiday clip goes to Movies
        // and is left out of the list.
        values.put(MediaStore.Video.Media.RELATIVE_PATH, name.startsWith("Gamer") ? "Movies/GamerCaptures" : "Movies");
        values.put(MediaStore.Video.Media.DATE_TAKEN, taken);
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.SIZE, bytes);
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The shadow provider gives the new row a _data path, and the file is created there with
        // that many zero bytes so its size exists on disk.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[bytes]);
            return file.getPath();
        }
    }

    static String shown(RecyclerView list, int position, int id) {
        // Reads a text view from a bound row; this throws if no row is laid out at that position.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void videoListShowsTheCapturesNewestFirstWithTheirDurations() throws Exception {
        addVideo("GamerCapture_old.mp4", 1000L, 3000L, 2048);
        addVideo("GamerCapture_new.mp4", 5000L, 65000L, 1024);
        addVideo("Holiday.mp4", 9000L, 1000L, 10);
        RecorderFragment recorder = openRecorder(STORAGE);

        // The ad takes position 0, so the two captures follow at positions 1 and 2, newest first
        // by date taken (5000 before 1000). Durations show as mm : ss, so 65000 ms reads 01 : 05
        // and 3000 ms reads 00 : 03.
        assertEquals(3, recorder.items.size());
        assertTrue(recorder.items.get(0) instanceof Ad);
        assertEquals("GamerCapture_new.mp4", shown(recorder.videoList, 1, R.id.video_name));
        assertEquals("01 : 05", shown(recorder.videoList, 1, R.id.video_duration));
        assertEquals("GamerCapture_old.mp4", shown(recorder.videoList, 2, R.id.video_name));
        assertEquals("00 : 03", shown(recorder.videoList, 2, R.id.video_duration));
    }

    @Test
    public void withoutVideosTheScreenOffersToStartRecording() {
        RecorderFragment recorder = openRecorder(STORAGE);

        assertEquals(app.getString(R.string.no_videos_yet), recorder.emptyText.getText().toString());
        assertEquals(View.VISIBLE, recorder.startButton.getVisibility());
        assertEquals(app.getString(R.string.start_recording_btn), recorder.startButton.getText().toString());
    }

    @Test
    public void refusedStoragePermissionShowsTheGivePermissionButton() {
        // With nothing granted, the tab asks for write storage. Answering -1 (PERMISSION_DENIED)
        // turns the empty text and button into the permission state, and the button then asks for
        // read storage.
        RecorderFragment recorder = openRecorder();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", request.requestedPermissions[0]);

        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertEquals(app.getString(R.string.cant_show_videos), recorder.emptyText.getText().toString());
        assertEquals(app.getString(R.string.give_permission_btn), recorder.startButton.getText().toString());
        recorder.startButton.performClick();
        assertEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** The projection token a RESULT_OK screen-capture answer carries. */
    static class Projection extends IMediaProjection.Stub {
        /**
         * Set when the service starts or stops the projection, so a test can tell whether capture
         * really began.
         */
        boolean started;
        boolean stopped;
        public void start(IMediaProjectionCallback c) { started = true; }
        public void stop() { stopped = true; }
        public boolean canProjectAudio() { return true; }
        public boolean canProjectVideo() { return true; }
        public boolean canProjectSecureVideo() { return false; }
        /**
         * Returns the flags unchanged, so the virtual display is created with the flags asked for.
         */
        public int applyVirtualDisplayFlags(int flags) { return flags; }
        public void registerCallback(IMediaProjectionCallback c) { }
        public void unregisterCallback(IMediaProjectionCallback c) { }
        public ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
        public void setLaunchCookie(ActivityOptions.LaunchCookie c) { }
        public int getTaskId() { return -1; }
        public void setTaskId(int id) { }
        public boolean isValid() { return true; }
        public void notifyVirtualDisplayCreated(int id) { }
    }

    /**
     * The shadow application queues every started service, so intents for other services are
     * skipped until a RecorderService one appears; once the queue is empty, getComponent is called
     * on null and throws.
     */
    Intent nextRecorderIntent() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!RecorderService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Answers the started screen-capture request as the user allowing it. */
    Projection allowCapture() {
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        Projection projection = new Projection();
        Bundle grant = new Bundle();
        // The platform reads the projection binder from this extra key when it turns the activity
        // result into a media projection.
        grant.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", projection);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtras(grant));
        return projection;
    }

    @Test
    public void stopDuringTheTimerDropsThePendingStart() {
        RecorderFragment recorder = openRecorder(STORAGE, "android.permission.RECORD_AUDIO");
        recorder.startCaptureButton.performClick();
        Projection projection = allowCapture();
        // The service is built from the intent the tab started and gets start id 1; later presses
        // reuse the same controller with new intents and rising start ids.
        ServiceController<RecorderService> service = Robolectric.buildService(RecorderService.class, nextRecorderIntent())
                .create().startCommand(0, 1);
        // Only one second of fake time passes, so the start is still pending when the buttons are
        // pressed.
        idle(1000);
        recorder.controllersContainer.setVisibility(View.VISIBLE); // as the tab shows them while the service runs

        // A pause press during the countdown reaches the service but leaves the tab unpaused.
        recorder.pauseResumeButton.performClick();
        service.withIntent(nextRecorderIntent()).startCommand(0, 2);
        assertFalse(recorder.paused);
        recorder.stopButton.performClick();
        service.withIntent(nextRecorderIntent()).startCommand(0, 3);
        // The stop command makes the service stop itself. Five seconds later there is no media
        // recorder, the projection was never started, and no video row exists.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        idle(5000);
        assertEquals(null, service.get().mediaRecorder);
        assertFalse(projection.started);
        assertEquals(View.GONE, recorder.controllersContainer.getVisibility());
        assertEquals(app.getString(R.string.no_videos_yet), recorder.emptyText.getText().toString());
        try (Cursor videos = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, videos.getCount());
        }
    }

    @Test
    public void aRecreatedRecorderViewKeepsFollowingTheRecording() {
        RecorderFragment recorder = openRecorder(STORAGE);
        main.getSupportFragmentManager().beginTransaction().detach(recorder).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(recorder).commitNow();
        EventBus.getDefault().post(new AppEvent("com.alratec.igamer.services.action.startrecording"));
        assertEquals(View.VISIBLE, recorder.controllersContainer.getVisibility());
    }

    @Test
    public void recordingStartsWithTheSavedSettingsAndTheScreenFollowsIt() {
        SharedPreferences prefs = app.getSharedPreferences("pref_screen_recorder_settings", 0);
        // Stored values for the service to apply: 240 px on the short side, 60 fps, the two
        // bitrates, 44.1 kHz stereo, a 5 s timer, and audio off.
        prefs.edit().putInt("resolution_value", 240).putInt("fps_value", 60).putInt("vid_bitrate_value", 3565158)
                .putInt("audio_bitrate_value", 128000).putInt("audio_simple_rate_value", 44100)
                .putInt("audio_channel_value", 2).putInt("timer_value", 5).putInt("audio_record_value", 0).commit();
        RecorderFragment recorder = openRecorder(STORAGE);
        // Toggling audio writes 1, so the start now needs the microphone permission.
        recorder.audioToggleButton.performClick();
        assertEquals(1, prefs.getInt("audio_record_value", 0));

        // the mic is asked for first, then the screen capture
        recorder.startCaptureButton.performClick();
        ShadowActivity.PermissionsRequest mic = shadowOf(main).getLastRequestedPermission();
        assertEquals("android.permission.RECORD_AUDIO", mic.requestedPermissions[0]);
        shadowOf(app).grantPermissions(mic.requestedPermissions);
        // 0 is PERMISSION_GRANTED; only after this answer does the tab start the screen-capture
        // request.
        main.onRequestPermissionsResult(mic.requestCode, mic.requestedPermissions, new int[]{0});
        Projection projection = allowCapture();

        ServiceController<RecorderService> service = Robolectric.buildService(RecorderService.class, nextRecorderIntent())
                .create().startCommand(0, 1);
        // At 4.9 s into the 5 s timer the controls are still hidden. 100 ms later, recording has
        // begun with the projection started and the stored settings applied to the media recorder.
        idle(4900);
        assertEquals(View.GONE, recorder.controllersContainer.getVisibility());
        idle(100);
        ShadowMediaRecorder recorderShadow = shadowOf(service.get().mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorderShadow.getState());
        assertTrue(projection.started);
        assertEquals(240, Math.min(recorderShadow.getVideoWidth(), recorderShadow.getVideoHeight()));
        assertEquals(60, recorderShadow.getVideoFrameRate());
        assertEquals(3565158, recorderShadow.getVideoEncodingBitRate());
        assertEquals(128000, recorderShadow.getAudioEncodingBitRate());
        assertEquals(44100, recorderShadow.getAudioSamplingRate());
        assertEquals(2, recorderShadow.getAudioChannels());
        assertEquals(View.VISIBLE, recorder.controllersContainer.getVisibility());

        recorder.pauseResumeButton.performClick();
        service.withIntent(nextRecorderIntent()).startCommand(0, 2);
        // Pausing sets a pause time above zero and resuming clears it; the tab's paused flag
        // follows each command.
        assertTrue(service.get().pauseTime > 0);
        assertTrue(recorder.paused);
        idle(2000);
        recorder.pauseResumeButton.performClick();
        service.withIntent(nextRecorderIntent()).startCommand(0, 3);
        assertEquals(0L, service.get().pauseTime);
        assertFalse(recorder.paused);
        // Pause came right after recording began, and the 2 s pause is not counted, so only these
        // 3 s are recorded and the video lasts 00 : 03.
        idle(3000);
        recorder.stopButton.performClick();
        service.withIntent(nextRecorderIntent()).startCommand(0, 4);
        assertTrue(projection.stopped);
        assertEquals(View.GONE, recorder.controllersContainer.getVisibility());

        // the finished video is in the MediaStore and the list shows it
        idle(1600);
        VideoItem video = (VideoItem) recorder.items.get(1);
        assertTrue(video.path, video.path.contains("/GamerCaptures/GamerCapture_"));
        assertEquals("00 : 03", video.duration);
    }

    @Test
    public void landscapeRecordingWithoutAStoredResolutionHasTheScreenSize() {
        // Robolectric's default screen is 320x470, so landscape makes it 470x320; the service uses
        // that size when no resolution is stored.
        RuntimeEnvironment.setQualifiers("+land");
        RecorderFragment recorder = openRecorder(STORAGE, "android.permission.RECORD_AUDIO");
        recorder.startCaptureButton.performClick();
        allowCapture();
        RecorderService service = Robolectric.buildService(RecorderService.class, nextRecorderIntent()).create().startCommand(0, 1).get();
        idle(3000);
        assertEquals("470x320", service.videoWidth + "x" + service.videoHeight);
    }

    @Test
    public void changedSettingsAreKeptWhenTheScreenIsReopened() {
        RecorderFragment recorder = openRecorder(STORAGE);
        recorder.captureSettingsButton.performClick();
        idle(100);
        RecorderSettingsFragment settings = (RecorderSettingsFragment) AppStartTest.shown(main);
        // the 320 px wide screen keeps 240P and adds its own width
        assertEquals(2, settings.resolutionSpinner.getAdapter().getCount());
        assertEquals("320P", settings.resolutionSpinner.getAdapter().getItem(1).toString());
        // Framerate position 0 is stored as 60 fps, as the preference check below shows.
        settings.framerateSpinner.spinner.setSelection(0);
        settings.orientationSpinner.spinner.setSelection(2);
        // One click flips the audio switch, so it reads unchecked when the screen is reopened.
        settings.audioRecordSwitch.performClick();
        settings.timerDelayContainer.performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        ((SeekBar) timer.findViewById(R.id.timer_seekbar)).setProgress(10);
        // OK stores the seek bar's 10 as the timer in seconds, which the settings screen later
        // shows as 10s.
        timer.findViewById(R.id.timer_ok_btn).performClick();
        idle(100);
        SharedPreferences prefs = app.getSharedPreferences("pref_screen_recorder_settings", 0);
        assertEquals(60, prefs.getInt("fps_value", 0));
        assertEquals(10, prefs.getInt("timer_value", 0));

        // Back returns to the recorder tab; reopening settings must then load the stored values
        // into a new settings screen.
        main.onBackPressed();
        idle(100);
        ((RecorderFragment) AppStartTest.shown(main)).captureSettingsButton.performClick();
        idle(100);
        settings = (RecorderSettingsFragment) AppStartTest.shown(main);
        assertEquals(0, settings.framerateSpinner.getSelectedItemPosition());
        assertEquals(2, settings.orientationSpinner.getSelectedItemPosition());
        assertFalse(settings.audioRecordSwitch.isChecked());
        assertEquals("10s", settings.timerValueText.getText().toString());
    }

    @Test
    public void tappingAVideoPlaysItInThePlayerScreen() throws Exception {
        String path = addVideo("GamerCapture_play.mp4", 1000L, 3000L, 10000);
        RecorderFragment recorder = openRecorder(STORAGE);
        // Row 1 is the only video, after the ad at 0; tapping it starts the player activity with
        // the file path as an extra.
        recorder.videoList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoScreenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(path, open.getStringExtra("video_path"));

        // setup takes the player activity through create, start and resume.
        ActivityController<VideoScreenActivity> screen = Robolectric.buildActivity(VideoScreenActivity.class, open).setup();
        com.google.android.exoplayer2.ExoPlayerImpl player = screen.get().playerHolder.player.player;
        // In ExoPlayer, state 3 is ready and state 1 is idle: the whole 10000-byte file is loaded
        // and set to play, and stopping the activity returns the player to idle.
        assertEquals(10000, player.mediaSource.bytesLoaded);
        assertEquals(3, player.playbackState);
        assertTrue(player.playWhenReady);
        screen.stop();
        assertEquals(1, player.playbackState);
    }
}
