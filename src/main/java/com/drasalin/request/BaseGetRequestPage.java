/*
 * GET request that sends its page number and page size as query parameters, starting at the first
 * page with 10 items.
 */
package com.drasalin.request;

import com.lzy.okgo.request.GetRequest;

/**
 * 分页的 GET 请求：页码与每页条数以 getIndexKey()、getSizeKey() 为名放在请求参数里
 */
public abstract class BaseGetRequestPage<T> extends GetRequest<T> implements IRequestPage {

    /**
     * Field initialisers run during construction, so getPageType, getIndexKey and getSizeKey are
     * called before any subclass field is set.
     */
    private int pageIndex = getFirstPageIndex();
    private int pageSize = 10;

    public BaseGetRequestPage(String url) {
        super(url);
        params(getIndexKey(), String.valueOf(pageIndex));
        params(getSizeKey(), String.valueOf(pageSize));
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        // Each setter stores the value and puts it into the request parameters under the same key.
        params(getIndexKey(), String.valueOf(pageIndex));
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        params(getSizeKey(), String.valueOf(pageSize));
    }
}
