/*
 * Text-row adapter for popup lists. Each row shows its string and takes its selected state and
 * colour from the overridable isSelected hook. Subclasses replace isSelected to add selection, or
 * inflateMainLayoutId to change the row layout.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drasalin.adapter.ZBaseAdapterAdvance;
import com.zenmevik.zouqi.R;

/**
 * 弹窗列表的文字行
 */
public class ListViewPopupWindowAdapter extends ZBaseAdapterAdvance<String> {

    public ListViewPopupWindowAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.adapter_pop_text;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    /**
     * 该行是否选中，选中时文字高亮
     */
    protected boolean isSelected(int position) {
        // By default no row is selected, so every row uses colour c1.
        return false;
    }

    private class MyViewHolder extends ZBaseAdapterAdvance<String>.ViewHolder {

        private TextView tv_name;

        @Override
        protected void findView(View v) {
            tv_name = (TextView) v.findViewById(R.id.tv_name);
        }

        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, String item) {
            boolean selected = isSelected(position);
            tv_name.setText(item);
            // Selected state and colour are set on every bind so a recycled row drops an old
            // highlight.
            tv_name.setSelected(selected);
            tv_name.setTextColor(context.getResources().getColor(selected ? R.color.app_adapter_selected : R.color.c1));
        }
    }
}
