/*
 * Checks the picture grid adapter inside a plain Robolectric activity. Two paths give three cells,
 * the pictures and then a trailing add cell, and the listeners record clicks and deletions in
 * events in the order they fire.
 */
package com.zenmevik.zouqi.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.zenmevik.zouqi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AddPictureAdapterTest {

    private AddPictureAdapter adapter;
    private GridView grid;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new GridView(activity);
        adapter = new AddPictureAdapter(activity);
        adapter.setItemClickListener((view, position) -> events.add("click " + position));
        adapter.setOnItemDeleteListener(position -> events.add("delete " + position));
        adapter.setList(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        grid.setAdapter(adapter);
    }

    /** Which of picture, add and delete views the cell shows, as "pad" letters. */
    private String shown(View cell) {
        String s = "";
        for (int id : new int[]{R.id.imageView, R.id.iv_add, R.id.iv_close}) {
            // The letter comes from the slot index s.length(): a visible picture is 'p', a visible
            // add view 'a', and a visible close view 'd', with '-' for hidden. A picture cell
            // reads "p-d".
            s += cell.findViewById(id).getVisibility() == View.VISIBLE ? "pad".charAt(s.length()) : '-';
        }
        return s;
    }

    @Test
    public void picturesThenTheAddCell() {
        assertEquals(3, adapter.getCount());
        assertEquals("/sdcard/b.jpg", adapter.getItem(1));
        // The position past the list, which is the add cell, has no item.
        assertNull(adapter.getItem(2));
        assertEquals("p-d", shown(adapter.getView(0, null, grid)));
        View add = adapter.getView(2, null, grid);
        assertEquals("-a-", shown(add));
        add.performClick();
        // Tapping the add cell reports position 2 through the item-click listener.
        assertEquals(Arrays.asList("click 2"), events);
    }

    @Test
    public void deletingAPictureMovesTheAddCell() {
        View first = adapter.getView(0, null, grid);
        first.findViewById(R.id.iv_close).performClick();
        assertEquals(Arrays.asList("delete 0"), events);
        // Deleting also removes the path from the adapter's own list, so the count drops from 3 to
        // 2.
        assertEquals(Arrays.asList("/sdcard/b.jpg"), adapter.getList());
        assertEquals(2, adapter.getCount());
        // Passing the first cell back as convertView for position 1 shows that a reused view is
        // rebound to the add layout, with its picture and close views hidden.
        assertEquals("-a-", shown(adapter.getView(1, first, grid)));
        assertEquals("p-d", shown(adapter.getView(0, null, grid)));
    }
}
