/*
 * Shows each top-level category as a row with its name and a wrapping strip of its subcategories,
 * which a nested ActivitySubcategoryAdapter builds. Tapping a subcategory passes that child item
 * to the host ActivityCategoriesActivity through setActivityResult. Each view holder owns one
 * nested adapter for its whole lifetime and gives it a new child list each time the row is bound.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drasalin.adapter.ZBaseAdapterAdvance;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.view.adapterview.SmartWrapLinearLayout;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.activity.ActivityCategoriesActivity;
import com.zenmevik.zouqi.bean.CategoryListBean;

public class ActivityCategoriesAdapter extends ZBaseAdapterAdvance<CategoryListBean.Result> {

    public ActivityCategoriesAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.adapter_activity_categories;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    private class MyViewHolder extends ZBaseAdapterAdvance<CategoryListBean.Result>.ViewHolder {

        private TextView tv_name;
        private SmartWrapLinearLayout smartWrapLinearLayout;
        private ActivitySubcategoryAdapter adapter;

        @Override
        protected void findView(View v) {
            tv_name = (TextView) v.findViewById(R.id.tv_nickname);

            smartWrapLinearLayout = (SmartWrapLinearLayout) v.findViewById(R.id.smartWrapLinearLayout);
            // The nested adapter is made once per holder and reused across rebinds, so the click
            // listener below reads from whatever child list initValue set last.
            adapter = new ActivitySubcategoryAdapter(context);
            adapter.setItemClickListener(new ItemClickListener() {
                // The cast requires the host activity to be an ActivityCategoriesActivity; any
                // other host throws ClassCastException on tap.
                @Override
                public void onItemClick(View v, int position) {
                    ((ActivityCategoriesActivity) abstractBaseActivity).setActivityResult(adapter.getItem(position));
                }
            });
        }

        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, CategoryListBean.Result item) {
            // Appending an empty string hands setText a String whatever type getName returns.
            tv_name.setText(item.getName() + "");

            adapter.setList(item.getChildren());
            smartWrapLinearLayout.setAdapter(adapter);
        }
    }
}
