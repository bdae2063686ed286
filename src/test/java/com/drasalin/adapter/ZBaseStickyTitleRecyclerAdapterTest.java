/*
 * Checks with Robolectric that the sticky-title adapter puts a header first and a footer last
 * around its rows, builds title holders for rows of view type 1 and item holders otherwise,
 * reports item clicks by row index, and asks for more when the last row is bound. Each test turns
 * strings into rows through show, lays them out in a vertical RecyclerView on an activity, and
 * reads back holders, click positions and the load-more count.
 */
package com.drasalin.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasalin.enums.OrientationEnum;
import com.drasalin.interfaces.IViewType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZBaseStickyTitleRecyclerAdapterTest {

    /**
     * Items show their title text and titles show it with a "title " prefix, so the test can tell
     * the holder kind from the text.
     */
    static class Adapter extends ZBaseStickyTitleRecyclerAdapter<IViewType> {
        Adapter(Context context) {
            super(context, OrientationEnum.VERTICAL);
        }

        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
            return new ItemViewHolder(new TextView(context)) {
                protected void setListener(int position) {
                }

                protected void initValue(int position, IViewType item) {
                    ((TextView) itemView).setText(item.getViewTypeTitle());
                }
            };
        }

        protected RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            return new TitleViewHolder(new TextView(context)) {
                protected void setListener(int position) {
                }

                protected void initValue(int position, IViewType item) {
                    ((TextView) itemView).setText("title " + item.getViewTypeTitle());
                }
            };
        }
    }

    /**
     * clicks collects the positions the click listener reports; loadMore counts load-more
     * callbacks.
     */
    private final List<Integer> clicks = new ArrayList<>();
    private int loadMore;

    /** The rows ("#..." being titles) shown in a RecyclerView on an activity. */
    private RecyclerView show(String... rows) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        Adapter adapter = new Adapter(activity);
        adapter.setItemClickListener((view, position) -> clicks.add(position));
        adapter.setOnLoadMoreListener(() -> loadMore++);
        List<IViewType> list = new ArrayList<>();
        for (String s : rows) {
            IViewType row = new IViewType();
            // A leading # marks a title row with view type 1.
            row.setViewType(s.startsWith("#") ? 1 : 0);
            row.setViewTypeTitle(s);
            list.add(row);
        }
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // Runs pending main-looper work so layout and binding finish before holders are read.
        shadowOf(getMainLooper()).idle();
        return recyclerView;
    }

    @Test
    public void itemsAndTitlesGetTheirHoldersBetweenHeaderAndFooter() {
        RecyclerView recyclerView = show("#A", "a1", "a2", "#B", "b1");
        List<Object> shown = new ArrayList<>();
        // Seven adapter positions, header, five rows and footer; the loop expects every one of
        // them to be laid out.
        for (int i = 0; i < 7; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            shown.add(holder instanceof ZBaseRecyclerAdapter.HeadViewHolder ? "head" : holder instanceof ZBaseRecyclerAdapter.FooterViewHolder
                    ? "foot" : ((TextView) holder.itemView).getText().toString());
            holder.itemView.performClick();
        }
        assertEquals(Arrays.asList("head", "title #A", "a1", "a2", "title #B", "b1", "foot"), shown);
        // Header and footer clicks are not reported, and the five row clicks arrive as 0 to 4,
        // indices into the list without the header.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), clicks);
        // Binding the last row asked for more exactly once.
        assertEquals(1, loadMore);
    }

    @Test
    public void bindingALastTitleAsksForMore() {
        // The last row here is a title, and binding it also triggers load-more.
        show("a1", "#B");
        assertEquals(1, loadMore);
    }
}
