package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayer: prepares a media source and releases it through the player behind
 * it, which keeps the play/stop state.
 */
public class SimpleExoPlayer {
    public final ExoPlayerImpl player = new ExoPlayerImpl();

    public SimpleExoPlayer(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector,
                           DefaultLoadControl loadControl, Object drmSessionManager) {
    }

    /**
     * Ignores both reset flags, unlike ExoPlayer.
     */
    public void prepare(ExtractorMediaSource mediaSource, boolean resetPosition, boolean resetState) {
        player.prepare(mediaSource);
    }

    public void release() {
        player.release();
    }
}
