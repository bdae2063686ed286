/*
 * Plain holder for an app's package name, display name, version name and version code, with a
 * getter and a setter for each field and no other logic.
 */
package com.drasalin.bean;

/**
 * 应用信息
 */
public class AppInfoBean {

    private String packageName;
    private String appName;
    private String versionName;
    private int versionCode;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
