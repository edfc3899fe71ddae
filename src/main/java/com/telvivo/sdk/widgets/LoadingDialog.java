/*
 * The Builder collects a context and a message, and create assembles a dialog with no title from a
 * layout, writing the message into its text view; the caller shows and dismisses the dialog.
 */
package com.telvivo.sdk.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telvivo.sdk.R;

/**
 * A spinner with a line of text, shown while a page loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final String message;

        public Builder(Context context, String message) {
            this.context = context;
            this.message = message;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            // requestWindowFeature must come before setContentView, because the window's features
            // are fixed once content is added; calling it afterwards throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = View.inflate(context, R.layout.dialog_sdk_loading, null);
            ((TextView) layout.findViewById(R.id.tv_loading_text)).setText(message);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
