/*
 * Shows home page categories as tiles with a name and a picture that Glide loads. The
 * activity_normal mipmap appears while the picture loads and also if loading fails.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drasalin.adapter.ZBaseAdapterAdvance;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.HomeCategoryBean;

public class HomePageCategoryAdapter extends ZBaseAdapterAdvance<HomeCategoryBean.Result> {

    public HomePageCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.adapter_home_page_category;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    private class MyViewHolder extends ZBaseAdapterAdvance<HomeCategoryBean.Result>.ViewHolder {

        private ImageView iv_pic;
        private TextView tv_name;

        @Override
        protected void findView(View v) {
            iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
            // The name view is found by the tv_nickname id inside adapter_home_page_category.
            tv_name = (TextView) v.findViewById(R.id.tv_nickname);
        }

        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, HomeCategoryBean.Result item) {
            // Appending an empty string hands setText a String whatever type getName returns.
            tv_name.setText(item.getName() + "");

            // The options are built anew on each bind; the placeholder covers the loading period
            // and the error image covers a failed load, and both use the same image.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.activity_normal)
                    .error(R.mipmap.activity_normal);

            Glide.with(context)
                    .load(item.getPicUrl())
                    .apply(options)
                    .into(iv_pic);
        }
    }
}
