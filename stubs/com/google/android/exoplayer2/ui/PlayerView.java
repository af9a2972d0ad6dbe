package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** Stand-in for ExoPlayer 2.9's PlayerView: a FrameLayout holding the player. */
public class PlayerView extends FrameLayout {
    public SimpleExoPlayer player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores it; nothing renders.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }
}
