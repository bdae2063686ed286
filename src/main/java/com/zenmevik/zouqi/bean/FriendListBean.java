/*
 * Friend list response whose entries implement ISortModel for letter-grouped display; sortLetters
 * is only stored through its setter.
 */
package com.zenmevik.zouqi.bean;

import com.drasalin.interfaces.ISortModel;

import java.util.List;

/**
 * 好友列表，按昵称（无昵称时按账号）首字母分组显示
 */
public class FriendListBean extends CommonBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public class Result implements ISortModel {
        private String userId;
        private String headPicUrl;
        private String nickname;
        private String account;
        private String sortLetters;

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

        @Override
        public String getSortLetters() {
            return sortLetters;
        }

        @Override
        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

        @Override
        public String getSortName() {
            // Falls back to account when nickname is null or empty. For example, a null nickname
            // with account "zq001" gives "zq001", and nickname "walker" gives "walker" whatever
            // the account. If both are missing, the account's null is returned.
            return nickname == null || nickname.isEmpty() ? account : nickname;
        }
    }
}
