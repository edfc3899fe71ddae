/*
 * Profile screen. When its view is created it sends two HTTP requests for the stored user id, one
 * for user info and one for user tags, then binds its views. Both replies arrive in onResponse,
 * which tells them apart by request code, parses the JSON into HttpBaseBean wrappers and fills the
 * text views. Row clicks open the asset, real-name or payment screens. When the view is destroyed,
 * both pending calls are cancelled and the bindings are released.
 */
package com.telvivo.sdk.showcase.module.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telvivo.sdk.showcase.R;
import com.telvivo.sdk.showcase.entity.bean.MineInfoBean;
import com.telvivo.sdk.showcase.entity.bean.UserTagBean;
import com.telvivo.sdk.showcase.entity.bean.UserTagResult;
import com.telvivo.sdk.showcase.http.response.HttpBaseBean;
import com.telvivo.sdk.showcase.http.retro.HttpRequest;
import com.telvivo.sdk.showcase.http.retro.Json2BaseBean;
import com.telvivo.sdk.showcase.http.retro.ServerResponse;
import com.telvivo.sdk.showcase.module.activity.AssetListActivity;
import com.telvivo.sdk.showcase.module.activity.RealNameActivity;
import com.telvivo.sdk.showcase.util.Constants;
import com.telvivo.sdk.showcase.util.UserPreferences;
import com.selravia.paylib.module.activity.PaymentActivity;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class MineFragment extends Fragment implements ServerResponse<String> {

    public static final String TAG = "MineFragment";
    Unbinder unbinder;
    private View view;
    /**
     * Kept so onDestroyView can cancel them; both are assigned in onCreateView.
     */
    private Call<ResponseBody> userInfoCall, userTagCall;

    @BindView(R.id.iv_background)
    ImageView mIvBackground;
    @BindView(R.id.iv_change_nickname)
    ImageView mIvChangeNickname;
    @BindView(R.id.tv_nickname)
    TextView mtvNickname;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.tv_number_join)
    TextView mTvNumberJoin;
    @BindView(R.id.tv_user_mobile)
    TextView mTvUserMobile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Both requests report back to this fragment, and onResponse separates them by request
        // code.
        getUserInfo();
        getUserTag();
        // The Unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.ll_asset, R.id.ll_real_name, R.id.ll_wallet, R.id.ll_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_asset:
                AssetListActivity.openActivityAsset(getActivity());
                break;
            case R.id.ll_real_name:
                RealNameActivity.openActivityRealName(getActivity());
                break;
            case R.id.ll_wallet:
                PaymentActivity.openActivityPay(getActivity());
                break;
        }
    }

    /*******
     * 获取个人信息
     *******/
    private void getUserInfo() {
        // The returned Call is stored only so it can be cancelled later.
        userInfoCall = HttpRequest.getInstance().getUserInfo(UserPreferences.getInstance().getUserId(getActivity()), this);
    }

    private void getUserTag() {
        userTagCall = HttpRequest.getInstance().getUserTag(UserPreferences.getInstance().getUserId(getActivity()), this);
    }

    @Override
    public void onResponse(int requestCode, int resultCode, String errorMsg, String data) {
        // Logs every raw reply, including failures, at error level.
        Log.e(TAG, "onResponse:errorMsg " + errorMsg + "\ndata+" + data);
        switch (requestCode) {
            // user info request
            case HttpRequest.RequestCode.REQUEST_CODE_USER_INFO:
                // Non-success results are ignored, so the views keep their layout defaults.
                if (resultCode == Constants.HTTP_SUCCESS) {
                    HttpBaseBean<MineInfoBean> beanHttpBaseBean = Json2BaseBean.fromJsonObject(data, MineInfoBean.class);
                    // Guards against a parse that yields null or a reply without data, so
                    // initUserInfo always receives a non-null bean.
                    if (beanHttpBaseBean != null && beanHttpBaseBean.getData() != null) {
                        initUserInfo(beanHttpBaseBean.getData());
                    }
                }
                break;

            // user tag request
            case HttpRequest.RequestCode.REQUEST_CODE_USER_TAG:
                if (resultCode == Constants.HTTP_SUCCESS) {
                    // Same pattern as the user info case: parse, check the wrapper and its data,
                    // then hand over the tag list.
                    HttpBaseBean<UserTagResult> userTagResultHttpBaseBean = Json2BaseBean.fromJsonObject(data, UserTagResult.class);
                    if (userTagResultHttpBaseBean != null && userTagResultHttpBaseBean.getData() != null) {
                        initUserTags(userTagResultHttpBaseBean.getData().getTags());
                    }
                }
                break;
        }
    }

    private void initUserInfo(MineInfoBean mineInfoBean) {
        mtvNickname.setText(mineInfoBean.getNickName());
        // Appending an empty string makes a String, so the CharSequence overload of setText is
        // used rather than an int one that would be read as a resource id.
        mTvNumberJoin.setText(mineInfoBean.getMemberNumber() + "");
        mTvUserMobile.setText(mineInfoBean.getPhone());
    }

    private void initUserTags(List<UserTagBean> list) {
        if (list != null && list.size() > 0) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView. Replies still on their way are cancelled
        // first, so they reach onResponse as failures and touch no view.
        userInfoCall.cancel();
        userTagCall.cancel();
        // Unbinding comes after the cancels, so it is the last step of the teardown.
        unbinder.unbind();
    }
}
