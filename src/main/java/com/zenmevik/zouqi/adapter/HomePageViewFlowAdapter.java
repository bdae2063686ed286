/*
 * Supplies banner pages to the base view-flow adapter; each page is one image, loaded by Glide
 * from the notice item's URL.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drasalin.adapter.BaseViewFlowAdapter;
import com.drasalin.adapter.ZBaseAdapterAdvance;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.HomePageNoticeBean;

public class HomePageViewFlowAdapter extends BaseViewFlowAdapter<HomePageNoticeBean.Result> {

    public HomePageViewFlowAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.adapter_viewflow;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    private class MyViewHolder extends ZBaseAdapterAdvance<HomePageNoticeBean.Result>.ViewHolder {

        private ImageView iv_banner;

        @Override
        protected void findView(View v) {
            iv_banner = (ImageView) v.findViewById(R.id.iv_banner);
        }

        /**
         * setListener is left empty, so the pages get no click handling from this adapter.
         */
        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, HomePageNoticeBean.Result item) {
            // Unlike HomePageCategoryAdapter, no placeholder or error image is applied here; Glide
            // loads the URL straight into the banner view.
            Glide.with(context)
                    .load(item.getImgUrl())
                    .into(iv_banner);
        }

    }

}
