/*
 * Login user: userId is read-only, and only areaId has a setter, for updating the chosen area.
 */
package com.zenmevik.zouqi.bean;

/**
 * 登录用户，保存在本地
 */
public class User {

    private String userId;
    private int areaId;//所在地区id，0为未选择

    public String getUserId() {
        return userId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
}
