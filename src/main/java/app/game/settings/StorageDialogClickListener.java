/*
 * Click handler for the storage prompt's positive button: closes the dialog, then asks for
 * WRITE_EXTERNAL_STORAGE through the fragment with request code 3, which its permission result
 * callback receives.
 */
package app.game.settings;

import android.view.View;

import app.monitor.data.PermissionDialog;

public class StorageDialogClickListener implements View.OnClickListener {
    public final RecorderFragment fragment;
    public final PermissionDialog dialog;

    public StorageDialogClickListener(RecorderFragment fragment, PermissionDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
    }
}
