/*
 * A vertical compound view that shows a bold text label above a dialog-mode Spinner and forwards
 * the spinner's selections to one SelectionListener. The constructor chain ends in the
 * four-argument form, which builds both children and reads the styled attributes. From those
 * attributes it fills the spinner from android:entries, picks the label text appearance and sets
 * the name. The public methods delegate to the inner spinner, and a touch anywhere on the view
 * opens the spinner's dialog.
 */
package com.alratec.igamer.screenRecorder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.alratec.igamer.R;

public class NamedSpinner extends LinearLayout {

    /**
     * These are exposed so callers can reach the inner views directly, though the wrapper methods
     * below cover adapter, selection and name.
     */
    public Spinner spinner;
    public TextView label;
    /**
     * This may be null. Selections are simply dropped until a listener is set.
     */
    public SelectionListener listener;

    public interface SelectionListener {
        /**
         * Receives the wrapper rather than the inner AdapterView, so one listener can tell several
         * NamedSpinner instances apart.
         */
        void onItemSelected2(NamedSpinner namedSpinner, int position);
    }

    public NamedSpinner(Context context) {
        this(context, null);
    }

    public NamedSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NamedSpinner(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public NamedSpinner(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        setOrientation(LinearLayout.VERTICAL);
        float fiveDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                context.getResources().getDisplayMetrics());
        float tenDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        float sixDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                context.getResources().getDisplayMetrics());
        float eightDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());

        label = new TextView(context);
        // MODE_DIALOG makes the choices open in a dialog whose title is the prompt set in setName.
        spinner = new Spinner(context, Spinner.MODE_DIALOG);

        RelativeLayout.LayoutParams fullWidthParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        spinner.setGravity(Gravity.CENTER);
        spinner.setBackgroundColor(Color.TRANSPARENT);
        spinner.setLayoutParams(fullWidthParams);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // nothing to do
            }

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position,
                    long arg3) {

                // Guards against selections that arrive before setOnItemSelectedListener,
                // including the first selection made when an adapter is set.
                if (listener != null) {
                    listener.onItemSelected2(NamedSpinner.this, position);
                }
            }

        });

        // reading attributes
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.NamedSpinner, defStyle, defStyleRes);
        CharSequence[] entries = attributes.getTextArray(R.styleable.NamedSpinner_android_entries);

        // Without android:entries no adapter is set here, and the spinner stays empty until
        // setAdapter is called.
        if (entries != null) {
            ArrayAdapter<CharSequence> entryAdapter = new ArrayAdapter<>(context, com.alratec.igamer.R.layout.spinner_view_item, entries);
            entryAdapter.setDropDownViewResource(com.alratec.igamer.R.layout.spinner_dropdown_view_item);
            spinner.setAdapter(entryAdapter);
        }

        // Falls back to the platform's large device-default text appearance when the attribute is
        // missing.
        int textAppearanceId = attributes.getResourceId(
                R.styleable.NamedSpinner_android_textAppearance, android.R.style.TextAppearance_DeviceDefault_Large);

        CharSequence name = attributes.getText(R.styleable.NamedSpinner_android_name);

        label.setTextAppearance(context, textAppearanceId);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        // Set after setTextAppearance, so this 14sp size and the bold typeface above override
        // whatever size and style the appearance supplied.
        label.setTextSize(14);
        setName(name);


        LinearLayout.LayoutParams paramsLab = generateDefaultLayoutParams();
        // Adding the label before the spinner puts it on top in the vertical layout.
        // addViewInLayout with true skips the relayout request that addView would trigger while
        // the view is still being built.
        addViewInLayout(label, -1, paramsLab, true);

        // The spinner gets MATCH_PARENT width and WRAP_CONTENT height, so its tap target spans the
        // full row.
        addViewInLayout(spinner, -1, fullWidthParams, true);


        // The TypedArray must be recycled only after every attribute has been read.
        attributes.recycle();
    }

    public SpinnerAdapter getAdapter() {
        return spinner.getAdapter();
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public void setOnItemSelectedListener(SelectionListener listener) {
        this.listener = listener;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the container opens the spinner on release, and returning true consumes the
        // whole gesture so the UP event arrives.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            spinner.performClick();
        }
        return true;
    }

    public void setSelectedPosition(int position) {
        // The false argument sets the position without animating the spinner.
        spinner.setSelection(position, false);
    }

    public int getSelectedItemPosition() {
        return spinner.getSelectedItemPosition();
    }

    public <T> T getSelectedItem() {
        // This is an unchecked cast. A wrong T at the call site only fails when the caller uses
        // the result, with a ClassCastException.
        return (T) spinner.getSelectedItem();
    }

    public void setName(CharSequence name) {
        // A null name becomes an empty string, so both the label and the dialog prompt are cleared
        // rather than left unchanged.
        if (name == null) {
            name = "";
        }
        label.setText(name);
        spinner.setPrompt(name);
    }
}
