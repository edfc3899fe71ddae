/*
 * Stores up to six entered characters and mirrors them as dots in six equal boxes. The listener is
 * told once the sixth character arrives.
 */
package com.selravia.paylib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravia.paylib.R;

/**
 * Six password boxes, a dot in each for a digit entered.
 */
public class PayEditText extends LinearLayout {

    private static final int LENGTH = 6;

    private final TextView[] boxes = new TextView[LENGTH];
    /**
     * Its length is the number of filled boxes, and add and remove keep the two in step.
     */
    private final StringBuilder password = new StringBuilder();
    private OnInputFinishedListener listener;

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.paylib_box_bg);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(20);
            boxes[i].setTextColor(getResources().getColor(R.color.paylib_text));
            boxes[i].setBackgroundResource(R.drawable.paylib_box_bg);
            addView(boxes[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void add(String value) {
        // Input past six is ignored, so extra key presses on a full field change nothing.
        if (password.length() < LENGTH) {
            password.append(value);
            // The box index is the new length minus one: the third digit fills box 2.
            boxes[password.length() - 1].setText("●");
            // Fires when the length reaches 6. After a remove and another add, it fires again.
            if (password.length() == LENGTH && listener != null) {
                listener.onInputFinished(password.toString());
            }
        }
    }

    public void remove() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            // After deleting, the length equals the index of the emptied box: going from 6 to 5
            // clears box 5. An empty field is left unchanged.
            boxes[password.length()].setText("");
        }
    }

    public String getText() {
        return password.toString();
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        this.listener = listener;
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }
}
