package app;

import com.alratec.igamer.R;

/** The styleable attributes of the app's views: android:name, android:textAppearance, android:entries. */
public class Styleable {
    public static final int[] NamedSpinner = R.styleable.NamedSpinner;
}
