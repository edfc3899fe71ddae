/*
 * Builds a grid of text keys from a string array, three to a row. Taps are reported to one
 * listener with the key's index and label.
 */
package com.selravia.paylib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravia.paylib.R;

/**
 * Twelve keys in four rows of three, labelled in array order by setKeyboardKeys.
 */
public class Keyboard extends LinearLayout {

    private OnClickKeyboardListener listener;

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setKeyboardKeys(String[] keys) {
        // Clears earlier keys, so calling this again replaces the whole grid.
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at every multiple of 3. Twelve keys give rows starting at 0, 3, 6
            // and 9. Ten keys leave one key alone in the last row, where it fills the row's width.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                // Height 0 with weight 1 splits the keyboard's height evenly between the rows.
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            final int position = i;
            final String value = keys[i];
            TextView key = new TextView(getContext());
            key.setText(value);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(22);
            key.setTextColor(getResources().getColor(R.color.paylib_text));
            key.setBackgroundResource(R.drawable.paylib_key_bg);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after the keys are built still
                    // receives the clicks.
                    if (listener != null) {
                        listener.onKeyClick(position, value);
                    }
                }
            });
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(1, 1, 1, 1);
            row.addView(key, lp);
        }
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
        this.listener = listener;
    }

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }
}
