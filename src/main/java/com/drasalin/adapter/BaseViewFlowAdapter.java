/*
 * Carousel adapter that reports Integer.MAX_VALUE items when it has any, and maps every position
 * onto the list by remainder.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewFlow轮播用的适配器，无限循环：position对list.size()取余
 */
public abstract class BaseViewFlowAdapter<T> extends ZBaseAdapterAdvance<T> {

    public BaseViewFlowAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public T getItem(int position) {
        return list.get(position % list.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Example: with 3 items, position 7 binds item 1, and item clicks report that reduced
        // position.
        return super.getView(position % list.size(), convertView, parent);
    }

}
