/*
 * Drives a paged list: a pull on the PtrClassicFrameLayout, or the adapter's load-more callback,
 * runs a request for one page, and the result replaces (refresh) or extends (load more) the
 * adapter's list. The IRequestPage is also the OkGo Request that gets executed, so its page index
 * is set before each call and put back on error. isLoading, hasMore, loadSequence and restoreIndex
 * are shared between the triggers and the callbacks, and only the callback whose sequence matches
 * the latest load touches the list or clears isLoading. initData must run before any load, and
 * subclasses supply the footer, request preparation and response parsing.
 */
package com.drasalin.request;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.interfaces.IPullToRefreshResponse;
import com.drasalin.view.layout.LoadMoreFooterLayout;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新（PtrClassicFrameLayout）与加载更多（适配器绑定到最后一项时）
 * 刷新时替换列表，加载更多时追加；不足一页表示没有更多；同一时刻只有最新的一次加载有效
 *
 * @param <R> 响应类型
 */
public abstract class BaseAutoUltraPullToRefresh<R extends IPullToRefreshResponse> {

    protected Context context;
    protected IRequestPage iRequestPage;
    protected Class clazz;
    protected PtrClassicFrameLayout ptrClassicFrameLayout;
    protected RecyclerView recyclerView;
    protected ZBaseRecyclerAdapter zBaseRecyclerAdapter;
    /**
     * True from the start of a load until the latest load's onFinish; loadMore does nothing while
     * it is set, but refresh ignores it.
     */
    private boolean isLoading;
    /**
     * Recomputed after each successful load; it starts true so the first load-more is allowed.
     */
    private boolean hasMore = true;
    /** 每次加载加一，旧的加载结果被丢弃 */
    private int loadSequence;
    /** 进行中的加载开始前的页码：被新的加载取代后，它的页码不算数 */
    private int restoreIndex;

    public BaseAutoUltraPullToRefresh(Context context, IRequestPage iRequestPage, Class clazz, PtrClassicFrameLayout ptrClassicFrameLayout, RecyclerView recyclerView, ZBaseRecyclerAdapter zBaseRecyclerAdapter) {
        this.context = context;
        this.iRequestPage = iRequestPage;
        this.clazz = clazz;
        this.ptrClassicFrameLayout = ptrClassicFrameLayout;
        this.recyclerView = recyclerView;
        this.zBaseRecyclerAdapter = zBaseRecyclerAdapter;
    }

    /**
     * Wires the adapter, the pull handler and the load-more listener, then installs the footer and
     * starts the first refresh.
     */
    public void initData() {
        recyclerView.setAdapter(zBaseRecyclerAdapter);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        zBaseRecyclerAdapter.setOnLoadMoreListener(new ZBaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        setLoadMoreFooter();
        refresh();
    }

    public void setRequestPage(IRequestPage iRequestPage) {
        this.iRequestPage = iRequestPage;
    }

    /** 从第一页重新加载 */
    public void refresh() {
        load(true);
    }

    private void loadMore() {
        // Refresh has no such guard, so a pull during a pending load-more supersedes it.
        if (!isLoading && hasMore) load(false);
    }

    private void load(final boolean isRefresh) {
        final IRequestPage page = iRequestPage;
        // Only the first of overlapping loads records the index to roll back to. E.g. index 2,
        // load-more sets 3, then a refresh starts: restoreIndex stays 2, so the unfinished page 3
        // never counts.
        if (!isLoading) restoreIndex = page.getPageIndex();
        final int oldIndex = restoreIndex;
        final int sequence = ++loadSequence;
        isLoading = true;
        // Load more asks for the page after the one held before any pending load, not after the
        // index a superseded load set.
        page.setPageIndex(isRefresh ? page.getFirstPageIndex() : oldIndex + 1);
        // The page object must itself be a Request subclass, or this cast throws.
        Request request = (Request) page;
        pretreatmentRequest(request);
        request.execute(new BaseJsonCallback<R>(context, clazz, false) {
            @Override
            public R convertResponse(okhttp3.Response response) throws Throwable {
                return pretreatmentResponse(response);
            }

            @Override
            public void onSuccess(R r) {
                // Results of a superseded load are dropped without touching the list or hasMore.
                if (sequence != loadSequence) return;
                // A null list is treated as empty, which also ends paging below.
                List list = r.getList() == null ? new ArrayList() : r.getList();
                if (isRefresh) {
                    zBaseRecyclerAdapter.setList(list);
                } else {
                    zBaseRecyclerAdapter.addList(list);
                }
                // A short page ends paging: with page size 10, a page of 7 sets hasMore false,
                // while a full page of 10 allows another load even if nothing follows.
                hasMore = list.size() >= page.getPageSize();
                // Only a LoadMoreFooterLayout footer is updated: hidden when the whole list is
                // empty, loading while more may come, no-more otherwise.
                if (zBaseRecyclerAdapter.getLoadMoreFooter() instanceof LoadMoreFooterLayout) {
                    LoadMoreFooterLayout footer = (LoadMoreFooterLayout) zBaseRecyclerAdapter.getLoadMoreFooter();
                    if (zBaseRecyclerAdapter.getList().isEmpty()) {
                        footer.hide();
                    } else if (hasMore) {
                        footer.showLoading();
                    } else {
                        footer.showNoMore();
                    }
                }
            }

            @Override
            public void onError(Response<R> response) {
                if (sequence != loadSequence) return;
                // Restores the pre-load index so the next load-more asks for the same page again.
                page.setPageIndex(oldIndex);
                super.onError(response);
            }

            @Override
            public void onFinish() {
                // super.onFinish runs for every load; only the latest one clears isLoading and
                // ends the pull animation, so the header stays until the newest request ends.
                super.onFinish();
                if (sequence != loadSequence) return;
                isLoading = false;
                ptrClassicFrameLayout.refreshComplete();
            }
        });
    }

    /** 设置加载更多的 footer */
    protected abstract void setLoadMoreFooter();

    /** 把响应转换成 R（作为回调的 convertResponse，在请求线程执行） */
    protected abstract R pretreatmentResponse(okhttp3.Response response) throws Throwable;

    /** 每次执行请求前调用 */
    protected abstract void pretreatmentRequest(Request request);
}
