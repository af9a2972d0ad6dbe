/*
 * Callback for a feedback upload: it locks the submit button and shows a spinner while the request
 * runs, then restores both and reports the outcome in a custom toast.
 */
package app.igamer.core;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.monitor.data.NonceHttpClient;

import com.alratec.igamer.R;
import com.alratec.igamer.utils.GbUtils;

/** Shows the progress of sending the feedback, then its result. */
public class FeedbackSendListener implements NonceHttpClient.ResultCallback {
    public final Activity activity;
    public final TextView submitButton;
    public final ProgressBar progressBar;

    public FeedbackSendListener(Activity activity, TextView submitButton, ProgressBar progressBar) {
        this.activity = activity;
        this.submitButton = submitButton;
        this.progressBar = progressBar;
    }

    @Override
    public void onStart() {
        // Disabling the button keeps a second submission from starting while this one is pending.
        submitButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(NonceHttpClient.ResultCode code) {
        // The controls are restored before the toast, whatever the result code.
        submitButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        switch (code) {
            case SUCCESS:
                GbUtils.showCustomToast(activity, R.string.feedback_sent);
                break;
            case NETWORK_ERROR:
                GbUtils.showCustomToast(activity, R.string.feedback_network_error);
                break;
            // Every result code other than SUCCESS and NETWORK_ERROR falls through to the generic
            // error message.
            default:
                GbUtils.showCustomToast(activity, R.string.feedback_error);
        }
    }
}
