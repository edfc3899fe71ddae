/*
 * Shows a payment screen in a bottom window that takes 60% of the screen height, with an
 * order-info panel and a password panel. The pay button swaps in the password panel. The back icon
 * and the system back key return to the info panel or close the activity. A custom keyboard feeds
 * digits into PayEditText, and a masked toast shows the entered password.
 */
package com.selravia.paylib.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selravia.paylib.R;
import com.selravia.paylib.widget.Keyboard;
import com.selravia.paylib.widget.PayEditText;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    Button btnPay;
    LinearLayout mLlPayInfo;
    RelativeLayout mRlInputPassword;
    PayEditText mPayEdit;
    Keyboard mPayKey;

    /**
     * The index order matters: positions 0-8 are digits 1-9, 9 is delete, 10 is 0 and 11 is done,
     * matching the position checks in initEvent.
     */
    private static final String[] KEY = new String[]{"1", "2", "3", "4", "5",
            "6", "7", "8", "9", "<<", "0", "完成"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_new);
        // Views must be looked up before setSubView and initEvent use mPayKey and mPayEdit.
        initView();
        setSubView();
        initEvent();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        btnPay = findViewById(R.id.btn_pay);
        mLlPayInfo = findViewById(R.id.ll_pay_info);
        mRlInputPassword = findViewById(R.id.rl_input_password);
        mPayEdit = findViewById(R.id.pay_edit);
        mPayKey = findViewById(R.id.pay_key);
        btnPay.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    private void setSubView() {
        mPayKey.setKeyboardKeys(KEY);
    }

    private void initEvent() {
        mPayKey.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Every position below 11 except 9 is a digit key. For example, tapping "0" gives
                // position 10 and appends "0".
                if (position < 11 && position != 9) { //点击0~9按钮
                    mPayEdit.add(value);
                } else {
                    switch (position) {
                        case 9://删除键
                            mPayEdit.remove();
                            break;
                        case 11://点击完成按钮
                            // The regex replaces each character with a dot, so "1234" shows as
                            // ●●●●.
                            Toast.makeText(getApplication(), "您的密码是：" + mPayEdit.getText().replaceAll(".", "●"),
                                    Toast.LENGTH_SHORT).show();
                            // The toast uses the application context, so it can still appear after
                            // finish closes the activity.
                            finish();
                            break;
                    }
                }
            }
        });

        mPayEdit.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                // Unlike the done key, this path leaves the activity open.
                Toast.makeText(getApplication(), "您的密码是：" + password.replaceAll(".", "●"),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs once the window exists, so the decor view has window layout params to change. On a
        // 1920-pixel-tall screen the window becomes full width and 1152 pixels high, pinned to the
        // bottom.
        WindowManager m = this.getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);
        int width = d.widthPixels;
        int height = d.heightPixels;
        View view = this.getWindow().getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.width = width;
        lp.height = (int) (height * 0.6);
        this.getWindowManager().updateViewLayout(view, lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_pay) {
            mLlPayInfo.setVisibility(View.GONE);
            mRlInputPassword.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_back) {
            // The back icon first steps back from the password panel, and only closes the activity
            // from the info panel.
            if (mRlInputPassword.getVisibility() == View.VISIBLE) {
                mLlPayInfo.setVisibility(View.VISIBLE);
                mRlInputPassword.setVisibility(View.GONE);
            } else {
                PaymentActivity.this.finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same two-step rule as the back icon.
        if (mRlInputPassword.getVisibility() == View.VISIBLE) {
            mLlPayInfo.setVisibility(View.VISIBLE);
            mRlInputPassword.setVisibility(View.GONE);
        } else {
            PaymentActivity.this.finish();
        }
    }

    /**
     * Starts this screen from any activity; it takes no extras.
     */
    public static void openActivityPay(Activity context) {
        Intent it = new Intent(context, PaymentActivity.class);
        context.startActivity(it);
    }
}
