/*
 * Shows a search box with its saved history as tappable chips and opens the activity list filtered
 * by a keyword. Searching through the box or the search button refreshes the chips from the box's
 * history and then opens the list with the current text. Tapping a chip opens the list with that
 * chip's text. Each change to the history is followed by setList and setAdapter so the chip layout
 * redraws. Opening the list goes through doOrLogin.
 */
package com.zenmevik.zouqi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.listener.ItemClickListener;
import com.drasalin.view.adapterview.SmartWrapLinearLayout;
import com.drasalin.view.layout.BaseSearchLinearLayout;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.adapter.SearchHistoryAdapter;
import com.zenmevik.zouqi.view.SearchLinearLayout;

import java.util.List;

public class SearchActivity extends BaseActivity {

    private ImageView iv_back;
    private SearchLinearLayout searchLinearLayout;
    private TextView tv_search;
    private SmartWrapLinearLayout smartWrapLinearLayout;
    private SearchHistoryAdapter adapter;
    private ImageView iv_clear_history;

    @Override
    protected void initView(View view) {

        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        searchLinearLayout = (SearchLinearLayout) view.findViewById(R.id.searchLinearLayout);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        smartWrapLinearLayout = (SmartWrapLinearLayout) view.findViewById(R.id.smartWrapLinearLayout);
        // Clicks on views inside the adapter are sent to this activity's onClick, whose switch
        // handles only back, search and clear history.
        adapter = new SearchHistoryAdapter(context);
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chip's own text is used as the keyword, not the search box text.
                String item = adapter.getItem(position);
                jumpToSearchResultActivity(item);
            }
        });
        iv_clear_history = (ImageView) findViewById(R.id.iv_clear_history);

    }

    @Override
    protected void setListener() {

        iv_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_clear_history.setOnClickListener(this);

    }

    @Override
    protected void initValue() {

        setTopGone();

        // The history chips are rebuilt before the jump, so they reflect the box's list at search
        // time.
        searchLinearLayout.init(20, new BaseSearchLinearLayout.OnSearchListener() {
            @Override
            public void onSearch() {
                List<String> list = searchLinearLayout.getHistoryList();
                adapter.setList( list );
                smartWrapLinearLayout.setAdapter(adapter);

                final String keyword = searchLinearLayout.getString();
                jumpToSearchResultActivity(keyword);
            }
        });

        // Fills the chips once at start so past history shows before any search.
        List<String> list = searchLinearLayout.getHistoryList();
        adapter.setList( list );
        smartWrapLinearLayout.setAdapter(adapter);

    }

    private void jumpToSearchResultActivity(String s){
        Intent intent = new Intent(context,ListOfActivitiesActivity.class);
        intent.putExtra("keyword",s);
        doOrLogin(intent);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_search:
                searchLinearLayout.search();
                break;
            case R.id.iv_clear_history:
                // Clears the history, then reloads the current list into the adapter so the chips
                // update.
                searchLinearLayout.clearHistoryList();

                List<String> list = searchLinearLayout.getHistoryList();
                adapter.setList( list );
                smartWrapLinearLayout.setAdapter(adapter);

                break;
        }

    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_search;
    }

}
