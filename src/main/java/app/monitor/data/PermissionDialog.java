/*
 * Permission prompt dialog whose title, message, icon and two buttons are configured through
 * public fields and setters, then copied into R.layout.dialog_permission when the dialog is
 * created. Set everything before the first show(): onCreate copies the values into the views only
 * once, so later changes never reach the screen.
 */
package app.monitor.data;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alratec.igamer.R;

public class PermissionDialog extends Dialog {
    public String title;
    public String message;
    public int titleColor;
    public int icon;
    public boolean showIcon = true;

    /**
     * Button listeners are attached as given, with no dismiss added, so a listener must close the
     * dialog itself if it should close.
     */
    public String positiveText, negativeText;
    public View.OnClickListener positiveListener, negativeListener;

    public PermissionDialog(Context context) {
        super(context);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    public void setDismissOnTouchOutside(boolean dismiss) {
        setCanceledOnTouchOutside(dismiss);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);

        ImageView iconImage = findViewById(R.id.permission_icon);
        TextView titleText = findViewById(R.id.permission_title);
        TextView messageText = findViewById(R.id.permission_message);
        TextView positiveButton = findViewById(R.id.permission_positive_btn);
        TextView negativeButton = findViewById(R.id.permission_negative_btn);

        iconImage.setImageResource(icon);
        iconImage.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        titleText.setText(title);
        titleText.setTextColor(titleColor);
        messageText.setText(message);

        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(positiveListener);
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(negativeListener);
        // The negative button shows only when it has a listener; without one, its text is still
        // set but the button stays hidden.
        negativeButton.setVisibility(negativeListener != null ? View.VISIBLE : View.GONE);
    }
}
