/*
 * Same paged refresh controller as its parent, including the Gson response parsing, but with no
 * load-more footer set on the adapter.
 */
package com.zenmevik.zouqi.global;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.request.IRequestPage;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 自动下拉刷新及加载更多
 * 分页使用，不显示加载更多的footer
 */
public class AutoUltraPullToRefreshSignNoFooter extends AutoUltraPullToRefreshSign {

    public AutoUltraPullToRefreshSignNoFooter(Context context, IRequestPage iRequestPage, Class clazz, PtrClassicFrameLayout ptrClassicFrameLayout, RecyclerView recyclerView, ZBaseRecyclerAdapter zBaseRecyclerAdapter) {
        super(context, iRequestPage, clazz, ptrClassicFrameLayout, recyclerView, zBaseRecyclerAdapter);
    }

    /**
     * Empty, so the parent's LoadMoreFooterLayout is never created or set on the adapter.
     */
    @Override
    protected void setLoadMoreFooter() {

    }
}
