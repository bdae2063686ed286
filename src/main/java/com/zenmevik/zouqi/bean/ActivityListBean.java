/*
 * Holds one page of activities from a list response: the inherited code and message carry the
 * outcome, and the result list carries the entries. getResult and getList return the same list
 * reference, so the pull-to-refresh interface and direct callers see identical data. Result is a
 * non-static inner class, so each entry instance belongs to an enclosing bean.
 */
package com.zenmevik.zouqi.bean;

import com.drasalin.interfaces.IPullToRefreshResponse;

import java.util.List;

/**
 * 活动列表（分页）
 */
public class ActivityListBean extends CommonBean implements IPullToRefreshResponse<ActivityListBean.Result> {

    /**
     * No setter exists, so this stays null unless filled field by field, and getList then hands
     * that null straight through.
     */
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    @Override
    public List<Result> getList() {
        return result;
    }

    public class Result {
        private String id;
        private String userId;//发起人
        private String headPicUrl;
        private String nickname;
        private String account;
        private int state;//0发布中 1进行中 2已结束 3已过期
        private String categoryName;
        private String title;
        private String content;
        private List<String> labels;//标签名称

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAccount() {
            return account;
        }

        public int getState() {
            return state;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<String> getLabels() {
            return labels;
        }
    }
}
