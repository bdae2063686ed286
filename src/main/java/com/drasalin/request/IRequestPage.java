/*
 * Contract for paged requests: the page type, the parameter names, and the current page number and
 * size.
 */
package com.drasalin.request;

import com.drasalin.enums.PageTypeEnum;

/**
 * 分页请求：页码、每页条数及其参数名
 */
public interface IRequestPage {

    PageTypeEnum getPageType();

    String getIndexKey();

    String getSizeKey();

    int getPageIndex();

    void setPageIndex(int pageIndex);

    int getPageSize();

    void setPageSize(int pageSize);

    /** 第一页的页码 */
    default int getFirstPageIndex() {
        // START_PAGE1 gives 1; any other type, or null, gives 0.
        return getPageType() == PageTypeEnum.START_PAGE1 ? 1 : 0;
    }
}
