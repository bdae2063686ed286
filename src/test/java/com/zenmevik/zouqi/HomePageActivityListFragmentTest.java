/*
 * Tests HomePageActivityListFragment hosted alone in a plain FragmentActivity, with arguments that
 * pick the list type and area_id. It relies on seedChengdu for 11 activities, so the first page
 * shows 10 and loading more adds the rest. Refresh broadcasts reload the first page. A broadcast
 * carrying another area_id switches the list to that area.
 */
package com.zenmevik.zouqi;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.drasalin.activity.AbstractBaseActivity;
import com.zenmevik.zouqi.fragment.HomePageActivityListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenmevik.zouqi.ListOfActivitiesActivityTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityListFragmentTest {

    @Test
    public void listsItsTypeAndAreaAndReloadsOnTheBroadcast() throws Exception {
        seedChengdu();
        Bundle arguments = new Bundle();
        arguments.putString("activity_list_type", "new");
        arguments.putInt("area_id", 510100);
        HomePageActivityListFragment fragment = new HomePageActivityListFragment();
        fragment.setArguments(arguments);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its views exist before settle runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestSupport.settle();
        assertEquals(10, titles(host).size());
        scroll(host, true);
        assertTrue(titles(host).size() > 10);
        scroll(host, false);
        // Pulling to refresh drops the extra items and goes back to the first page of 10.
        assertEquals(10, titles(host).size());

        // The list is loaded past one page before the broadcast, so getting back to 10 shows the
        // broadcast reloaded it.
        scroll(host, true);
        ((RecyclerView) host.findViewById(R.id.recyclerView)).scrollToPosition(0);
        AbstractBaseActivity.sendCommonBroadcast(host, "refresh_homepage_activity_list", null);
        TestSupport.settle();
        assertEquals(10, titles(host).size());
        Bundle area = new Bundle();
        area.putInt("area_id", 440300);
        AbstractBaseActivity.sendCommonBroadcast(host, "refresh_homepage_activity_list", area);
        TestSupport.settle();
        // After the switch to 440300, no title contains the seeded city's name.
        assertFalse(titles(host).toString().contains("成都"));
    }
}
