package app.monitor.data;

import android.view.View;
import android.view.animation.Animation;

/**
 * clears the finished slide-in animation of a view, so the view can be hidden again afterwards
 */
public class SlideAnimationListener implements Animation.AnimationListener {

    public View view;

    public SlideAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
