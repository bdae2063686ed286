/*
 * Update-check response whose result, when present, gives the new version's name and download
 * address; without it, result stays null.
 */
package com.zenmevik.zouqi.bean;

/**
 * 版本更新：有新版本时 code 为 200
 */
public class AppUpdateBean extends CommonBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result {
        private String name;//版本名称
        private String url;//下载地址

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
