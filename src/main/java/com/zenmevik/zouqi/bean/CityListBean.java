/*
 * City or district list response whose entries implement ISortModel and offer the plain name as
 * the sort key. Each entry only stores sortLetters as set from outside; nothing here derives it,
 * so it is null until setSortLetters is called.
 */
package com.zenmevik.zouqi.bean;

import com.drasalin.interfaces.ISortModel;

import java.io.Serializable;
import java.util.List;

/**
 * 城市或区县列表
 * 城市按名称首字母分组显示；区县列表会存入本地，故可序列化
 */
public class CityListBean extends CommonBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public class Result implements ISortModel, Serializable {
        /**
         * A numeric id, unlike the string ids in the other list beans; it reads 0 if never set.
         */
        private int id;
        private String name;
        private String sortLetters;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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
            return name;
        }
    }
}
