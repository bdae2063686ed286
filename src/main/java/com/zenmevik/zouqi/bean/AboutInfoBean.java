package com.zenmevik.zouqi.bean;

/**
 * 关于我们
 */
public class AboutInfoBean extends CommonBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Non-static inner class, so each Result belongs to an enclosing bean instance.
     */
    public class Result {
        private String weibo;
        private String email;
        private String standby;
        private String copyright;

        public String getWeibo() {
            return weibo;
        }

        public String getEmail() {
            return email;
        }

        public String getStandby() {
            return standby;
        }

        public String getCopyright() {
            return copyright;
        }
    }
}
