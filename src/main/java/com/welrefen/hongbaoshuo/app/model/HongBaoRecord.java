/*
 * Serializable row with twelve string fields. All have getter and setter pairs except remark,
 * which can only be set. It carries sender avatar and nickname, category, money, receive and send
 * times, num, count, status and note.
 */
package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;

/** One row of the received/sent record lists, or one receiver of a sent packet. */
public class HongBaoRecord implements Serializable {
	/**
	 * A fixed id keeps the serialized form stable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String senderAvatar;
	private String senderNickname;
	private String category;
	private String money;
	/**
	 * receiveTime and sendTime are kept as text, so sorting or comparing them as times needs
	 * parsing first.
	 */
	private String receiveTime;
	/**
	 * num and count are distinct fields, each with its own accessors; neither is parsed or checked
	 * here.
	 */
	private String num;
	private String sendTime;
	private String status;
	private String count;
	/**
	 * remark and note are distinct fields: getNote reads note, while remark is only written.
	 */
	private String remark;
	private String note;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getSenderAvatar() { return senderAvatar; }
	public void setSenderAvatar(String senderAvatar) { this.senderAvatar = senderAvatar; }
	public String getSenderNickname() { return senderNickname; }
	public void setSenderNickname(String senderNickname) { this.senderNickname = senderNickname; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getReceiveTime() { return receiveTime; }
	public void setReceiveTime(String receiveTime) { this.receiveTime = receiveTime; }
	public String getNum() { return num; }
	public void setNum(String num) { this.num = num; }
	public String getSendTime() { return sendTime; }
	public void setSendTime(String sendTime) { this.sendTime = sendTime; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getCount() { return count; }
	public void setCount(String count) { this.count = count; }
	public void setRemark(String remark) { this.remark = remark; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
}
