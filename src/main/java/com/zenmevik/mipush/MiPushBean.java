/*
 * Push payload holding a numeric message type and a related id string, read through getters.
 */
package com.zenmevik.mipush;

/**
 * 推送消息内容（json）：type 消息类型，id 相关的消息或活动 id
 */
public class MiPushBean {

	private int type;
	private String id;

	public int getType() {
		return type;
	}

	public String getId() {
		return id;
	}
}
