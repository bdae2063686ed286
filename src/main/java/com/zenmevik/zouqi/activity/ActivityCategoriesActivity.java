/*
 * Lets the user pick a sub-category from the full category list and hands it back to the calling
 * screen. initView binds an ActivityCategoriesAdapter to the list view, initValue may add an All
 * button and then loads every category, and a 200 response goes into the adapter. The choice comes
 * back as the sub_category extra with RESULT_OK, either from the All button or through
 * setActivityResult.
 */
package com.zenmevik.zouqi.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.enums.LeftRightEnum;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;
import com.drasalin.util.ViewUtil;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.adapter.ActivityCategoriesAdapter;
import com.zenmevik.zouqi.bean.CategoryListBean;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.UrlParamsUtil;

/**
 * 标识 com.zenmevik.zouqi.activity.ActivityCategoriesActivity
 */

public class ActivityCategoriesActivity extends BaseActivity {

    private ActivityCategoriesAdapter adapter;
    private ListView listView;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_activity_categories;
    }

    @Override
    protected void initView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.listView);

        adapter = new ActivityCategoriesAdapter(context);
        // Clicks inside rows go to this activity's onClick, which does nothing, and the item click
        // listener below is empty as well.
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.activity_categories);

        // category_type defaults to 0 when the extra is absent; only 0 adds the All button, and
        // any other value leaves it out.
        int categoryType = getIntent().getIntExtra("category_type", 0);
        if (categoryType == 0) {
            TextView tv_all = ViewUtil.buildTopTextView(LeftRightEnum.RIGHT, context, R.string.all, R.color.c1, 16, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Result and Children are inner, non-static classes, so an outer
                    // CategoryListBean and Result must be created first to build one.
                    CategoryListBean.Result.Children subCategory = new CategoryListBean().new Result().new Children();
                    // An empty id with the all label stands for all categories rather than a real
                    // sub-category.
                    subCategory.setId("");
                    subCategory.setName(getString(R.string.all));

                    Intent intent = new Intent();
                    intent.putExtra("sub_category", subCategory);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
            getTopRightLinearLayout().addView(tv_all);
        }

        requestGetAllCategory();
    }

    private void requestGetAllCategory() {
        Request<CategoryListBean, ? extends Request> request = OkGo.<CategoryListBean>get("http://203.0.113.1:8080/zouqi/api/v1_0_0/category/getAll").tag(this);
        UrlParamsUtil.buildParams(context, request, null);

        request.execute(new SignJsonCallback<CategoryListBean>(context, CategoryListBean.class, false) {
            @Override
            public void onSuccess(CategoryListBean categoryListBean) {
                if (categoryListBean.getCode() == 200) {
                    // Hands the whole result list to the adapter in one call.
                    adapter.setList(categoryListBean.getResult());
                } else {
                    PopUtil.toast(context, categoryListBean.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Public so other code holding this activity can finish the pick; it returns the same
     * sub_category extra and RESULT_OK as the All button.
     */
    public void setActivityResult(CategoryListBean.Result.Children subCategory) {
        Intent intent = new Intent();
        intent.putExtra("sub_category", subCategory);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
