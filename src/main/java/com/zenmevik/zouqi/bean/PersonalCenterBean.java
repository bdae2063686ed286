/*
 * Profile response for the personal center: result holds identity fields, counters, free-text
 * profile fields and two relation flags. All values are read-only. gold is a string while
 * experience and the two counts are ints, so any numeric handling of gold is left to callers.
 */
package com.zenmevik.zouqi.bean;

/**
 * 个人中心资料；查看他人时 isFriend、attention 为与当前用户的关系
 */
public class PersonalCenterBean extends CommonBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result {
        private String headPicUrl;
        private String nickname;
        private String account;
        /**
         * These counters default to 0 when absent, so a real 0 cannot be told apart from missing
         * data.
         */
        private int experience;
        private int fansCount;
        private int attentionCount;
        private String gold;
        private String phone;
        /**
         * Sex is a free-form string here; this class defines no codes for it.
         */
        private String sex;
        private String birth;//yyyy-MM-dd
        private String location;
        private String occupation;
        private String industry;
        private String hobby;
        private String hometown;
        private String movementArea;
        private String affectiveState;
        private String personalStatement;
        private boolean isFriend;
        private boolean attention;

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAccount() {
            return account;
        }

        public int getExperience() {
            return experience;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        public String getGold() {
            return gold;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
        }

        public String getBirth() {
            return birth;
        }

        public String getLocation() {
            return location;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getIndustry() {
            return industry;
        }

        public String getHobby() {
            return hobby;
        }

        public String getHometown() {
            return hometown;
        }

        public String getMovementArea() {
            return movementArea;
        }

        public String getAffectiveState() {
            return affectiveState;
        }

        public String getPersonalStatement() {
            return personalStatement;
        }

        /**
         * Named getIsFriend after the field rather than following the isX convention. A missing
         * value reads as false, the same as not being friends.
         */
        public boolean getIsFriend() {
            return isFriend;
        }

        /**
         * Also false when absent, so it cannot be told apart from not following.
         */
        public boolean getAttention() {
            return attention;
        }
    }
}
