/*
 * A paged GET request whose page index starts at 1 and whose index and size use the parameter
 * names pageNumber and pageSize; no signing is added here.
 */
package com.zenmevik.zouqi.global;

import com.drasalin.enums.PageTypeEnum;
import com.drasalin.request.BaseGetRequestPage;

/**
 * 封装http请求
 * 递增分页
 * get
 */
public class GetRequestPage extends BaseGetRequestPage {
    public GetRequestPage(String url) {
        super(url);
    }

    @Override
    public PageTypeEnum getPageType() {
        return PageTypeEnum.START_PAGE1;
    }

    @Override
    public String getIndexKey() {
        return "pageNumber";
    }

    @Override
    public String getSizeKey() {
        return "pageSize";
    }
}
