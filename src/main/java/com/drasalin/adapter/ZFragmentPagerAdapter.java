/*
 * FragmentPagerAdapter over a fixed fragment list, with optional page titles for a tab strip.
 */
package com.drasalin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以Fragment列表为页面的ViewPager适配器，可设置页面标题（供TabLayout使用）
 */
public class ZFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> pageTitleList;

    public ZFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    public void setPageTitleList(List<String> pageTitleList) {
        this.pageTitleList = pageTitleList;
        // Notifies observers so that a bound tab strip can read the titles again.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the title list, or every position when no list is set, fall
        // back to the default PagerAdapter title.
        if (pageTitleList != null && position < pageTitleList.size()) {
            return pageTitleList.get(position);
        }
        return super.getPageTitle(position);
    }

}
