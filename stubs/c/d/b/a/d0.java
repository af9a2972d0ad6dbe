package c.d.b.a;

/**
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayer (minified): prepares a media source and releases it through the
 * player behind it ({@code b_4}), which keeps the play/stop state.
 */
public class d0 {
    public final k b_4 = new k();

    public d0(g renderersFactory, c.d.b.a.o0.b_2 trackSelector, e_2 loadControl, Object drmSessionManager) {
    }

    /** prepare(mediaSource, resetPosition, resetState) */
    public void a(c.d.b.a.m0.e_2 mediaSource, boolean resetPosition, boolean resetState) {
        b_4.prepare(mediaSource);
    }

    /** release() */
    public void a() {
        b_4.release();
    }
}
