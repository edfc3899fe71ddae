/*
 * Builds a popup from a layout chosen by type and sized by the caller; after construction the
 * caller finds the popup's buttons through getView to attach their actions.
 */
package com.telvivo.sdk.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.telvivo.sdk.R;

/**
 * The menu shown on a long press in a web page. Type 5 is the one for images: view and save.
 */
public class ItemLongClickedPopWindow extends PopupWindow {
    /**
     * Only this type inflates a layout.
     */
    private static final int IMAGE_VIEW_POPUPWINDOW = 5;

    private View itemLongClickedPopWindowView;

    public ItemLongClickedPopWindow(Context context, int type, int width, int height) {
        super(context);
        if (type == IMAGE_VIEW_POPUPWINDOW) {
            itemLongClickedPopWindowView = LayoutInflater.from(context).inflate(R.layout.popup_sdk_longclicked_image, null);
        }
        setContentView(itemLongClickedPopWindowView);
        setWidth(width);
        setHeight(height);
        // Focusable with a background, so a touch outside or back dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent color, so the background draws nothing.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Searches only the inflated layout, so the id must belong to that layout.
     */
    public View getView(int id) {
        return itemLongClickedPopWindowView.findViewById(id);
    }
}
