/*
 * City list built on BaseGroupQuickLocationAdapter. Each row binds the city name itself and passes
 * its first-letter header view, position and item to the base class's setFirstLetterTextView,
 * which handles the header.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drasalin.adapter.BaseGroupQuickLocationAdapter;
import com.drasalin.adapter.ZBaseAdapterAdvance;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.CityListBean;

/**
 * 城市列表，按首字母分组
 */
public class SelectAreaAdapter extends BaseGroupQuickLocationAdapter<CityListBean.Result> {

    public SelectAreaAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.adapter_select_area;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    private class MyViewHolder extends ZBaseAdapterAdvance<CityListBean.Result>.ViewHolder {

        private TextView tv_first_letter;
        private TextView tv_name;

        @Override
        protected void findView(View v) {
            tv_first_letter = (TextView) v.findViewById(R.id.tv_first_letter);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
        }

        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, CityListBean.Result item) {
            // The header is delegated to the base class; this adapter sets only the name.
            setFirstLetterTextView(tv_first_letter, position, item);
            tv_name.setText(item.getName());
        }
    }
}
