/*
 * Serializable holder of a withdrawal row's id, channel, money, status and creation time, all
 * strings; money, status and createTime can be read back.
 */
package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;

/** A withdrawal-log row. */
public class HongBaoItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String channel;
	/**
	 * money is text; any sum or comparison needs parsing first.
	 */
	private String money;
	private String status;
	private String createTime;

	public void setId(String id) { this.id = id; }
	public void setChannel(String channel) { this.channel = channel; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getCreateTime() { return createTime; }
	public void setCreateTime(String createTime) { this.createTime = createTime; }
}
