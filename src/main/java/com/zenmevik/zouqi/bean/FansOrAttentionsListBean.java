/*
 * One page of users, either followers or followed accounts, each reduced to id, avatar address,
 * nickname and account. getResult and getList hand out the same list, and the latter lets a
 * pull-to-refresh view consume pages. Both return null when nothing filled the field.
 */
package com.zenmevik.zouqi.bean;

import com.drasalin.interfaces.IPullToRefreshResponse;

import java.util.List;

/**
 * 粉丝或关注列表（分页）
 */
public class FansOrAttentionsListBean extends CommonBean implements IPullToRefreshResponse<FansOrAttentionsListBean.Result> {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    @Override
    public List<Result> getList() {
        return result;
    }

    public class Result {
        private String userId;
        private String headPicUrl;
        private String nickname;
        private String account;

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
    }
}
