/*
 * Shows the detail screen for one asset. The list screen starts it with an AssetListBean parcel
 * under "asset_symbol". The symbol and amount come from that parcel at once, and the introduction
 * is filled in later from the asset-detail request. initView must run before getAssetDetail,
 * because the request takes its symbol from mSymbol, which initView reads from the intent.
 */
package com.telvivo.sdk.showcase.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvivo.sdk.showcase.R;
import com.telvivo.sdk.showcase.common.BaseActivity;
import com.telvivo.sdk.showcase.entity.bean.AssetDetailBean;
import com.telvivo.sdk.showcase.entity.bean.AssetListBean;
import com.telvivo.sdk.showcase.http.response.HttpBaseBean;
import com.telvivo.sdk.showcase.http.retro.HttpRequest;
import com.telvivo.sdk.showcase.http.retro.Json2BaseBean;
import com.telvivo.sdk.showcase.http.retro.ServerResponse;
import com.telvivo.sdk.showcase.util.Constants;
import com.telvivo.sdk.showcase.util.UserPreferences;

/**
 * 资产详情
 **/

public class AssetDetailActivity extends BaseActivity implements ServerResponse<String> {

    public static final String TAG = "AssetDetailActivity";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_other)
    TextView mTvOther;
    @BindView(R.id.tv_symbol_name)
    TextView mTvSymbolName;
    @BindView(R.id.tv_symbol_amount)
    TextView mTvSymbolAmount;
    @BindView(R.id.tv_symbol_introduction)
    TextView mTvSymbolIntroduction;

    /**
     * Asset passed in by openActivityDetail. It is null if the activity is started without the
     * "asset_symbol" extra, and both initView and getAssetDetail dereference it.
     */
    private AssetListBean mSymbol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_detail);
        ButterKnife.bind(this);
        initView();
        getAssetDetail();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


    private void initView() {
        mTvOther.setVisibility(View.VISIBLE);
        mSymbol = getIntent().getParcelableExtra("asset_symbol");
        mTvTitle.setText("资产详情");
        mTvSymbolName.setText(mSymbol.getSymbol());
        // Concatenating with an empty string turns the amount into a String for setText.
        mTvSymbolAmount.setText("" + mSymbol.getAmount());
    }


    private void getAssetDetail() {
        HttpRequest request = HttpRequest.getInstance();
        // Sends the stored user id together with this asset's symbol, and passes this activity as
        // the callback, so the result comes back in onResponse.
        request.getAssetDetail(UserPreferences.getInstance().getUserId(this), mSymbol.getSymbol(), this);
    }


    @Override
    public void onResponse(int flag, int code, String errorMsg, String data) {
        Log.e(TAG, "onResponse:errorMsg " + errorMsg + "\ndata+" + data);
        // Only a success code updates the screen. On any other code, or when the body has no data,
        // the introduction keeps its layout text and the response is only logged.
        if (code == Constants.HTTP_SUCCESS) {
            HttpBaseBean<AssetDetailBean> detail = Json2BaseBean.fromJsonObject(data, AssetDetailBean.class);
            if (detail != null && detail.getData() != null) {
                mTvSymbolIntroduction.setText(detail.getData().getIntroduction());
            }
        }
    }

    /**
     * Entry point used by the list screen. The bean goes in as a Parcelable extra under the same
     * key that initView reads back.
     */
    public static void openActivityDetail(Activity activity, AssetListBean symbol) {
        Intent intent = new Intent(activity, AssetDetailActivity.class);
        intent.putExtra("asset_symbol", symbol);
        activity.startActivity(intent);
    }
}
