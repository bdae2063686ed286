package com.zenmevik.zouqi.bean;

import java.io.Serializable;

/**
 * 接口响应的公共部分：code 为 200 时成功，否则 message 为提示信息
 * 其它响应类继承本类，再加上各自的 result
 */
public class CommonBean implements Serializable {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
