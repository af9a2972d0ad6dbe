/*
 * Plays one local video file full screen with ExoPlayer. onCreate reads the file path from the
 * launching intent's "video_path" extra and keeps it, with the player view and the activity, in a
 * PlayerHolder. onStart then builds a new player, opens the file on a FileDataSource itself, wraps
 * that source in an extractor media source and starts playback, and onStop releases that player.
 * Because the player is built in onStart and released in onStop, each visible period of the screen
 * has its own player instance. onWindowFocusChanged hides the system bars whenever the window
 * gains focus.
 */
package com.alratec.igamer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.game.app.player.PlayerDataSourceFactory;
import com.game.app.player.PlayerHolder;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VideoScreenActivity extends Activity {
    public PlayerHolder playerHolder;

    @Override
    public void onStart() {
        super.onStart();
        PlayerHolder holder = this.playerHolder;
        Context context = holder.context;
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        // The player is stored on the holder so that the player view, the code below and onStop
        // all use the same instance.
        holder.player = new SimpleExoPlayer(renderersFactory, trackSelector, loadControl, null);
        holder.playerView.setPlayer(holder.player);
        Uri uri = Uri.fromFile(holder.videoFile);
        Assertions.checkArgument(true);
        Assertions.checkArgument(true);
        Assertions.checkArgument(true);
        // Opens the video file on the data source before the media source is built
        FileDataSource dataSource = new FileDataSource();
        try {
            dataSource.uri = uri;
            dataSource.file = new RandomAccessFile(uri.getPath(), "r");
            dataSource.file.seek(0L);
            // The remaining count is the file length minus the start offset of 0, so a
            // 5,000,000-byte file leaves all 5,000,000 bytes to read.
            dataSource.bytesRemaining = dataSource.file.length() - 0L;
            if (dataSource.bytesRemaining < 0L) {
                throw new EOFException();
            }
            // Set only after the file was opened, sought and measured, so a failure in any of
            // those steps leaves the source not marked as opened.
            dataSource.opened = true;
        } catch (IOException e) {
            FileDataSource.FileDataSourceException exception = new FileDataSource.FileDataSourceException(e);
            exception.printStackTrace();
            // nothing to play: the screen closes instead of showing a player without its video
            finish();
            return;
        }
        PlayerDataSourceFactory dataSourceFactory = new PlayerDataSourceFactory(holder, dataSource);
        // The media source takes the URI just stored on the opened source, so it names the same
        // file that the factory was given.
        Uri dataUri = dataSource.getUri();
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(dataUri, dataSourceFactory, extractorsFactory, -1, null,
                1048576, null, null);
        holder.player.prepare(mediaSource, true, true);
        holder.player.player.setPlayWhenReady(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the player built in onStart; a start after this builds a fresh player rather
        // than reusing the released one.
        playerHolder.player.release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            // The HIDE and FULLSCREEN flags hide the navigation and status bars, and the LAYOUT
            // flags lay the content out under them so it keeps its size when the bars show again.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_screen);

        PlayerView playerView = findViewById(R.id.player_view);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            File file = new File(extras.getString("video_path"));
            playerHolder = new PlayerHolder(this, playerView, file);
        }
    }
}
