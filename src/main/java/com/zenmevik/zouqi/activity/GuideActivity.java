/*
 * Configures the shared guide pager for this app: three pages, the view ids for the pager, dot row
 * and skip view, the image on each page, and the home screen to open next. BaseGuideActivity
 * handles the paging and navigation and reads these overrides.
 */
package com.zenmevik.zouqi.activity;

import android.view.View;

import com.drasalin.activity.BaseGuideActivity;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.global.MyApplication;

/**
 * 标识 com.zenmevik.zouqi.activity.GuideActivity
 */

public class GuideActivity extends BaseGuideActivity {

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public MyApplication getMyApplication() {
        // Casts the application object, so the app must run with MyApplication as its application
        // class or the cast throws ClassCastException.
        return (MyApplication) getApplication();
    }

    @Override
    protected int findViewPagerById() {
        return R.id.viewPager;
    }

    @Override
    protected int getPageCount() {
        // Kept equal to the three images assigned in initValue, which reads imageViewList at
        // indexes 0, 1 and 2.
        return 3;
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected boolean isLastPageAutoJump() {
        return true;
    }

    @Override
    protected Class getHomeActivityClass() {
        // HomeActivity is the screen the base class receives as the destination after the guide.
        return HomeActivity.class;
    }

    @Override
    protected int findLinearDotById() {
        return R.id.linearDot;
    }

    @Override
    protected int findTvSkipById() {
        return R.id.tv_skip;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        imageViewList.get(0).setImageResource(R.mipmap.guide_one);
        imageViewList.get(1).setImageResource(R.mipmap.guide_two);
        imageViewList.get(2).setImageResource(R.mipmap.guide_three);
    }

    @Override
    public void onClick(View v) {

    }

}
