package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

/** Stand-in for Play services' SignInButton: a FrameLayout showing a labelled button of its own. */
public class SignInButton extends FrameLayout {
    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the label gives the view its size; taps fall through to this view's click listener
        Button label = new Button(context);
        label.setText("Sign in");
        label.setClickable(false);
        label.setFocusable(false);
        addView(label);
    }
}
