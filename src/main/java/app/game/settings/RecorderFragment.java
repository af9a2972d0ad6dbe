/*
 * Shows the screen-recording controls and the list of recorded videos, and drives RecorderService
 * through start-service intents carrying start, stop, pause and resume actions. The service
 * reports back through EventBus AppEvent messages, which onRecorderEvents turns into visibility
 * and icon changes. The fragment registers for those events in onCreateView and unregisters in
 * onDestroyView. Video rows come from LoadVideosTask, which queries MediaStore off the main thread
 * and then appends into the items list that the VideoAdapter reads. Storage and microphone
 * permissions gate the load and the capture, and their grants re-enter the same paths through
 * onRequestPermissionsResult.
 */
package app.game.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VideoAdapter;
import app.model.AppEvent;
import app.models.VideoItem;
import app.monitor.data.PermissionDialog;

import helpers.PackageUriBuilder;
import com.alratec.igamer.utils.AppUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.alratec.igamer.InitApplication;
import com.alratec.igamer.R;
import com.alratec.igamer.services.RecorderService;
import com.alratec.igamer.utils.Ad;
import com.alratec.igamer.utils.GbUtils;

import org.greenrobot.eventbus.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity must implement BaseFragment.OnFinishListener, which onAttach enforces by
 * casting.
 */
public class RecorderFragment extends BaseFragment {
    public FloatingActionButton captureSettingsButton;
    public Context appContext;
    /**
     * Backing list shared with VideoAdapter, holding VideoItem and Ad entries in display order;
     * LoadVideosTask appends to it on the main thread before notifying the adapter.
     */
    public ArrayList<Object> items;
    /**
     * Mirrors the service's pause state as reported by pause and resume events; the pause/resume
     * button reads it to choose which action to send, and a click alone does not change it.
     */
    public boolean paused;
    public ProgressBar progressBar;
    public TextView emptyText;
    public ImageView menuToggleButton;
    public FloatingActionButton startCaptureButton;
    public RecyclerView videoList;
    /**
     * True when onCreate received saved state, in which case onActivityCreated skips the initial
     * video load.
     */
    public boolean isRestored;
    public FloatingActionButton stopButton;
    /**
     * Set from the host context in onAttach; the capture-settings button calls its onFinish.
     */
    public BaseFragment.OnFinishListener recorderListener;
    public VideoAdapter videoAdapter;
    public LinearLayout actionButtonsContainer;
    public LinearLayout controllersContainer;
    public Button startButton;
    public FloatingActionButton audioToggleButton;
    public FloatingActionButton pauseResumeButton;
    /**
     * Checked together with isServiceRunning before a capture starts; a non-null value makes the
     * capture button show the already-recording toast instead.
     */
    public MediaProjection mediaProjection;

    public RecorderFragment() {
        this.paused = false;
        this.items = new ArrayList();
        new ArrayList<>();
    }

    /**
     * Left-pads a value to two digits for the duration display: 0 gives "00", 7 gives "07" because
     * 7 / 10 is 0, and 42 gives "42". Values of 100 or more come back at their full length.
     */
    public static String padTwoDigits(int value) {
        StringBuilder builder;
        if (value == 0) {
            builder = new StringBuilder();
            builder.append("00");
            return builder.toString();
        } else if (value / 10 == 0) {
            builder = new StringBuilder();
            builder.append("0");
            builder.append(value);
            return builder.toString();
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Scales a byte count to the largest 1024-based unit not above it and formats it with up to
     * two decimals. For 1536, log10(1536)/log10(1024) is about 1.06, so the index truncates to 1
     * and 1536/1024 gives "1.5 KB"; 1023 stays at index 0 as "1,023 B". Zero or negative sizes
     * return "0 B" before the logarithm is taken.
     */
    public static String formatFileSize(long size) {
        if (size <= 0L) {
            return "0 B";
        } else {
            String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            double sizeValue = (double) size;
            int unitIndex = (int) (Math.log10(sizeValue) / Math.log10(1024.0D));
            DecimalFormat format = new DecimalFormat("#,##0.##");
            StringBuilder builder = new StringBuilder();
            builder.append(format.format(sizeValue / Math.pow(1024.0D, (double) unitIndex)));
            builder.append(" ");
            builder.append(units[unitIndex]);
            return builder.toString();
        }
    }

    @Override
    public void closeScreen() {
        super.closeScreen();
    }

    /**
     * Walks the activity manager's running-service list and returns true on the first entry whose
     * class name equals the given class's name, or false once the list runs out. It is used both
     * to block a second capture and to restore the recording controls in onResume.
     */
    public final boolean isServiceRunning(Class<?> serviceClass) {
        Iterator iterator = ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();

        ActivityManager.RunningServiceInfo info;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            info = (ActivityManager.RunningServiceInfo) iterator.next();
        } while (!serviceClass.getName().equals(info.service.getClassName()));

        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The cast makes a host that lacks the listener fail at attach time with a
            // ClassCastException, rather than later when the settings button is tapped.
            this.recorderListener = (BaseFragment.OnFinishListener) context;
        } catch (ClassCastException exception) {
            StringBuilder builder = new StringBuilder();
            builder.append(context.toString());
            builder.append(" must implement OnArticleSelectedListener");
            throw new ClassCastException(builder.toString());
        }
    }

