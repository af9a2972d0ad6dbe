/*
 * Clickable text span that, on tap, opens the bundled privacy_policy.html asset in a web dialog
 * over the activity.
 */
package app.igamer.core;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import com.alratec.igamer.utils.GbUtils;

/** The privacy notice link: opens the privacy page the app ships. */
public class PrivacyClickSpan extends ClickableSpan {
    public final Activity activity;

    public PrivacyClickSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // The activity's content root is the parent the dialog is attached to.
        GbUtils.showWebDialog((ViewGroup) activity.findViewById(android.R.id.content), activity,
                GbUtils.assetUrl("privacy_policy.html"));
    }
}
