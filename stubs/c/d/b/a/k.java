package c.d.b.a;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.9's ExoPlayerImpl (minified): loads the media source on prepare and keeps the play/stop
 * state (playbackState: 1 idle, 2 buffering, 3 ready, as Player.STATE_*).
 */
public class k {
    public c.d.b.a.m0.e_2 mediaSource;
    public boolean playWhenReady;
    public int playbackState = 1;
    public IOException playbackError;

    /** setPlayWhenReady(playWhenReady) */
    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    void prepare(c.d.b.a.m0.e_2 mediaSource) {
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
