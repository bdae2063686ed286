/*
 * Banner notice response: a list of image and link address pairs, null when the field was never
 * filled.
 */
package com.zenmevik.zouqi.bean;

import java.util.List;

/**
 * 首页轮播公告
 */
public class HomePageNoticeBean extends CommonBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public class Result {
        private String imgUrl;//图片
        private String linkUrl;//点击打开的网页

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
