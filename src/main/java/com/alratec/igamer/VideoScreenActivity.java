package com.alratec.igamer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import b.t.v;

import c.d.b.a.d0;
import c.d.b.a.e_2;
import c.d.b.a.g;
import c.d.b.a.j0.c_2;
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
        c.d.b.a.o0.b_2 trackSelector = new c.d.b.a.o0.b_2();
        g renderersFactory = new g(context);
        e_2 loadControl = new e_2();
        holder.player = new d0(renderersFactory, trackSelector, loadControl, null);
        holder.playerView.setPlayer(holder.player);
        Uri uri = Uri.fromFile(holder.videoFile);
        v.a(true);
        v.a(true);
        v.a(true);
        // Opens the video file on the data source before the media source is built
        c.d.b.a.q0.g dataSource = new c.d.b.a.q0.g();
        try {
            dataSource.b = uri;
            dataSource.a = new RandomAccessFile(uri.getPath(), "r");
            dataSource.a.seek(0L);
            dataSource.c = dataSource.a.length() - 0L;
            if (dataSource.c < 0L) {
                throw new EOFException();
            }
            dataSource.d = true;
        } catch (IOException e) {
            c.d.b.a.q0.g.a_2 exception = new c.d.b.a.q0.g.a_2(e);
            exception.printStackTrace();
            // nothing to play: the screen closes instead of showing a player without its video
            finish();
            return;
        }
        PlayerDataSourceFactory dataSourceFactory = new PlayerDataSourceFactory(holder, dataSource);
        Uri dataUri = dataSource.a();
        c_2 extractorsFactory = new c_2();
        c.d.b.a.m0.e_2 mediaSource = new c.d.b.a.m0.e_2(dataUri, dataSourceFactory, extractorsFactory, -1, null,
                1048576, null, null);
        holder.player.a(mediaSource, true, true);
        holder.player.b_4.a(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        playerHolder.player.a();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            View decorView = getWindow().getDecorView();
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

        c.d.b.a.p0.c_2 playerView = findViewById(R.id.player_view);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            File file = new File(extras.getString("video_path"));
            playerHolder = new PlayerHolder(this, playerView, file);
        }
    }
}
