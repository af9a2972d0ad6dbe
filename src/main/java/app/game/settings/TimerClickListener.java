/*
 * Opens a dialog for choosing the recorder timer with a seek bar, starting from the stored value
 * (default 3) and updating a label as the bar moves. OK stores the chosen progress under
 * "timer_value", writes it with an "s" suffix into the parent fragment's timer text, and dismisses
 * the dialog. Closing the dialog any other way saves nothing.
 */
package app.game.settings;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alratec.igamer.utils.AppUtils;

import com.alratec.igamer.R;

public class TimerClickListener implements View.OnClickListener{

    public final RecorderSettingsFragment parentFragment;

    public TimerClickListener(RecorderSettingsFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(parentFragment.getActivity());
        dialog.setContentView(R.layout.dialog_timer_view);

        SeekBar seekBar = dialog.findViewById(R.id.timer_seekbar);
        TextView valueText = dialog.findViewById(R.id.seekbar_value_txt);
        TextView buttonOK = dialog.findViewById(R.id.timer_ok_btn);

        int timerValue = AppUtils.getRecorderSetting(parentFragment.context, "timer_value", 3);
        valueText.setText("" + timerValue);
        seekBar.setProgress(timerValue);
        // The bar runs from 0 to 25, so any value saved from here falls in that range.
        seekBar.setMax(25);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                valueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, progress 10 is saved as 10 and shown as "10s".
                AppUtils.putRecorderSetting(parentFragment.context, "timer_value", seekBar.getProgress());
                parentFragment.timerValueText.setText(""+seekBar.getProgress()+"s");
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
