/*
 * Click handler for the microphone prompt's positive button: closes the dialog, then asks for
 * RECORD_AUDIO through the fragment with request code 2, which its permission result callback
 * receives.
 */
package app.game.settings;

import android.view.View;

import app.monitor.data.PermissionDialog;

public class MicDialogClickListener implements View.OnClickListener {
    public final RecorderFragment fragment;
    public final PermissionDialog dialog;

    public MicDialogClickListener(RecorderFragment fragment, PermissionDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 2);
    }
}
