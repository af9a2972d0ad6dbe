package com.infteh.comboseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.SeekBar;

import java.util.List;

/**
 * Stand-in for ComboSeekBar (com.infteh.comboseekbar, third-party widget): a SeekBar with one step per adapter item;
 * moving it to an item calls the item-click listener with that position.
 */
public class ComboSeekBar extends SeekBar {
    public AdapterView.OnItemClickListener itemClickListener;

    public ComboSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && itemClickListener != null) {
                    itemClickListener.onItemClick(null, ComboSeekBar.this, progress, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setAdapter(List<String> items) {
        // Only the step count is set. The items' labels are not drawn, unlike the widget, which
        // shows them.
        setMax(items.size() - 1);
    }

    public void setColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
        setThumbTintList(ColorStateList.valueOf(color));
    }

    public void setSelection(int position) {
        setProgress(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
