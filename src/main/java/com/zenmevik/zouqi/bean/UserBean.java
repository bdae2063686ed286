/*
 * Register or login response wrapping the User; result is null if absent.
 */
package com.zenmevik.zouqi.bean;

/**
 * 注册、登录的响应
 */
public class UserBean extends CommonBean {

    private User result;

    public User getResult() {
        return result;
    }
}
