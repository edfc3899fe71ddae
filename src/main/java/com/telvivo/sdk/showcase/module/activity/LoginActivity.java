/*
 * Runs the phone-number login. The user picks a language and a country (area code), asks for an
 * SMS code, enters it and taps next. The send-code tap sends the SMS request and starts a 60-step
 * countdown driven by handler and runnable, which disables the send button, the language toggle
 * and the country picker until it ends. A successful login response stores the user id and token,
 * opens HomePageActivity and finishes this screen. The chosen country arrives in onActivityResult
 * and is shown by initCountryInfo, which also reruns on each language switch.
 */
package com.telvivo.sdk.showcase.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvivo.sdk.showcase.R;
import com.telvivo.sdk.showcase.common.BaseActivity;
import com.telvivo.sdk.showcase.entity.bean.CountryBean;
import com.telvivo.sdk.showcase.entity.bean.UserInfoResult;
import com.telvivo.sdk.showcase.entity.param.GetCodeParam;
import com.telvivo.sdk.showcase.entity.param.LoginParam;
import com.telvivo.sdk.showcase.http.retro.HttpRequest;
import com.telvivo.sdk.showcase.http.retro.ServerResponse;
import com.telvivo.sdk.showcase.util.Constants;
import com.telvivo.sdk.showcase.util.GsonUtil;
import com.telvivo.sdk.showcase.util.InitUtil;
import com.telvivo.sdk.showcase.util.ToastUtils;
import com.telvivo.tools.PreferenceUtils;

public class LoginActivity extends BaseActivity implements ServerResponse<String> {


    public static final String TAG = "LoginActivity";

