/*
 * Checks GuideActivity's three-page ViewPager, its row of dots and its three ways to HomeActivity:
 * the skip button, dragging past the last page and tapping the last page. Setup starts the server
 * and the guide and keeps the pager and the dot container for the tests.
 */
package com.zenmevik.zouqi;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenmevik.zouqi.activity.GuideActivity;
import com.zenmevik.zouqi.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private GuideActivity guide;
    private ViewPager pager;
    private ViewGroup dots;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        guide = TestSupport.start(GuideActivity.class);
        pager = (ViewPager) guide.findViewById(R.id.viewPager);
        dots = (ViewGroup) guide.findViewById(R.id.linearDot);
    }

    @Test
    public void threePagesWithDotsAndSkipGoesHome() {
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Jumping without animation; on each page only dot i is selected, and every attached
            // page view holds an image.
            pager.setCurrentItem(i, false);
            for (int c = 0; c < pager.getChildCount(); c++) assertNotNull(((ImageView) pager.getChildAt(c)).getDrawable());
            for (int d = 0; d < 3; d++) assertEquals(d == i, dots.getChildAt(d).isSelected());
        }
        TestSupport.click(guide, R.id.tv_skip);
        assertTrue(guide.isFinishing());
        TestSupport.next(guide, HomeActivity.class);
    }

    @Test
    public void lastPageGoesHome() {
        // swiping on past the last page
        pager.setCurrentItem(2, false);
        pager.beginFakeDrag();
        // A negative drag pulls content left, toward a next page; on the last page there is none,
        // and the guide finishes.
        pager.fakeDragBy(-100);
        pager.endFakeDrag();
        assertTrue(guide.isFinishing());
        TestSupport.next(guide, HomeActivity.class);
        // tapping the last page
        GuideActivity again = TestSupport.start(GuideActivity.class);
        ViewPager pager = (ViewPager) again.findViewById(R.id.viewPager);
        // Page 1 is not the last, so the guide does not finish before the tap.
        pager.setCurrentItem(1, false);
        assertFalse(again.isFinishing());
        pager.setCurrentItem(2, false);
        // Every attached child is clicked, so the last page's view is among them.
        for (int i = 0; i < pager.getChildCount(); i++) pager.getChildAt(i).performClick();
        assertTrue(again.isFinishing());
        TestSupport.next(again, HomeActivity.class);
    }
}
