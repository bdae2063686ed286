package com.zenmevik.zouqi.bean;

/**
 * 提交评论的响应
 */
public class PostEvaluationBean extends CommonBean {
}
