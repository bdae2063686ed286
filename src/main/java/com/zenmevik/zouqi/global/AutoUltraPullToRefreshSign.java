/*
 * Configures the shared pull-to-refresh and load-more controller for paged lists. The constructor
 * passes every collaborator to the base class, a load-more footer is set on the adapter, and each
 * raw HTTP response is parsed with Gson into the response class given at construction. Outgoing
 * requests go through unchanged.
 */
package com.zenmevik.zouqi.global;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.request.base.Request;
import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.interfaces.IPullToRefreshResponse;
import com.drasalin.request.BaseAutoUltraPullToRefresh;
import com.drasalin.request.IRequestPage;
import com.drasalin.view.layout.LoadMoreFooterLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 自动下拉刷新及加载更多
 * 分页使用
 *
 * @param <R> 响应类型
 */
public class AutoUltraPullToRefreshSign<R extends IPullToRefreshResponse> extends BaseAutoUltraPullToRefresh<R> {

    public AutoUltraPullToRefreshSign(Context context, IRequestPage iRequestPage, Class clazz, PtrClassicFrameLayout ptrClassicFrameLayout, RecyclerView recyclerView, ZBaseRecyclerAdapter zBaseRecyclerAdapter) {
        super(context, iRequestPage, clazz, ptrClassicFrameLayout, recyclerView, zBaseRecyclerAdapter);
    }

    @Override
    protected void setLoadMoreFooter() {
        // A new footer is built from the stored context each time this runs.
        LoadMoreFooterLayout loadMoreFooterView = new LoadMoreFooterLayout(context);
        zBaseRecyclerAdapter.setLoadMoreFooter(loadMoreFooterView);
    }

    @Override
    protected R pretreatmentResponse(Response response) throws Throwable {
        ResponseBody responseBody = response.body();
        if (responseBody == null) return null;
        // Parses straight from the body's character stream instead of buffering it as a string. A
        // missing body or a null clazz both yield null, which callers must handle.
        JsonReader jsonReader = new JsonReader(responseBody.charStream());
        R r = null;
        if (null != clazz) {
            r = new Gson().fromJson(jsonReader, clazz);
        }
        return r;
    }

    @Override
    protected void pretreatmentRequest(Request request) {
    }
}
