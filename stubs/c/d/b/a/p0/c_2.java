package c.d.b.a.p0;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.d.b.a.d0;

/** Stand-in for ExoPlayer 2.9's PlayerView (minified): a FrameLayout holding the player. */
public class c_2 extends FrameLayout {
    public d0 player;

    public c_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(d0 player) {
        this.player = player;
    }
}
