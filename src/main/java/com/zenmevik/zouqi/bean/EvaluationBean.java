/*
 * Comment-list response: each Result is one comment with the commenter's identity fields, a
 * preformatted time string and the text. This bean does not implement the pull-to-refresh
 * interface, unlike the activity and message lists, so it carries a single plain list.
 */
package com.zenmevik.zouqi.bean;

import java.util.List;

/**
 * 活动的评论列表
 */
public class EvaluationBean extends CommonBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public class Result {
        private String userId;//评论人
        private String headPicUrl;
        private String nickname;
        private String account;
        private String createTime;//评论时间，如 2018-01-01 12:00
        private String content;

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

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }
}
