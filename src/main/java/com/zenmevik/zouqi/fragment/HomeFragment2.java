/*
 * Message tab with two child pages, ordinary messages and system messages, held in a ViewPager
 * linked to a TabLayout. Pages are set up once in initView. The only behavior after that is the
 * broadcast handler, which switches the visible page to the one named by the action.
 */
package com.zenmevik.zouqi.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drasalin.adapter.ZFragmentPagerAdapter;
import com.zenmevik.zouqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */

public class HomeFragment2 extends BaseFragment {

    private ViewPager viewPager;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.fragment_home_fragment2;
    }

    @Override
    protected void initView(View view) {
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Title order must match the fragment order below, because the broadcast handler switches
        // pages by index: 0 is ordinary and 1 is system.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.ordinary_message));
        titles.add(getString(R.string.system_message));
        // The two tabs are added without text. Their labels come from the adapter's page titles
        // once setupWithViewPager links the pager.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new OrdinaryMessageFragment());
        fragments.add(new SystemMessageFragment());
        ZFragmentPagerAdapter adapter = new ZFragmentPagerAdapter(getChildFragmentManager(),fragments);
        adapter.setPageTitleList(titles);
        viewPager.setAdapter(adapter);
        // An offscreen limit equal to the page count keeps both child fragments alive while the
        // user switches between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCommonBroadcastReceive(String action, Bundle bundle) {
        switch (action) {
            case "refresh_normal_message_list":
                // Index 0 is OrdinaryMessageFragment and index 1 is SystemMessageFragment,
                // following the list order in initView.
                viewPager.setCurrentItem(0);
                break;
            case "refresh_system_message_list":
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
