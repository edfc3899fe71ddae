/*
 * Shows a one-button alert with a title, a message and a button label, and reports the button
 * press to a callback. The constructor runs init to inflate the layout and wire the button before
 * setContent fills the texts; the callback is set afterwards through the chained setter. The
 * button does not dismiss the dialog by itself.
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
import com.telvivo.tools.StringUtils;

public class OperatorAlertDialog extends Dialog {

    TextView tvTitle, tvContent;
    Button btnOk;
    private OnBtnDialogClick onBtnDialogClick;

    public OperatorAlertDialog(Context context,String title,String sContent,String btnStr) {
        super(context, R.style.ToolsVerifyDialog);
        init(context);
        setContent(title,sContent,btnStr);
    }

    public void setContent(String title,String sContent,String btnStr){
        // A title that StringUtils.isTrimBlank accepts falls back to the default title string, and
        // the button label below falls back the same way.
        tvTitle.setText(StringUtils.isTrimBlank(title)? getContext().getString(R.string.tools_dialog_title):title);
        tvContent.setText(sContent);
        btnOk.setText(StringUtils.isTrimBlank(btnStr)?getContext().getString(R.string.tools_dialog_konw):btnStr);
    }

    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_operator_alert, null);
        tvTitle = view.findViewById(R.id.tv_operator_title);
        tvContent = view.findViewById(R.id.tv_operator_content);
        btnOk = view.findViewById(R.id.btn_ok);
        setContentView(view);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int mScreenWidth = (int) (dm.widthPixels * 0.9);
        // Window width is 90% of the screen width, cut to an int, e.g. 648 px on a 720 px screen;
        // the height wraps the content.
        getWindow().setLayout(mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置监听事件
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onBtnDialogClick!= null)
                    onBtnDialogClick.onBtnDialogClick(OperatorAlertDialog.this);
            }
        });
    }

    public OperatorAlertDialog setOnBtnDialogClick(OnBtnDialogClick onBtnDialogClick){
        this.onBtnDialogClick = onBtnDialogClick;
        return this;
    }
    public interface OnBtnDialogClick{
        void onBtnDialogClick(Dialog dialog);
    }
}
