/*
 * Category tree response: each top-level Result holds a name and a list of Children, and only
 * Children carry an id and setters.
 */
package com.zenmevik.zouqi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 全部分类及其子分类
 * 选中的子分类随 Intent 返回，故可序列化
 */
public class CategoryListBean extends CommonBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public class Result implements Serializable {
        private String name;
        private List<Children> children;

        public String getName() {
            return name;
        }

        public List<Children> getChildren() {
            return children;
        }

        /**
         * As a non-static inner class, a serialized Children also carries its enclosing Result and
         * that Result's enclosing bean, which all serialize because CommonBean is Serializable.
         */
        public class Children implements Serializable {
            private String id;
            private String name;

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
        }
    }
}
