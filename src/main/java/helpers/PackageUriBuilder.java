/*
 * Two static text helpers: joining two strings, and coloring a TextView with a color resource
 * resolved through ContextCompat for the given context.
 */
package helpers;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** Small text helpers. */
public class PackageUriBuilder {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static void applyTextColor(Context context, int colorRes, TextView view) {
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
