/*
 * POST counterpart of BaseGetRequestPage that starts at the first page with 10 items but only
 * stores the page number and size.
 */
package com.drasalin.request;

import com.lzy.okgo.request.PostRequest;

/**
 * 分页的 POST 请求（页码参数由子类放入请求）
 */
public abstract class BaseRequestPage<T> extends PostRequest<T> implements IRequestPage {

    private int pageIndex = getFirstPageIndex();
    private int pageSize = 10;

    public BaseRequestPage(String url) {
        super(url);
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        // Unlike the GET version, nothing is added to the request here, so the subclass must put
        // the parameters in itself.
        this.pageIndex = pageIndex;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
