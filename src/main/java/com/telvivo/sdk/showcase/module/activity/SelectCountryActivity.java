/*
 * Shows a list of countries and returns the one the user picks to the screen that opened it. The
 * list is parsed from a JSON string cached in preferences under "country_info". When nothing is
 * cached, it is requested over HTTP, and a successful reply is both shown and written to that
 * cache. Callers start it through openActivityCountry. Tapping a row puts that CountryBean in the
 * result intent and finishes. The "is_english" extra picks the title text and the adapter's
 * language.
 */
package com.telvivo.sdk.showcase.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvivo.sdk.showcase.R;
import com.telvivo.sdk.showcase.adapter.SelectCountryAdapter;
import com.telvivo.sdk.showcase.common.BaseActivity;
import com.telvivo.sdk.showcase.entity.bean.CountryBean;
import com.telvivo.sdk.showcase.entity.bean.CountryListResult;
import com.telvivo.sdk.showcase.http.retro.HttpRequest;
import com.telvivo.sdk.showcase.http.retro.ServerResponse;
import com.telvivo.sdk.showcase.module.listener.OnItemClickListener;
import com.telvivo.sdk.showcase.util.Constants;
import com.telvivo.sdk.showcase.util.GsonUtil;
import com.telvivo.tools.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryActivity extends BaseActivity implements OnItemClickListener, ServerResponse<String> {

    public static final String TAG = "SelectCountryActivity";

    @BindView(R.id.rv_country_info)
    RecyclerView mRvCountryInfo;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Starts empty and is filled in place by getCountry or onResponse after the adapter is built,
     * each time followed by notifyDataSetChanged.
     */
    private List<CountryBean> mDataList = new ArrayList<>();
    private SelectCountryAdapter mAdapter;

    private boolean isEnglish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // A missing extra reads as false, so the Chinese title is the default.
        isEnglish = getIntent().getBooleanExtra("is_english", false);
        if (isEnglish) {
            mTvTitle.setText(R.string.title_select_country_en);
        } else {
            mTvTitle.setText(R.string.title_select_country_cn);
        }

        mAdapter = new SelectCountryAdapter(this, mDataList);
        mAdapter.setEnglish(isEnglish);
        mAdapter.setOnItemClickListener(this);
        mRvCountryInfo.setLayoutManager(new LinearLayoutManager(this));
        mRvCountryInfo.setAdapter(mAdapter);
        // Must run after mAdapter is assigned, because both branches of getCountry end in
        // mAdapter.notifyDataSetChanged.
        getCountry();
    }

    private void getCountry() {
        String jsonString =PreferenceUtils.getPrefString(this,"country_info","");
        // An empty string means nothing has been cached yet. The cache is written only by a
        // successful onResponse, so once it is filled this screen no longer asks the network.
        if (!TextUtils.isEmpty(jsonString)){
            CountryListResult countryListResult=  GsonUtil.getInstance().json2Bean(jsonString,CountryListResult.class);
            mDataList.addAll(countryListResult.getData());
            mAdapter.notifyDataSetChanged();
        }else {
            // The reply comes back later through onResponse, with this activity as the listener.
            HttpRequest.getInstance().getCountryList(this);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        // The position indexes mDataList directly. This putExtra call compiles only if CountryBean
        // is Serializable or Parcelable.
        intent.putExtra("country_info", mDataList.get(position));
        // The result code reuses FLAG_SELECT_COUNTRY, the same value openActivityCountry passes as
        // the request code. The back button finishes without setting a result.
        setResult(Constants.FLAG_SELECT_COUNTRY, intent);
        finish();
    }

    @Override
    public void onResponse(int requestCode, int resultCode, String errorMsg, String data) {
        // Failed replies are dropped: the list stays empty and nothing is cached, so the next
        // opening requests the list again.
        if (resultCode == Constants.HTTP_SUCCESS) {
            CountryListResult countryListResult=  GsonUtil.getInstance().json2Bean(data,CountryListResult.class);
            mDataList.addAll(countryListResult.getData());
            mAdapter.notifyDataSetChanged();
            // Caches the raw reply, which is the same JSON shape getCountry parses from
            // preferences.
            PreferenceUtils.setPrefString(this,"country_info",data);
            Log.e(TAG, "onResponse size: " + mDataList.size());
        }
    }

    public static void openActivityCountry(Activity activity, boolean isEnglish) {
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        intent.putExtra("is_english", isEnglish);
        activity.startActivityForResult(intent, Constants.FLAG_SELECT_COUNTRY);
    }
}
