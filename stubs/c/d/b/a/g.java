package c.d.b.a;

import android.content.Context;

/** Stand-in for ExoPlayer 2.9's DefaultRenderersFactory (minified): the stand-in player renders nothing. */
public class g {
    public g(Context context) {
    }
}
