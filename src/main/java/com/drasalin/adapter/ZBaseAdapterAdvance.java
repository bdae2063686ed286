/*
 * Base list adapter that holds its own copy of the items and keeps one ViewHolder per inflated
 * row. getView inflates and tags a row only once. On every call it then rebinds the listeners, the
 * values and the item click for the current position, because a recycled row may have shown
 * another item.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasalin.activity.AbstractBaseActivity;
import com.drasalin.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView、GridView等通用的适配器，子类只需提供布局和ViewHolder
 */
public abstract class ZBaseAdapterAdvance<T> extends BaseAdapter {

    protected Context context;
    protected AbstractBaseActivity abstractBaseActivity;
    protected List<T> list = new ArrayList<>();
    protected ItemClickListener itemClickListener;
    protected View.OnClickListener onClickListener;

    public ZBaseAdapterAdvance(Context context) {
        this.context = context;
        // Left null when the context is not an AbstractBaseActivity, so subclasses must check it
        // before use.
        if (context instanceof AbstractBaseActivity) {
            abstractBaseActivity = (AbstractBaseActivity) context;
        }
    }

    public void setList(List<T> list) {
        // The list is copied, so later changes to the caller's list do not show until setList is
        // called again; null becomes an empty list.
        this.list = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    public void removeItem(int position) {
        // Removes by index, and later items each move down one position.
        list.remove(position);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(inflateMainLayoutId(), parent, false);
            holder = createViewHolder();
            holder.findView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setListener(position);
        holder.initValue(position, getItem(position));
        // A new listener on each call captures this call's position; keeping the old one would
        // report the row's earlier position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
        return convertView;
    }

    /** item的布局 */
    protected abstract int inflateMainLayoutId();

    protected abstract ViewHolder createViewHolder();

    /**
     * Inner rather than static, so holders can read the adapter's fields and its item type.
     */
    public abstract class ViewHolder {

        protected abstract void findView(View v);

        protected abstract void setListener(int position);

        protected abstract void initValue(int position, T item);

    }

}
