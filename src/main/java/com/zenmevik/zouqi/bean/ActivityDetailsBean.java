/*
 * Response bean for one event's details. Its result carries the organiser, state, category, text,
 * labels, times, places, cost, and two people lists with their counts. Result and
 * AgreeOrApplyPeople implement Serializable so the agreed list can be put into an Intent.
 */
package com.zenmevik.zouqi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情
 * 已同意人员列表会随 Intent 传给群发消息页，故可序列化
 */
public class ActivityDetailsBean extends CommonBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result implements Serializable {
        private String userId;//发起人
        private String headPicUrl;
        private String nickname;
        private String account;
        private int state;//0发布中 1进行中 2已结束 3已过期
        private String categoryName;
        private String title;
        private String content;
        private List<String> labels;
        private long createTime;//发布时间，毫秒
        private String activitySite;
        private String meetingPoint;
        /**
         * meetingTime, beginTime and endTime are kept as strings, unlike createTime, which is a
         * millisecond long.
         */
        private String meetingTime;
        private String beginTime;
        private String endTime;
        private String cost;//人均消费
        private int callPeopleCount;
        /**
         * agreeNumber and applyNumber are stored apart from their lists; nothing here keeps a
         * count equal to its list's size.
         */
        private int agreeNumber;
        /**
         * Both lists use the same AgreeOrApplyPeople type; which list holds an entry tells whether
         * that person has been agreed or is still applying.
         */
        private List<AgreeOrApplyPeople> agreePeoples;
        private int applyNumber;
        private List<AgreeOrApplyPeople> applyPeoples;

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

        public long getCreateTime() {
            return createTime;
        }

        public String getActivitySite() {
            return activitySite;
        }

        public String getMeetingPoint() {
            return meetingPoint;
        }

        public String getMeetingTime() {
            return meetingTime;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getCost() {
            return cost;
        }

        public int getCallPeopleCount() {
            return callPeopleCount;
        }

        public int getAgreeNumber() {
            return agreeNumber;
        }

        public List<AgreeOrApplyPeople> getAgreePeoples() {
            return agreePeoples;
        }

        public int getApplyNumber() {
            return applyNumber;
        }

        public List<AgreeOrApplyPeople> getApplyPeoples() {
            return applyPeoples;
        }

        /**
         * 已同意或申请中的人员
         */
        public class AgreeOrApplyPeople implements Serializable {
            private String applyPeopleId;//用户id
            private String headPicUrl;
            private String nickname;
            private String account;
            private String phone;

            public String getApplyPeopleId() {
                return applyPeopleId;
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

            public String getPhone() {
                return phone;
            }
        }
    }
}
