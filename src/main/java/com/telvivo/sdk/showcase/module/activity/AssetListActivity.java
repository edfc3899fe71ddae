/*
 * Lists the logged-in user's assets. onCreate sends the asset-list request, and initView sets up a
 * RecyclerView over listBeans. onResponse parses the body, moves a "GXS" entry to the front and
 * appends the rows. Tapping a row opens AssetDetailActivity with that row's bean. listBeans is
 * shared by the adapter and the click handler, so a row position indexes straight into it.
 */
package com.telvivo.sdk.showcase.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvivo.sdk.showcase.R;
import com.telvivo.sdk.showcase.adapter.AssetListAdapter;
import com.telvivo.sdk.showcase.common.BaseActivity;
import com.telvivo.sdk.showcase.entity.bean.AssetListBean;
import com.telvivo.sdk.showcase.entity.bean.AssetListResult;
import com.telvivo.sdk.showcase.http.response.HttpBaseBean;
import com.telvivo.sdk.showcase.http.retro.HttpRequest;
import com.telvivo.sdk.showcase.http.retro.Json2BaseBean;
import com.telvivo.sdk.showcase.http.retro.ServerResponse;
import com.telvivo.sdk.showcase.module.listener.OnItemClickListener;
import com.telvivo.sdk.showcase.util.Constants;
import com.telvivo.sdk.showcase.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产列表
 **/

public class AssetListActivity extends BaseActivity implements ServerResponse<String>, OnItemClickListener {

    public static final String TAG = "AssetListActivity";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_asset_list)
    RecyclerView mRvAssetList;

    private AssetListAdapter adapter;
    /**
     * Backing list, created in initView and given to the adapter. onItemClick indexes into it.
     * onResponse appends to this same instance and then notifies the adapter.
     */
    private List<AssetListBean> listBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_list);
        ButterKnife.bind(this);
        getAssetList();
        initView();
    }


    /**
     * HTTP 请求 获取资产列表
     */
    private void getAssetList() {
        HttpRequest request = HttpRequest.getInstance();
        request.getAssetList(UserPreferences.getInstance().getUserId(this), this);
    }


    private void initView() {
        listBeans = new ArrayList<>();
        mTvTitle.setText("我的资产");
        mRvAssetList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AssetListAdapter(this, listBeans);
        mRvAssetList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


    @Override
    public void onItemClick(View view, int position) {
        // position is used as an index into listBeans, so this relies on the adapter's rows
        // following this list's order.
        AssetDetailActivity.openActivityDetail(this, listBeans.get(position));
    }


    @Override
    public void onResponse(int flag, int code, String errorMsg, String data) {
        Log.e(TAG, "onResponse:errorMsg " + errorMsg + "\ndata+" + data);
        if (code == Constants.HTTP_SUCCESS) {
            HttpBaseBean<AssetListResult> result =
                    Json2BaseBean.fromJsonObject(data, AssetListResult.class);
            // Results are appended, so each successful response extends the list rather than
            // replacing it. A body without data or assets leaves the list as it is.
            if (result != null && result.getData() != null && result.getData().getAssets() != null) {
                listBeans.addAll(sortData(result.getData().getAssets()));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 将 GXS 移到列表首位
     */
    private List<AssetListBean> sortData(List<AssetListBean> listBeans) {
        // Null or empty input is returned as it is. For [ETH, GXS, BTC] the loop removes GXS and
        // inserts it at index 0, giving [GXS, ETH, BTC]; the other entries keep their order. The
        // break ends iteration right after the list is modified, which a for-each loop could not
        // survive, and it also means only the first GXS is moved.
        if (listBeans != null && listBeans.size() > 0) {
            for (AssetListBean listBean : listBeans) {
                if (listBean.getSymbol().equals("GXS")) {
                    listBeans.remove(listBean);
                    listBeans.add(0, listBean);
                    break;
                }
            }
        }
        // The list passed in is reordered in place and returned, not copied.
        return listBeans;
    }

    /**
     * Starts the screen with no extras; the user id is read from preferences when the request is
     * built.
     */
    public static void openActivityAsset(Activity activity) {
        Intent intent = new Intent(activity, AssetListActivity.class);
        activity.startActivity(intent);
    }
}
