/*
 * Label response shaped as a list of groups, each group a list of Results, so result.get(i).get(j)
 * is label j of group i. Entries are read-only, with no setters.
 */
package com.zenmevik.zouqi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 标签分组：result 的每一项为一组标签，每组选一个
 * 标签列表会存入本地，故可序列化
 */
public class LabelListBean extends CommonBean {

    private List<List<Result>> result;

    public List<List<Result>> getResult() {
        return result;
    }

    public class Result implements Serializable {
        private String id;
        private String name;
        private boolean selfPay;//是否为参与者自费的标签，选中时发布活动需填人均消费

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelfPay() {
            return selfPay;
        }
    }
}
