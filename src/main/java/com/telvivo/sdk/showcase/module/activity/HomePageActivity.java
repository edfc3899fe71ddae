/*
 * Hosts the home screen: a ViewPager with three fragment pages and a bottom bar of three tabs,
 * each made of a text and an icon. setCurrentFragment moves the pager and marks the tab. Both tab
 * clicks and the pager's page-change listener call it, so taps and swipes keep the bar in step
 * with the page. Results returned to this activity are passed on to the block city fragment.
 */
package com.telvivo.sdk.showcase.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvivo.sdk.showcase.R;
import com.telvivo.sdk.showcase.common.BaseActivity;
import com.telvivo.sdk.showcase.module.adapter.HomePageTabAdapter;
import com.telvivo.sdk.showcase.module.fragment.BlockCityFragment;
import com.telvivo.sdk.showcase.module.fragment.DataDiggingFragment;
import com.telvivo.sdk.showcase.module.fragment.MineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 **/

public class HomePageActivity extends BaseActivity {
    public static final String TAG = "HomePageActivity";

    @BindView(R.id.tv_data_dig)
    TextView mTvDataDig;
    @BindView(R.id.iv_data_dig)
    ImageView mIvDataDig;

    @BindView(R.id.tv_block_city)
    TextView mTvBlockCity;
    @BindView(R.id.iv_block_city)
    ImageView mIvBlockCity;

    @BindView(R.id.tv_mine_info)
    TextView mTvMineInfo;
    @BindView(R.id.iv_mine_info)
    ImageView mIvMineInfo;

    @BindView(R.id.vp_content)
    ViewPager mVpContent;

    /**
     * The order in this list fixes the index used by each tab and by setCurrentFragment: 0 data
     * digging, 1 block city, 2 mine.
     */
    private List<Fragment> mFragmentList;
    private HomePageTabAdapter mAdapter;
    private DataDiggingFragment dataDiggingFragment;
    /**
     * Kept as a field as well as in the list, so onActivityResult can reach it.
     */
    private BlockCityFragment blockCityFragment;
    private MineFragment mineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mVpContent = findViewById(R.id.vp_content);//内容区
        mFragmentList = new ArrayList<Fragment>();
        dataDiggingFragment = new DataDiggingFragment();
        blockCityFragment = new BlockCityFragment();
        mineFragment = new MineFragment();
        mFragmentList.add(dataDiggingFragment);
        mFragmentList.add(blockCityFragment);
        mFragmentList.add(mineFragment);

        // The adapter gets the support fragment manager and the page list in the order built
        // above.
        mAdapter = new HomePageTabAdapter(getSupportFragmentManager(), mFragmentList);
        mVpContent.setAdapter(mAdapter);
        // Selects page 0 and marks its tab before the listener is attached, so the first screen
        // shows data digging as selected.
        setCurrentFragment(0);

        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes go through the same method as taps, so the bottom bar follows whichever
                // page is shown.
                setCurrentFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @OnClick({R.id.ll_data_dig, R.id.ll_block_city, R.id.ll_mine_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_data_dig:
                setCurrentFragment(0);
                break;
            case R.id.ll_block_city:
                setCurrentFragment(1);
                break;
            case R.id.ll_mine_info:
                // Falls through to default, which only breaks, so this case behaves like the
                // others.
                setCurrentFragment(2);
            default:
                break;
        }
    }

    /**
     * 底部栏和内容区联动
     *
     * @param position
     */
    private void setCurrentFragment(int position) {
        // Moves the pager first. It then clears the selected state on all six tab views before
        // setting the pair for position, so only one tab shows as selected at a time. A position
        // outside 0 to 2 leaves every tab unmarked.
        mVpContent.setCurrentItem(position);
        mTvBlockCity.setSelected(false);
        mTvDataDig.setSelected(false);
        mTvMineInfo.setSelected(false);
        mIvBlockCity.setSelected(false);
        mIvDataDig.setSelected(false);
        mIvMineInfo.setSelected(false);
        switch (position) {
            case 0:
                mTvDataDig.setSelected(true);
                mIvDataDig.setSelected(true);
                break;
            case 1:
                mTvBlockCity.setSelected(true);
                mIvBlockCity.setSelected(true);
                break;
            case 2:
                mTvMineInfo.setSelected(true);
                mIvMineInfo.setSelected(true);
            default:
                break;
        }
    }


    /**
     * Hands the result to the block city page's Cordova plugins (e.g. PageController push).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded, whatever its request code; blockCityFragment exists from
        // onCreate onward.
        blockCityFragment.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Starts the home screen. LoginActivity calls this after a login response and then finishes
     * itself.
     */
    public static void openActivityHomePage(Activity activity) {
        Intent intent = new Intent(activity, HomePageActivity.class);
        activity.startActivity(intent);
    }
}
