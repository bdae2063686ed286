/*
 * RecyclerView adapter that wraps the data in one header slot at adapter position 0 and one footer
 * slot at the end, so data item i sits at position i + 1. The header and footer are single
 * FrameLayouts built in the constructor and returned for their view types. The footer holds an
 * optional empty view above an optional load-more view. A data observer shows the empty view only
 * while the list is empty, and binding the last data item calls the load-more listener.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drasalin.activity.AbstractBaseActivity;
import com.drasalin.enums.OrientationEnum;
import com.drasalin.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView通用适配器：位置0为头部FrameLayout，最后为尾部FrameLayout（空视图、加载更多），中间为数据项。
 * viewType：2头部，3尾部，0数据项
 */
public abstract class ZBaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected AbstractBaseActivity abstractBaseActivity;
    protected List<T> list = new ArrayList<>();
    protected ItemClickListener itemClickListener;
    protected View.OnClickListener onClickListener;
    protected OnLoadMoreListener onLoadMoreListener;
    protected FrameLayout headerFrameLayout;
    protected FrameLayout footerFrameLayout;
    /** 尾部里的内容：空视图在上，加载更多在下 */
    private LinearLayout footerContent;
    /**
     * Shown only while the list is empty; see updateEmptyView.
     */
    private View emptyView;
    private View loadMoreFooter;

    public ZBaseRecyclerAdapter(Context context, OrientationEnum orientation) {
        this.context = context;
        if (context instanceof AbstractBaseActivity) {
            abstractBaseActivity = (AbstractBaseActivity) context;
        }
        // Anything other than HORIZONTAL counts as vertical: the header and footer then fill the
        // width and wrap their height, and the reverse holds for horizontal.
        boolean vertical = orientation != OrientationEnum.HORIZONTAL;
        int w = vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        int h = vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        headerFrameLayout = new FrameLayout(context);
        headerFrameLayout.setLayoutParams(new RecyclerView.LayoutParams(w, h));
        footerFrameLayout = new FrameLayout(context);
        footerFrameLayout.setLayoutParams(new RecyclerView.LayoutParams(w, h));
        footerContent = new LinearLayout(context);
        footerContent.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        footerFrameLayout.addView(footerContent, new FrameLayout.LayoutParams(w, h));
        // Keeps the empty view in step with the data after full changes, inserts and removals,
        // which covers setList and addList.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });
    }

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        if (list == null || list.isEmpty()) return;
        int start = this.list.size();
        this.list.addAll(list);
        // Offset by one for the header: 5 items plus 3 new ones notify positions 6 to 8.
        notifyItemRangeInserted(start + 1, list.size());
    }

    public List<T> getList() {
        return list;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    /** 在头部加入布局，返回该布局 */
    public View inflateHeaderView(int layoutId) {
        // Inflated against the header for its layout params, then added; several calls stack their
        // views in the same frame.
        View view = inflate(layoutId, headerFrameLayout);
        headerFrameLayout.addView(view);
        return view;
    }

    /** 列表为空时在尾部显示的布局 */
    public void inflaterEmptyView(int layoutId, RecyclerView recyclerView) {
        // Replaces any earlier empty view and inserts at index 0, so it stays above the load-more
        // view.
        if (emptyView != null) footerContent.removeView(emptyView);
        emptyView = inflate(layoutId, recyclerView);
        footerContent.addView(emptyView, 0);
        updateEmptyView();
    }

    public void setLoadMoreFooter(View footer) {
        // Passing null just removes the current load-more view.
        if (loadMoreFooter != null) footerContent.removeView(loadMoreFooter);
        loadMoreFooter = footer;
        if (footer != null) footerContent.addView(footer);
    }

    public View getLoadMoreFooter() {
        return loadMoreFooter;
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Always two more than the data size, so an empty list still yields the header at 0 and
        // the footer at 1.
        return list.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 2;
        if (position == getItemCount() - 1) return 3;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same header and footer instances are returned each time; any other type gets a new
        // data holder from the subclass.
        if (viewType == 2) return new HeadViewHolder(headerFrameLayout);
        if (viewType == 3) return new FooterViewHolder(footerFrameLayout);
        return onCreateItemViewHolder(parent);
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 0) return;
        // Skips past the header: adapter position 1 is list index 0.
        int realPosition = position - 1;
        // 加载更多
        if (onLoadMoreListener != null && realPosition == list.size() - 1) {
            // Fires whenever the last data item is bound, which can happen more than once for the
            // same data.
            onLoadMoreListener.onLoadMore();
        }
        // The cast requires onCreateItemViewHolder to return an ItemViewHolder subclass.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.setListener(realPosition);
        itemViewHolder.setItemClick(realPosition);
        T t = list.get(realPosition);
        // A null entry still gets its listeners and click handler, but initValue is skipped.
        if (t != null) {
            itemViewHolder.initValue(realPosition, t);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Inner class, so setItemClick reads the adapter's itemClickListener at the moment of the
     * click.
     */
    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void setListener(int position);

        protected abstract void initValue(int position, T item);

        protected void setItemClick(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        }

    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
