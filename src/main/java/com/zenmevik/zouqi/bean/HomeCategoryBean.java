/*
 * Home-page hot-category response. Each Result carries an id, a name and an image address. As a
 * Serializable inner class it brings its enclosing bean along when serialized, which works because
 * CommonBean is Serializable too.
 */
package com.zenmevik.zouqi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页热门分类，点击后随 Intent 传给活动列表，故可序列化
 */
public class HomeCategoryBean extends CommonBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public class Result implements Serializable {
        private String id;
        private String name;
        private String picUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
