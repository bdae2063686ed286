/*
 * Grid adapter for counties: it inflates the chip layout and binds only each item's name, with no
 * listeners or selection state.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drasalin.adapter.ZBaseAdapterAdvance;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.CityListBean;

/**
 * 区县网格
 */
public class SelectAreaCountyAdapter extends ZBaseAdapterAdvance<CityListBean.Result> {

    public SelectAreaCountyAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.adapter_chip_text;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    private class MyViewHolder extends ZBaseAdapterAdvance<CityListBean.Result>.ViewHolder {

        private TextView tv_name;

        @Override
        protected void findView(View v) {
            tv_name = (TextView) v.findViewById(R.id.tv_name);
        }

        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, CityListBean.Result item) {
            tv_name.setText(item.getName());
        }
    }
}
