/*
 * Turns a list of label strings into plain text items, one TextView per label; ActivityListAdapter
 * uses it to fill each row's label strip.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drasalin.adapter.ZBaseAdapterAdvance;
import com.zenmevik.zouqi.R;

public class ActivityListLabelAdapter extends ZBaseAdapterAdvance<String> {

    public ActivityListLabelAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.adapter_activity_list_label;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    private class MyViewHolder extends ZBaseAdapterAdvance<String>.ViewHolder {

        private TextView tv_label;

        @Override
        protected void findView(View v) {
            // The view is found once per holder; initValue then only sets text, and setListener
            // adds no click handling.
            tv_label = (TextView) v.findViewById(R.id.tv_label);
        }

        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, String item) {
            tv_label.setText(item);
        }
    }
}
