/*
 * Renders each subcategory of a category as a single name view. ActivityCategoriesAdapter nests
 * one of these per category row and attaches the click handling itself, so setListener here does
 * nothing.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drasalin.adapter.ZBaseAdapterAdvance;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.CategoryListBean;

public class ActivitySubcategoryAdapter extends ZBaseAdapterAdvance<CategoryListBean.Result.Children> {

    public ActivitySubcategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.adapter_activity_subcategory;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    private class MyViewHolder extends ZBaseAdapterAdvance<CategoryListBean.Result.Children>.ViewHolder {

        private TextView tv_name;

        @Override
        protected void findView(View v) {
            tv_name = (TextView) v.findViewById(R.id.tv_name);
        }

        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, CategoryListBean.Result.Children item) {
            // Appending an empty string hands setText a String whatever type getName returns.
            tv_name.setText(item.getName() + "");
        }
    }
}