    /**
     * Runs after onCreate has set appContext and onCreateView has built the views, and the
     * branches below need both.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A result of 0 means granted. Without it, the system prompt is requested directly under
        // code 3, or a PermissionDialog is shown first with StorageDialogClickListener on its OK
        // button. The load then waits for case 3 of onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
            } else {
                PermissionDialog dialog = new PermissionDialog(this.getActivity());
                dialog.title = this.appContext.getResources().getString(R.string.dialog_storage_permission_title);
                dialog.titleColor = this.appContext.getResources().getColor(R.color.colorAccent);
                dialog.icon = R.drawable.ic_video_files;
                dialog.setCancelable(false);
                dialog.setDismissOnTouchOutside(false);
                dialog.message = this.appContext.getResources().getString(R.string.need_permission_storage);
                dialog.setPositiveButton(this.appContext.getResources().getString(R.string.okay), new StorageDialogClickListener(this, dialog));
                dialog.show();
            }
        } else if (!this.isRestored) {
            final LoadVideosTask task = new RecorderFragment.LoadVideosTask();
            if (task.getStatus() != AsyncTask.Status.RUNNING) {
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        task.execute();
                    }
                }, 200L);
            }
        }

    }

    /**
     * Receives the screen-capture consent that the capture button requests under code 1003.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == 200) {
            Toast.makeText(this.appContext, "Pinding Requset", Toast.LENGTH_SHORT).show();
        }

        // Result 0 is the cancelled result, reported with a toast.
        if (resultCode == 0 && requestCode == 1003) {
            GbUtils.showCustomToast(this.appContext, R.string.capture_canceled);
        } else if (resultCode == -1 && requestCode == 1003) {
            Intent serviceIntent = new Intent(this.getActivity(), RecorderService.class);

            serviceIntent.setAction("com.alratec.igamer.services.action.startrecording");
            serviceIntent.putExtra("recorder_intent_data", data);
            serviceIntent.putExtra("recorder_intent_result", resultCode);
            this.getActivity().startService(serviceIntent);
        }

    }

    /**
     * Binds the views and wires each control to a setting toggle or a service intent. It registers
     * for EventBus events, balanced by the unregister in onDestroyView, so each created view
     * registers once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recorder, container, false);
        this.videoList = view.findViewById(R.id.video_list);
        this.emptyText = view.findViewById(R.id.no_video_txt);
        this.startButton = view.findViewById(R.id.start_recording_btn);
        this.menuToggleButton = view.findViewById(R.id.start_recording_fAbtn);
        this.audioToggleButton = view.findViewById(R.id.audio_on_off_fAbtn);
        this.actionButtonsContainer = view.findViewById(R.id.action_btns_container);
        this.controllersContainer = view.findViewById(R.id.record_controllers_container);
        this.captureSettingsButton = view.findViewById(R.id.capture_settings_fAbtn);
        this.startCaptureButton = view.findViewById(R.id.start_capture_fAbtn);
        this.pauseResumeButton = view.findViewById(R.id.pause_resume_fAbtn);
        this.stopButton = view.findViewById(R.id.stop_capture_fAbtn);
        this.progressBar = view.findViewById(R.id.recorder_progressbar);
        this.videoList.setHasFixedSize(true);
        this.videoList.setLayoutManager(new LinearLayoutManager(this.appContext));
        // The adapter gets the same items list the load task fills, so later additions need only a
        // notify call.
        this.videoAdapter = new VideoAdapter(this.appContext, this.items, InitApplication.getInstance().isNightMode());
        this.videoList.setAdapter(this.videoAdapter);
        this.captureSettingsButton.setOnClickListener(clicked -> {
            this.recorderListener.onFinish();
        });
        // The audio setting defaults to 1, which shows the microphone-on icon; the icon reflects
        // the stored value at view creation.
        int audioSetting = AppUtils.getRecorderSetting(this.appContext, "audio_record_value", 1);
        this.audioToggleButton.setImageResource(audioSetting == 0 ? R.drawable.ic_mic_off_black_24dp : R.drawable.ic_mic_black_24dp);
        this.audioToggleButton.setOnClickListener(clicked -> {
            // Reads the stored value fresh on each tap and flips 1 to 0 or 0 to 1, updating the
            // icon and showing a toast; any other stored value is left as it is.
            int audioValue = AppUtils.getRecorderSetting(this.appContext, "audio_record_value", 1);
            switch (audioValue) {
                case 1:
                    AppUtils.putRecorderSetting(this.appContext, "audio_record_value", 0);
                    this.audioToggleButton.setImageResource(R.drawable.ic_mic_off_black_24dp);
                    GbUtils.showCustomToast(this.appContext, R.string.mic_off);
                    break;
                case 0:
                    AppUtils.putRecorderSetting(this.appContext, "audio_record_value", 1);
                    this.audioToggleButton.setImageResource(R.drawable.ic_mic_black_24dp);
                    GbUtils.showCustomToast(this.appContext, R.string.mic_on);
                    break;
                default:
                    //do nothing
            }
        });
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getActivity().getSystemService(
                Context.MEDIA_PROJECTION_SERVICE);
        this.menuToggleButton.setOnClickListener(clicked -> {
            this.actionButtonsContainer.setVisibility(this.actionButtonsContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
        this.startCaptureButton.setOnClickListener(clicked -> {
            // A capture starts only when no projection is held and RecorderService is not running.
            if (this.mediaProjection == null && !this.isServiceRunning(RecorderService.class)) {
                // Microphone permission is checked first, under request code 2. Once it is
                // granted, onRequestPermissionsResult clicks this button again, so the flow
                // resumes here.
                if (ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.RECORD_AUDIO") != 0) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), "android.permission.RECORD_AUDIO")) {
                        this.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 2);
                    } else {
                        PermissionDialog dialog = new PermissionDialog(this.getActivity());
                        dialog.title = this.appContext.getResources().getString(R.string.dialog_mic_storage_permission_title);
                        dialog.titleColor = this.appContext.getResources().getColor(R.color.blueDark);
                        dialog.icon = R.drawable.ic_mic_storage;
                        dialog.setCancelable(false);
                        dialog.setDismissOnTouchOutside(false);
                        dialog.message = this.appContext.getResources().getString(R.string.need_permission_mic_storage);
                        dialog.setPositiveButton(this.appContext.getResources().getString(R.string.okay), new MicDialogClickListener(this, dialog));
                        dialog.show();
                    }
                } else {
                    // Asks the user for screen-capture consent; the answer arrives in
                    // onActivityResult under code 1003.
                    this.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 1003);
                }
            } else {
                GbUtils.showCustomToast(this.appContext, R.string.is_recording);
            }

        });
        // Stop is sent without any state check; the controls are hidden only when the service's
        // stop event arrives.
        this.stopButton.setOnClickListener(clicked -> {
            Intent serviceIntent = new Intent(this.getActivity(), RecorderService.class);

            serviceIntent.setAction("com.alratec.igamer.services.action.stoprecording");
            this.getActivity().startService(serviceIntent);
        });
        // The pause/resume control is shown and wired only on API 24 and above.
        if (Build.VERSION.SDK_INT >= 24) {
            this.pauseResumeButton.show();
            this.pauseResumeButton.setOnClickListener((clicked) -> {
                // Sends resume when the last reported state was paused, otherwise pause; the icon
                // and the paused flag change later, in onRecorderEvents.
                if (this.paused) {
                    Intent serviceIntent = new Intent(this.getActivity(), RecorderService.class);
                    serviceIntent.setAction("com.alratec.igamer.services.action.resumerecording");
                    this.getActivity().startService(serviceIntent);
                } else {
                    Intent serviceIntent = new Intent(this.getActivity(), RecorderService.class);
                    serviceIntent.setAction("com.alratec.igamer.services.action.pauserecording");
                    this.getActivity().startService(serviceIntent);
                }

            });
        }

        // Installs the row-click handler on the adapter; the reload after a stop builds a new
        // adapter and installs it again.
        this.videoAdapter.videoClickListener = new VideoListListener(this);
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Delivered on the main thread, since every branch touches views.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRecorderEvents(AppEvent event) {
        // Maps the action string to a small code; any other action leaves -1, which the second
        // switch ignores.
        byte eventType = -1;
        switch (event.action) {
            case "com.alratec.igamer.services.action.stoprecording":
                eventType = 1;
                break;
            case "com.alratec.igamer.services.action.pauserecording":
                eventType = 2;
                break;
            case "com.alratec.igamer.services.action.startrecording":
                eventType = 0;
                break;
            case "com.alratec.igamer.services.action.resumerecording":
                eventType = 3;
        }

        switch (eventType) {
            case 0:
                // Start shows the recording controls and closes the action menu.
                this.controllersContainer.setVisibility(View.VISIBLE);
                this.actionButtonsContainer.setVisibility(View.GONE);
                break;
            case 1:
                this.controllersContainer.setVisibility(View.GONE);
                // The processing snackbar is anchored to the menu button.
                BaseTransientBottomBar snackbar = Snackbar.make(this.menuToggleButton, this.getText(R.string.processing), Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(this.getResources().getColor(R.color.bg_whitelist));
                snackbar.show();
                // reload the video list once the recording has been processed
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 1.5 s, the shared list is emptied and a fresh adapter with its
                        // click listener is built over it, then a new LoadVideosTask refills it.
                        // Clearing first keeps the old rows from being duplicated by the task's
                        // addAll.
                        RecorderFragment.this.items.clear();
                        RecorderFragment.this.videoAdapter = new VideoAdapter(RecorderFragment.this.appContext, RecorderFragment.this.items, InitApplication.getInstance().isNightMode());
                        RecorderFragment.this.videoAdapter.videoClickListener = new VideoListListener(RecorderFragment.this);
                        RecorderFragment.this.videoList.setAdapter(RecorderFragment.this.videoAdapter);
                        (new RecorderFragment.LoadVideosTask()).execute();
                    }
                }, 1500L);
                break;
            case 2:
                // Pause and resume only set the flag and swap the button icon between play and
                // pause.
                this.paused = true;
                this.pauseResumeButton.setImageResource(R.drawable.exo_controls_play);
                break;
            case 3:
                this.paused = false;
                this.pauseResumeButton.setImageResource(R.drawable.exo_controls_pause);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appContext is taken here, before onCreateView and onActivityCreated use it.
        this.appContext = this.getActivity().getApplicationContext();
        // On recreation the bundle is non-null, because onSaveInstanceState writes a key into it.
        this.isRestored = savedInstanceState != null;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so events stop reaching views that no
        // longer exist.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int index = 0;
        int length;
        switch (requestCode) {
            case 2:
                // For code 2, the grant results are ORed together. Granted is 0 and a denial is
                // negative, so the total stays 0 only when every permission was granted. An empty
                // array also leaves 0, and the re-click then re-checks the permission itself.
                requestCode = 0;

                for (length = grantResults.length; index < length; ++index) {
                    requestCode |= grantResults[index];
                }

                if (requestCode == 0) {
                    this.startCaptureButton.performClick();
                } else {
                    GbUtils.showCustomToast(this.appContext, R.string.enable_permissions);
                }
                break;
            case 3:
                // Code 3 loads the videos on a grant. On denial, the empty-state text and button
                // are set up to request read access again under the same code.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    (new LoadVideosTask()).execute();
                } else {
                    this.emptyText.setText(R.string.cant_show_videos);
                    this.emptyText.setVisibility(View.VISIBLE);
                    this.startButton.setText(R.string.give_permission_btn);
                    this.startButton.setVisibility(View.VISIBLE);
                    this.startButton.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View clicked) {
                            RecorderFragment.this.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 3);
                        }
                    });
                }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // This only shows the controllers when the service is running; hiding them is left to the
        // stop event.
        if (this.isServiceRunning(RecorderService.class)) {
            this.controllersContainer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes a marker so the bundle handed back to onCreate on recreation sets isRestored.
        outState.putBoolean("INSTANCE", true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Each AsyncTask instance runs once, so every reload creates a new task.
     */
    public class LoadVideosTask extends AsyncTask<Object, Void, Object> {
        public Cursor cursor;
        public int columnIndex;
        /**
         * Counts the rows the query returned, not list entries; onPostExecute uses it to choose
         * between the list and the empty state.
         */
        public int itemCount;
        // filled in the background, handed to the adapter's list in onPostExecute
        public ArrayList<Object> items = new ArrayList<>();

