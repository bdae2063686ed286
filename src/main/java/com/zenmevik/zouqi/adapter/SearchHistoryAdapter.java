/*
 * Reuses the popup text-row binding and its default unselected colour, but inflates the chip
 * layout so each keyword shows as a tag.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;

import com.zenmevik.zouqi.R;

/**
 * 搜索历史，每个关键词一个标签
 */
public class SearchHistoryAdapter extends ListViewPopupWindowAdapter {

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.adapter_chip_text;
    }
}
