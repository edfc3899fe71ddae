/*
 * Shows a confirm dialog with a name and a number and reports which of its two buttons was
 * pressed. The constructor inflates the layout and wires the buttons in init before setContent
 * fills the two texts, so setContent depends on init having run first. The callback is set
 * afterwards through the chained setter, and each press passes the dialog and an ok flag to it
 * without dismissing the dialog.
 */
package com.telvivo.tools.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvivo.tools.R;

public class IDConfirmDialog extends Dialog{

    TextView tv_id_name, tv_id_number;
    Button btnOk, btnCancel;
    OnIDCardDialogClick onIDCardDialogClick;

    public IDConfirmDialog(Context context, String id_name, String id_number) {
        super(context, R.style.ToolsVerifyDialog);
        init(context);
        setContent(id_name, id_number);
    }
    public void setContent(String id_name, String id_number){
        tv_id_name.setText(id_name);
        tv_id_number.setText(id_number);
    }

    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tools_idcard_confirm, null);
        tv_id_name = view.findViewById(R.id.tv_id_name);
        tv_id_number = view.findViewById(R.id.tv_id_number);
        btnOk = view.findViewById(R.id.btn_ok);
        btnCancel = view.findViewById(R.id.btn_cancel);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The window is 90% of the screen width, cut to an int, e.g. 972 px on a 1080 px wide
        // screen, and its height follows the content.
        int mScreenWidth = (int) (dm.widthPixels * 0.9);
        setContentView(view);
        getWindow().setLayout(mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置监听事件
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press made before any listener is set does nothing.
                if(onIDCardDialogClick!= null)
                    onIDCardDialogClick.onIDCardDialogClick(IDConfirmDialog.this,true);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onIDCardDialogClick!= null)
                    onIDCardDialogClick.onIDCardDialogClick(IDConfirmDialog.this,false);
            }
        });
    }

    public IDConfirmDialog setOnIDCardDialogClick(OnIDCardDialogClick onIDCardDialogClick){
        this.onIDCardDialogClick = onIDCardDialogClick;
        return this;
    }
    public interface OnIDCardDialogClick{
        void onIDCardDialogClick(Dialog dialog, boolean isOk);
    }
}
