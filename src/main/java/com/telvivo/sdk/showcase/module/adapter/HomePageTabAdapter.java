/*
 * Feeds a view pager with fragments from a list the caller owns, page i showing element i.
 */
package com.telvivo.sdk.showcase.module.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home page's tabs, one page for each fragment in the list, in its order.
 */
public class HomePageTabAdapter extends FragmentPagerAdapter {

    /**
     * The list is kept, not copied, so later changes to it are reflected in getCount; the pager
     * must still be told when they happen.
     */
    private List<Fragment> mFragmentList;

    public HomePageTabAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
