/*
 * A paged POST request starting at page 1 whose parameters are the signed set from UrlParamsUtil;
 * the constructor and every page change rebuild them.
 */
package com.zenmevik.zouqi.global;

import android.content.Context;

import com.drasalin.enums.PageTypeEnum;
import com.drasalin.request.BaseRequestPage;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.util.Map;

/**
 * 封装http请求
 * 递增分页
 * post请求json参数
 */
public class RequestPage extends BaseRequestPage {

    private Context context;

    /**
     * 放入请求参数
     */
    private Map<String, String> map;

    public RequestPage(Context context, String url, Map<String, String> map) {
        super(url);
        this.context = context;
        this.map = map;
        buildParams();
    }

    @Override
    public PageTypeEnum getPageType() {
        return PageTypeEnum.START_PAGE1;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        super.setPageIndex(pageIndex);
        buildParams();
    }

    private void buildParams() {
        // A fresh sorted copy is built because UrlParamsUtil.buildParams clears the map it
        // receives, so the caller's map stays intact for the next page. Index and size are put
        // after putAll, so they override caller entries with the same names.
        Map<String, String> sortMap = UrlParamsUtil.getSortMap();
        sortMap.putAll(map);
        sortMap.put(getIndexKey(), String.valueOf(getPageIndex()));
        sortMap.put(getSizeKey(), String.valueOf(getPageSize()));
        UrlParamsUtil.buildParams(context, this, sortMap);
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
