package com.game.app.player;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;

/**
 * Holds what VideoScreenActivity plays: the video file, the view showing it and the player built in onStart.
 */
public class PlayerHolder {
    public Context context;
    public PlayerView playerView;
    public File videoFile;
    /**
     * The constructor leaves this null. It stays null until something assigns a built player, so
     * check it before use.
     */
    public SimpleExoPlayer player;

    public PlayerHolder(Context context, PlayerView playerView, File videoFile) {
        this.context = context;
        this.playerView = playerView;
        this.videoFile = videoFile;
    }
}
