/*
 * Shows String items in cells of the layout from inflateMainLayoutId, each cell a TextView holding
 * its string. createViewHolder supplies a holder that first finds the TextView with findView and
 * then sets its text with initValue.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drasalin.R;

public class ZBaseGridViewPopupWindowIdNumberAdapter extends ZBaseAdapterAdvance<String> {

    public ZBaseGridViewPopupWindowIdNumberAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.zbase_adapter_gridview_popupwindow_id_number;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    private class MyViewHolder extends ViewHolder {
        TextView tv_content;

        @Override
        protected void findView(View v) {
            tv_content = (TextView) v.findViewById(R.id.tv_content);
        }

        /**
         * Left empty, so this holder adds no per-position listeners or click handling to the
         * cells.
         */
        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, String item) {
            tv_content.setText(item);
        }
    }

}