        public LoadVideosTask() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Selects videos whose file path contains GamerCaptures, with the sort order built
            // from datetaken and DESC.
            String[] projection = new String[]{"_id", "_data", "_display_name", "_size", "datetaken", "duration", "resolution"};
            String[] selectionArgs = new String[]{"%GamerCaptures%"};
            this.cursor = RecorderFragment.this.appContext.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data like?", selectionArgs, PackageUriBuilder.concat("datetaken", " DESC"));
            // A null cursor or zero rows leaves the list empty and itemCount 0, which leads to the
            // empty state.
            if (this.cursor != null && this.cursor.getCount() > 0) {
                this.itemCount = this.cursor.getCount();
                if (this.cursor.moveToFirst()) {
                    do {
                        MediaMetadataRetriever retriever = null;
                        // Each row is handled in its own try, so a row that fails is logged and
                        // skipped while the loop continues.
                        try {
                            // An Ad entry heads the list, added just before the first video.
                            if (this.items.size() == 0) {
                                this.items.add(new Ad());
                            }

                            VideoItem item = new VideoItem();
                            this.columnIndex = this.cursor.getColumnIndexOrThrow("_display_name");
                            item.name = this.cursor.getString(this.columnIndex);
                            this.columnIndex = this.cursor.getColumnIndexOrThrow("_data");
                            item.path = this.cursor.getString(this.columnIndex);
                            String filePath = this.cursor.getString(this.columnIndex);
                            retriever = new MediaMetadataRetriever();
                            this.columnIndex = this.cursor.getColumnIndexOrThrow("resolution");
                            String text;
                            if (this.columnIndex != -1) {
                                text = this.cursor.getString(this.columnIndex);
                            } else {
                                retriever.setDataSource(filePath);
                                text = retriever.extractMetadata(19);
                                String width = retriever.extractMetadata(18);
                                StringBuilder resolutionBuilder = new StringBuilder();
                                resolutionBuilder.append(width);
                                resolutionBuilder.append("x");
                                resolutionBuilder.append(text);
                                text = resolutionBuilder.toString();
                            }

                            item.resolution = text;
                            this.columnIndex = this.cursor.getColumnIndexOrThrow("_size");
                            StringBuilder builder = new StringBuilder();
                            // _size is read as text and parsed to long before formatting, so 1536
                            // becomes "1.5 KB".
                            builder.append(RecorderFragment.formatFileSize(Long.parseLong(this.cursor.getString(this.columnIndex))));
                            builder.append("");
                            item.size = builder.toString();
                            this.columnIndex = this.cursor.getColumnIndexOrThrow("datetaken");
                            item.dateTaken = GbUtils.timeAgo(Long.parseLong(this.cursor.getString(this.columnIndex)), RecorderFragment.this.appContext);
                            this.columnIndex = this.cursor.getColumnIndexOrThrow("duration");
                            if (this.columnIndex != -1) {
                                text = this.cursor.getString(this.columnIndex);
                            } else {
                                text = retriever.extractMetadata(9);
                            }

                            // A missing duration is shown as "N/A".
                            if (text == null) {
                                builder = new StringBuilder();
                                builder.append("");
                                builder.append("N/A");
                                text = builder.toString();
                            } else {
                                // Duration is in milliseconds. 3725000 gives 3725 s, so hours is
                                // 1, the remaining 125 s gives minutes 2 and seconds 5, and the
                                // result is "01 : 02 : 05". Under an hour, 65000 gives "01 : 05"
                                // with no hour field.
                                long seconds = (long) Integer.parseInt(text) / 1000L;
                                long hours = seconds / 3600L;
                                seconds -= 3600L * hours;
                                long minutes = seconds / 60L;
                                seconds -= 60L * minutes;
                                StringBuilder durationBuilder;
                                if (hours == 0L) {
                                    durationBuilder = new StringBuilder();
                                    durationBuilder.append("");
                                    durationBuilder.append(RecorderFragment.padTwoDigits((int) minutes));
                                    durationBuilder.append(" : ");
                                    builder = durationBuilder;
                                } else {
                                    durationBuilder = new StringBuilder();
                                    durationBuilder.append("");
                                    durationBuilder.append(RecorderFragment.padTwoDigits((int) hours));
                                    durationBuilder.append(" : ");
                                    durationBuilder.append(RecorderFragment.padTwoDigits((int) minutes));
                                    durationBuilder.append(" : ");
                                    builder = durationBuilder;
                                }

                                builder.append(RecorderFragment.padTwoDigits((int) seconds));
                                text = builder.toString();
                            }

                            item.duration = text;
                            // Released here on success, and in the catch block when a row fails.
                            retriever.release();
                            this.columnIndex = this.cursor.getColumnIndexOrThrow("_data");
                            item.data = this.cursor.getString(this.columnIndex);
                            this.items.add(item);
                            // an ad entry after every nine list entries
                            if (this.items.size() % 9 == 0) {
                                // Counting the leading Ad, size first reaches 9 after eight
                                // videos, putting an Ad at index 9. The next comes at size 18,
                                // after eight more videos, so an Ad follows every eight videos.
                                this.items.add(new Ad());
                            }
                        } catch (Exception exception) {
                            try {
                                if (retriever != null) retriever.release();
                            } catch (Exception releaseException) {
                            }
                            Log.e("MY_LOG", exception.getMessage());
                        }
                    } while (this.cursor.moveToNext());
                }
            } else {
                this.itemCount = 0;
            }

