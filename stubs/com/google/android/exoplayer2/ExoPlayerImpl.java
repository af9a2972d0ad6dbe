package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.9's ExoPlayerImpl: loads the media source on prepare and keeps the play/stop
 * state (playbackState: 1 idle, 2 buffering, 3 ready, as Player.STATE_*).
 */
public class ExoPlayerImpl {
    public ExtractorMediaSource mediaSource;
    public boolean playWhenReady;
    public int playbackState = 1;
    public IOException playbackError;

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /**
     * Loads at once on this thread; ExoPlayer prepares asynchronously.
     */
    void prepare(ExtractorMediaSource mediaSource) {
        this.mediaSource = mediaSource;
        playbackState = 2;
        try {
            mediaSource.prepareSource();
            playbackState = 3;
        } catch (IOException e) {
            playbackError = e;
            playbackState = 1;
        }
    }

    void release() {
        if (mediaSource != null) {
            mediaSource.releaseSource();
        }
        playbackState = 1;
    }
}
