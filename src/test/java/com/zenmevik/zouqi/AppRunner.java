/*
 * Boots the app under Robolectric on a 411x891 dp screen and prints what it reaches instead of
 * asserting anything. It prints the port of the server from TestSupport and starts LaunchActivity.
 * It then runs the main looper for four simulated seconds so the launch screen can hand over to
 * HomeActivity. After a second idle and a settle, it reads the home tab's banner adapter, category
 * grid, area label and activity RecyclerView. The casts assume those exact adapter and bean types,
 * so a change of adapter class shows up here as a ClassCastException.
 */
package com.zenmevik.zouqi;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Adapter;

import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.zenmevik.zouqi.activity.HomeActivity;
import com.zenmevik.zouqi.activity.LaunchActivity;
import com.zenmevik.zouqi.bean.ActivityListBean;
import com.zenmevik.zouqi.bean.HomeCategoryBean;
import com.zenmevik.zouqi.bean.HomePageNoticeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host runs it here (not a test, nothing is asserted): the server stand-in, then LaunchActivity
 * under Robolectric, carried to HomeActivity; prints each screen it reaches and what the home tab shows.
 * Run: see README.md ("Start the app").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppRunner {

    @Test
    public void run() throws Exception {
        System.out.println("server stand-in: http://127.0.0.1:" + TestSupport.server().getPort() + "/zouqi/api/");
        Activity launch = TestSupport.start(LaunchActivity.class);
        System.out.println("screen: " + launch.getClass().getSimpleName());
        // Robolectric's main looper is paused, so delayed work posted by the launch screen only
        // runs when simulated time is advanced; next() below fails unless HomeActivity has been
        // started by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        HomeActivity home = TestSupport.next(launch, HomeActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The reads below take whatever the adapters hold at this point, so the looper and
        // settle() must run first.
        TestSupport.settle();
        System.out.println("screen: " + home.getClass().getSimpleName());
        Adapter banners = ((android.widget.AdapterView) home.findViewById(R.id.viewFlow)).getAdapter();
        // The banner adapter is cast to ZBaseAdapterAdvance only to reach its backing list; each
        // entry is read as a HomePageNoticeBean.Result.
        for (Object o : ((com.drasalin.adapter.ZBaseAdapterAdvance) banners).getList()) {
            HomePageNoticeBean.Result b = (HomePageNoticeBean.Result) o;
            System.out.println("  banner: " + b.getImgUrl() + " -> " + b.getLinkUrl());
        }
        Adapter categories = ((android.widget.AdapterView) home.findViewById(R.id.fullGridView)).getAdapter();
        for (int i = 0; i < categories.getCount(); i++) {
            System.out.println("  category: " + ((HomeCategoryBean.Result) categories.getItem(i)).getName());
        }
        System.out.println("  area: " + TestSupport.text(home.getWindow().getDecorView(), R.id.tv_area));
        // The activity list is a RecyclerView, so its items come from ZBaseRecyclerAdapter.getList
        // rather than from Adapter.getItem as the categories do.
        ZBaseRecyclerAdapter list = (ZBaseRecyclerAdapter) ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter();
        System.out.println("  activities: " + list.getList().size());
        for (Object o : list.getList()) {
            ActivityListBean.Result a = (ActivityListBean.Result) o;
            System.out.println("  activity: " + a.getTitle() + " (" + a.getCategoryName() + ")");
        }
    }
}
