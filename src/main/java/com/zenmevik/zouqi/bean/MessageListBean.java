/*
 * One page of messages; getResult and getList return the same list, so the pull-to-refresh
 * interface sees exactly what direct callers see. Each Result may be a private message, a system
 * notice, a friend request or an activity message, told apart by type.
 */
package com.zenmevik.zouqi.bean;

import com.drasalin.interfaces.IPullToRefreshResponse;

import java.util.List;

/**
 * 消息列表（分页）：普通消息（私信）或系统消息
 */
public class MessageListBean extends CommonBean implements IPullToRefreshResponse<MessageListBean.Result> {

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
        private int type;//1私信 2系统通知 3好友申请 4、5、6活动相关（与推送的type一致）
        /**
         * Meaningful only for friend requests (type 3). For other types it holds whatever was
         * received, 0 by default, which would read as pending if not checked against type.
         */
        private int state;//好友申请：0待处理 1已同意 2已拒绝
        private String sendUserId;
        private String sendUserHeadPicUrl;
        private String sendUserNickname;
        private String sendUserAccount;
        private long createTime;//毫秒
        private String content;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getState() {
            return state;
        }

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
