package com.game.app.player;

import android.content.Context;

import c.d.b.a.d0;
import c.d.b.a.p0.c_2;

import java.io.File;

/**
 * Holds what VideoScreenActivity plays: the video file, the view showing it and the player built in onStart.
 */
public class PlayerHolder {
    public Context context;
    public c_2 playerView;
    public File videoFile;
    public d0 player;

    public PlayerHolder(Context context, c_2 playerView, File videoFile) {
        this.context = context;
        this.playerView = playerView;
        this.videoFile = videoFile;
    }
}
