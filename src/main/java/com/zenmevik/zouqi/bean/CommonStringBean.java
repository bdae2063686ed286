/*
 * Response whose result is one string, null when never set.
 */
package com.zenmevik.zouqi.bean;

/**
 * result 为字符串的响应（如服务器时间、地区名称、图片地址、下载地址）
 */
public class CommonStringBean extends CommonBean {

    private String result;

    public String getResult() {
        return result;
    }
}
