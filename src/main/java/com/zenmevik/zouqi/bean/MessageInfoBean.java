/*
 * Single-message detail response: result holds the sender's id, avatar address, nickname and
 * account, the content, and the creation time. Unlike the time string in EvaluationBean, the time
 * is a raw millisecond count in a long, so display code must format it itself.
 */
package com.zenmevik.zouqi.bean;

/**
 * 消息详情
 */
public class MessageInfoBean extends CommonBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result {
        private String sendUserId;
        private String sendUserHeadPicUrl;
        private String sendUserNickname;
        private String sendUserAccount;
        private long createTime;//毫秒
        private String content;

        public String getSendUserId() {
            return sendUserId;
        }

        public String getSendUserHeadPicUrl() {
            return sendUserHeadPicUrl;
        }

        public String getSendUserNickname() {
            return sendUserNickname;
        }

        public String getSendUserAccount() {
            return sendUserAccount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }
}
