/*
 * Lays out a RecyclerView as a header row, then the list's items, then a footer row, and gives
 * items whose getViewType() is 1 a separate title holder. getItemViewType maps each adapter
 * position to a type, and onCreateViewHolder picks the holder for that type. onBindViewHolder
 * shifts the position back by one to index the list, fires the load-more callback at the last
 * item, and binds clicks and values. Header and footer holders wrap the shared header and footer
 * layouts and get no per-position binding.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drasalin.enums.OrientationEnum;
import com.drasalin.interfaces.IViewType;

public abstract class ZBaseStickyTitleRecyclerAdapter<T extends IViewType> extends ZBaseRecyclerAdapter<T> {

    public ZBaseStickyTitleRecyclerAdapter(Context context, OrientationEnum orientation) {
        super(context, orientation);
    }

    /**
     * getViewType() 为1时表示是标题
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first and the last position second, so header and footer win over
        // items. Other positions read list[position - 1]: position 3 checks the item at index 2.
        if (position == 0) {
            return 2;
        } else if (position == getItemCount() - 1) {
            return 3;
        } else {
            if (list.get(position - 1).getViewType() == 1) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return onCreateItemViewHolder(parent);
            case 1:
                return onCreateTitleViewHolder(parent);
            case 2:
                return new HeadViewHolder(headerFrameLayout);
            case 3:
                return new FooterViewHolder(footerFrameLayout);
        }
        // Any type outside 0 to 3 gets no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {

            ItemViewHolder normalViewHolder = (ItemViewHolder) holder;
            // The header holds position 0, so list indexes lag by one: position 1 binds list item
            // 0.
            int realPosition = position - 1;
            // 加载更多
            if (onLoadMoreListener != null) {
                // This fires on every bind of the last list item, again on each rebind after
                // scrolling back.
                if (realPosition == list.size() - 1) {
                    onLoadMoreListener.onLoadMore();
                }
            }

            normalViewHolder.setListener(realPosition);
            normalViewHolder.setItemClick(realPosition);
            T t = list.get(realPosition);
            // A null item still gets listeners and the click handler but skips initValue, so a
            // recycled holder keeps its earlier values.
            if (t != null) {
                normalViewHolder.initValue(realPosition, t);
            }

        } else if (viewType == 1){

            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            int realPosition = position - 1;
            // 加载更多
            if (onLoadMoreListener != null) {
                // This is the same trigger as for normal items, so a title that is the last item
                // also requests more.
                if (realPosition == list.size() - 1) {
                    onLoadMoreListener.onLoadMore();
                }
            }
            titleViewHolder.setListener(realPosition);
            titleViewHolder.setItemClick(realPosition);
            T t = list.get(realPosition);
            if (t != null) {
                titleViewHolder.initValue(realPosition, t);
            }

        }
    }

    /**
     * Returns no holder unless a subclass overrides it, so lists with title items depend on an
     * override.
     */
    protected RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        return null;
    }

    public abstract class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void setListener(int position);

        protected void setItemClick(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the click happens, so one set after binding still
                    // gets the list index captured at bind time.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        }

        protected abstract void initValue(int position, T item);

    }

}
