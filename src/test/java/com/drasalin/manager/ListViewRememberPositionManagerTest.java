/*
 * Checks that ListViewRememberPositionManager, attached before the list is shown, brings a
 * ListView back to where its scrolling last stopped after setSelection has moved it away: with
 * EXACT to the same first row and pixel offset, with ALIGNING to that row flush with the top.
 */
package com.drasalin.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drasalin.enums.AlignmentEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListViewRememberPositionManagerTest {

    private ListView listView;
    /**
     * Top of the first visible row when the scroll stopped; negative because row 2 is partly
     * scrolled off.
     */
    private int stoppedTop;

    /** A list of 100 px rows, scrolled by about 250 px until it stops, then jumped elsewhere; returns the manager. */
    private ListViewRememberPositionManager scrolled(AlignmentEnum alignment) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, 0, Collections.nCopies(40, "")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return row;
            }
        });
        ListViewRememberPositionManager manager = new ListViewRememberPositionManager(listView, alignment);
        activity.setContentView(listView);
        shadowOf(getMainLooper()).idle();
        // 250 px with 100 px rows leaves row 2 first, about 50 px scrolled off; idleFor lets the
        // smooth scroll finish and stop.
        listView.smoothScrollBy(250, 100);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, listView.getFirstVisiblePosition());
        stoppedTop = listView.getChildAt(0).getTop();
        assertTrue(stoppedTop < 0);
        // Moves the list far away so recovery has something to undo.
        listView.setSelection(20);
        return manager;
    }

    private void assertTop(int position, int top) {
        // Lets the restored position lay out before it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(position, listView.getFirstVisiblePosition());
        assertEquals(top, listView.getChildAt(0).getTop());
    }

    @Test
    public void exactRecoversPositionAndOffset() {
        scrolled(AlignmentEnum.EXACT).recoverPosition();
        assertTop(2, stoppedTop);
    }

    @Test
    public void aligningRecoversThePositionAtTheTop() {
        scrolled(AlignmentEnum.ALIGNING).recoverPosition();
        assertTop(2, 0);
    }
}
