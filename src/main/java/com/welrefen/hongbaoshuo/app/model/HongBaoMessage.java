/*
 * Serializable message entry with eleven string fields, each with a getter and setter except
 * messageId, which has only a setter. Besides title and content it carries money, channel, arrive
 * time and reason.
 */
package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;

/** A "my messages" entry; passed as extra "hongBaoMessage". */
public class HongBaoMessage implements Serializable {
	/**
	 * A fixed id keeps the stream identity stable when the object is serialized for an extra.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * id and messageId are separate fields; getId returns id, and messageId is only written here.
	 */
	private String messageId;
	private String title;
	private String content;
	private String status;
	private String createTime;
	private String type;
	private String money;
	private String channel;
	/**
	 * arriveTime and createTime are plain text, so any time comparison needs parsing.
	 */
	private String arriveTime;
	private String reason;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public void setMessageId(String messageId) { this.messageId = messageId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getCreateTime() { return createTime; }
	public void setCreateTime(String createTime) { this.createTime = createTime; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getChannel() { return channel; }
	public void setChannel(String channel) { this.channel = channel; }
	public String getArriveTime() { return arriveTime; }
	public void setArriveTime(String arriveTime) { this.arriveTime = arriveTime; }
	public String getReason() { return reason; }
	public void setReason(String reason) { this.reason = reason; }
}
