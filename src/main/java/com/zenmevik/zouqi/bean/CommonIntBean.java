/*
 * Response whose result is a plain int, 0 when never set.
 */
package com.zenmevik.zouqi.bean;

/**
 * result 为整数的响应（如地区id）
 */
public class CommonIntBean extends CommonBean {

    private int result;

    public int getResult() {
        return result;
    }
}