            if (this.cursor != null) {
                // The cursor is closed after the loop, including when it held no rows.
                this.cursor.close();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Runs on the main thread, so the task's list is copied into the adapter's list in one
            // addAll without racing the adapter.
            RecorderFragment.this.items.addAll(this.items);
            RecorderFragment.this.progressBar.setVisibility(View.GONE);
            // itemCount counts cursor rows, so the list is shown even when every row failed and
            // only the leading Ad was added.
            if (this.itemCount > 0) {
                RecorderFragment.this.emptyText.setVisibility(View.GONE);
                RecorderFragment.this.startButton.setVisibility(View.GONE);
                RecorderFragment.this.videoList.setVisibility(View.VISIBLE);
                RecorderFragment.this.videoAdapter.notifyDataSetChanged();
            } else if (this.itemCount == 0) {
                RecorderFragment.this.emptyText.setVisibility(View.VISIBLE);
                RecorderFragment.this.emptyText.setText(R.string.no_videos_yet);
                RecorderFragment.this.startButton.setVisibility(View.VISIBLE);
                RecorderFragment.this.startButton.setText(R.string.start_recording_btn);
                RecorderFragment.this.startButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        // In the empty state, this button starts a capture by clicking the capture
                        // button, reusing its permission and running checks.
                        RecorderFragment.this.startCaptureButton.performClick();
                    }
                });
                RecorderFragment.this.videoList.setVisibility(View.GONE);
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work starts and hidden again in onPostExecute.
            RecorderFragment.this.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
