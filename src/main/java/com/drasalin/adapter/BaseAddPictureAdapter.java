/*
 * Grid adapter over image paths or URLs that appends one extra add cell after the pictures. The
 * add cell shows only the add icon and has a null item. Each picture cell loads its source with
 * Glide and has a delete button that removes the entry, then reports the old position to the
 * delete listener.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drasalin.listener.OnItemDeleteListener;

/**
 * 添加图片的适配器：图片（路径或网址）之后是一个"添加"格，点图片上的删除按钮删除该图片。
 * "添加"格的位置为getList().size()，点击时同样回调ItemClickListener
 */
public abstract class BaseAddPictureAdapter extends ZBaseAdapterAdvance<String> {

    private OnItemDeleteListener onItemDeleteListener;

    public BaseAddPictureAdapter(Context context) {
        super(context);
    }

    public abstract int findPictureImageViewId();

    public abstract int findAddImageViewId();

    public abstract int findDeleteImageViewId();

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public boolean isAddItem(int position) {
        // Example: with 3 pictures the count is 4, and position 3 is the add cell.
        return position == list.size();
    }

    @Override
    public int getCount() {
        return list.size() + 1;
    }

    @Override
    public String getItem(int position) {
        return isAddItem(position) ? null : list.get(position);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new PictureViewHolder();
    }

    private class PictureViewHolder extends ViewHolder {

        private ImageView iv_picture;
        private ImageView iv_add;
        private ImageView iv_delete;

        @Override
        protected void findView(View v) {
            iv_picture = (ImageView) v.findViewById(findPictureImageViewId());
            iv_add = (ImageView) v.findViewById(findAddImageViewId());
            iv_delete = (ImageView) v.findViewById(findDeleteImageViewId());
        }

        @Override
        protected void setListener(final int position) {
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because the item is removed first, the listener sees the shortened list; the
                    // position it gets is the one this row was last bound to.
                    removeItem(position);
                    if (onItemDeleteListener != null) {
                        onItemDeleteListener.onItemDelete(position);
                    }
                }
            });
        }

        @Override
        protected void initValue(int position, String item) {
            // The add cell also gets a delete listener, but its delete button is hidden here, so
            // the user cannot tap it.
            boolean add = isAddItem(position);
            iv_add.setVisibility(add ? View.VISIBLE : View.GONE);
            iv_picture.setVisibility(add ? View.GONE : View.VISIBLE);
            iv_delete.setVisibility(add ? View.GONE : View.VISIBLE);
            if (!add) {
                Glide.with(context).load(item).into(iv_picture);
            }
        }
    }

}