    @BindView(R.id.tv_lang_main)
    TextView mTvLangMain;
    @BindView(R.id.tv_lang_sub)
    TextView mTvLangSub;
    @BindView(R.id.ll_change_lang)
    LinearLayout mLlChangeLang;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_login_create)
    TextView mTvLoginCreate;
    @BindView(R.id.tv_phone_county)
    TextView mTvPhoneCounty;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.rl_select_country)
    RelativeLayout mRlSelectCountry;
    @BindView(R.id.tv_phone_area)
    TextView mTvPhoneArea;
    @BindView(R.id.tv_phone_belong)
    TextView mTvPhoneBelong;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_send_code)
    TextView mTvSendCode;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Language flag read by every text choice here: labels, hints, toasts, countdown text and
     * country name. false selects the Chinese strings.
     */
    private boolean isEnglish = false;
    /**
     * Null until a country comes back from the country screen. While it is null, the country line
     * shows a prompt and the area code view keeps its layout text.
     */
    private CountryBean mCountryBean;

    /**
     * Seconds left in the SMS countdown; set back to 60 when the countdown ends.
     */
    private int mTime = 60;

    /**
     * Created with the activity on the main thread, so its messages run there and may update
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick shows mTime, decrements it and schedules the next check one second
                // later. Starting from 60, the screen shows 60, 59, … 1. After 1 is shown mTime is
                // 0, so the next run sends MSG_FAIL about 60 seconds after the start.
                case Constants.MSG_SUCCESS:
                    if (isEnglish) {
                        mTvSendCode.setText(getString(R.string.tips_left_time_en, mTime));
                    } else {
                        mTvSendCode.setText(getString(R.string.tips_left_time_cn, mTime));
                    }
                    mTime--;
                    // Disabling the language toggle and the country picker as well keeps the area
                    // code and the language fixed while the countdown runs.
                    mTvSendCode.setEnabled(false);
                    mLlChangeLang.setEnabled(false);
                    mRlSelectCountry.setEnabled(false);
                    handler.postDelayed(runnable, 1000);
                    break;
                case Constants.MSG_FAIL:
                    if (isEnglish) {
                        mTvSendCode.setText(R.string.login_send_code_en);
                    } else {
                        mTvSendCode.setText(R.string.login_send_code);
                    }
                    // End of countdown: the text goes back to the send label in the current
                    // language, the counter is reset, the controls are re-enabled, and any pending
                    // runnable is removed so no later tick restarts it.
                    mTime = 60;
                    mTvSendCode.setEnabled(true);
                    mLlChangeLang.setEnabled(true);
                    mRlSelectCountry.setEnabled(true);
                    handler.removeCallbacks(runnable);
                    break;

                default:
                    break;
            }
        }
    };

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // runnable only decides which message to send; the handler does the view work and
            // reschedules runnable.
            if (mTime > 0) { // 倒计时中
                handler.sendEmptyMessage(Constants.MSG_SUCCESS);
            } else {  // 倒计时结束
                handler.sendEmptyMessage(Constants.MSG_FAIL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and runnable, so the countdown stops posting
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.ll_change_lang, R.id.iv_back, R.id.rl_select_country, R.id.tv_send_code, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_change_lang:
                // Flips the language, rewrites every label and hint, then lets initCountryInfo
                // redraw the country name in the new language.
                isEnglish = !isEnglish;
                if (isEnglish) {
                    mTvLangMain.setText(R.string.login_lang_en);
                    mTvLangSub.setText(R.string.login_lang_cn);
                    mTvLoginCreate.setText(R.string.login_register_en);
                    mTvPhoneBelong.setText(R.string.login_phone_belong_en);
                    mEtPhone.setHint(R.string.login_phone_hint_en);
                    mEtCode.setHint(R.string.login_code_hint_en);
                    mTvSendCode.setText(R.string.login_send_code_en);
                    mBtnNext.setText(R.string.login_button_next_en);
                } else {
                    mTvLangMain.setText(R.string.login_lang_cn);
                    mTvLangSub.setText(R.string.login_lang_en);
                    mTvLoginCreate.setText(R.string.login_register_cn);
                    mTvPhoneBelong.setText(R.string.login_phone_belong_cn);
                    mEtPhone.setHint(R.string.login_phone_hint_cn);
                    mEtCode.setHint(R.string.login_code_hint_cn);
                    mTvSendCode.setText(R.string.login_send_code);
                    mBtnNext.setText(R.string.login_button_next);

                }

                initCountryInfo();

                break;
            case R.id.rl_select_country:
                // Passes the current language along; the chosen country is read back in
                // onActivityResult.
                SelectCountryActivity.openActivityCountry(this, isEnglish);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_code:
                // Only the phone field is checked here; the code field may be empty when
                // requesting an SMS.
                if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    if (!isEnglish) {
                        ToastUtils.showToast(this, getString(R.string.tips_phone_empty));
                    } else {
                        ToastUtils.showToast(this, getString(R.string.tips_phone_empty_en));
                    }
                } else {
                    sendCode();
                }

                break;
            case R.id.btn_next:
                // checkInfo returns an empty string when both fields are filled. Otherwise it
                // returns the first problem in the current language, with an empty phone reported
                // before an empty code.
                if (!TextUtils.isEmpty(checkInfo())) {
                    ToastUtils.showToast(this, checkInfo());
                } else {
                    doLogin();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 初始化国家信息
     */
    private void initCountryInfo() {
        if (mCountryBean == null) {
            if (isEnglish) {
                mTvPhoneCounty.setText(R.string.login_phone_country_en);
            } else {
                mTvPhoneCounty.setText(R.string.login_phone_country_cn);
            }
        } else {
            // The nation code shown here is what sendCode and doLogin later read back from the
            // view as the area code.
            mTvPhoneArea.setText(mCountryBean.getNationCode());
            if (isEnglish) {
                mTvPhoneCounty.setText(mCountryBean.getEnName());
            } else {
                mTvPhoneCounty.setText(mCountryBean.getCnName());
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Phone number and area code are read from the views at the moment of the tap.
        GetCodeParam param = new GetCodeParam(mEtPhone.getText().toString(), mTvPhoneArea.getText().toString());
        HttpRequest request = HttpRequest.getInstance();
        request.getSmsCode(param, this);
        // The countdown starts right after the request is sent and runs whatever the SMS response
        // is, since onResponse does not act on that request.
        handler.post(runnable);
    }


    /**
     * 登录
     */
    private void doLogin() {
        HttpRequest request = HttpRequest.getInstance();
        // InitUtil builds the parameter from the phone number, the area code and the SMS code; the
        // last argument is passed as an empty string.
        LoginParam param = InitUtil.getLoginParam(this, mEtPhone.getText().toString(),
                mTvPhoneArea.getText().toString(), mEtCode.getText().toString(), "");
        request.doLogin(param, this);
    }


    /**
     * 保存用户信息并跳转到首页
     *
     * @param result
     */
    private void saveInfoToNext(UserInfoResult result) {
        // If the result or its data is missing, nothing is saved, but the home screen still opens
        // and this screen still finishes.
        if (result != null && result.getData() != null) {
            // Saved under the keys "userId" and "token".
            PreferenceUtils.setPrefString(this, "userId", result.getData().getUserId());
            PreferenceUtils.setPrefString(this, "token", result.getData().getToken());
        }

        HomePageActivity.openActivityHomePage(this);
        finish();
    }


    /**
     * 校验输入信息
     *
     * @return
     */
    private String checkInfo() {
        if (!isEnglish) {
            if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                return getString(R.string.tips_phone_empty);
            }

            if (TextUtils.isEmpty(mEtCode.getText().toString())) {
                return getString(R.string.tips_code_empty);
            }

        } else {
            if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                return getString(R.string.tips_phone_empty_en);
            }

            if (TextUtils.isEmpty(mEtCode.getText().toString())) {
                return getString(R.string.tips_code_empty_en);
            }
        }

        return "";
    }


    @Override
    public void onResponse(int flag, int code, String errorMsg, String data) {
        Log.e(TAG, "errorMsg:  " + errorMsg + "\ndata" + data);
        // Responses are told apart by flag. Only the login response is acted on; every other
        // response is only logged.
        switch (flag) {
            case HttpRequest.RequestCode.REQUEST_CODE_DO_LOGIN:
                if (code == Constants.HTTP_SUCCESS) {
                    // A null result from the parse is handled in saveInfoToNext.
                    UserInfoResult result = GsonUtil.getInstance().json2Bean(data, UserInfoResult.class);
                    saveInfoToNext(result);
                }
                break;

            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a country-selection result that carries data is used. Any other result is ignored
        // and the current country stays.
        if (requestCode == Constants.FLAG_SELECT_COUNTRY && data != null) {
            mCountryBean = data.getParcelableExtra("country_info");
            initCountryInfo();
        }
    }
}
