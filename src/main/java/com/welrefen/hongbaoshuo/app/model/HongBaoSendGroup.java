/*
 * Serializable summary of a sent packet plus its receiver records. Several getters expose fields
 * under other names, so reading a value means pairing each getter with the setter that writes its
 * field. For example, getTotalAmount returns what setMoney stored.
 */
package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;
import java.util.List;

/** A sent red packet with its receivers; passed as extra "personalHongBaoRecordDetail". */
public class HongBaoSendGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String money;
	private String num;
	private String senderNickname;
	private String status;
	private String senderAvatar;
	private String templateLink;
	private String count;
	private String receivedMoney;
	private String myMoney;
	private String shareLink;
	private String templateName;
	/**
	 * Null until setRecords; the given list itself is stored, so later changes to it show through
	 * getRecords.
	 */
	private List<HongBaoRecord> records;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	/**
	 * Returns money, the value written by setMoney.
	 */
	public String getTotalAmount() { return money; }
	public void setMoney(String money) { this.money = money; }
	/**
	 * getTotalCount reads num (setNum), while getReceivedCount below reads count (setCount).
	 */
	public String getTotalCount() { return num; }
	public void setNum(String num) { this.num = num; }
	/**
	 * Returns senderNickname, written by setSenderNickname.
	 */
	public String getName() { return senderNickname; }
	public void setSenderNickname(String senderNickname) { this.senderNickname = senderNickname; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	/**
	 * getAvatarUrl returns senderAvatar; getTemplateUrl below returns templateLink.
	 */
	public String getAvatarUrl() { return senderAvatar; }
	public void setSenderAvatar(String senderAvatar) { this.senderAvatar = senderAvatar; }
	public String getTemplateUrl() { return templateLink; }
	public void setTemplateLink(String templateLink) { this.templateLink = templateLink; }
	public String getReceivedCount() { return count; }
	public void setCount(String count) { this.count = count; }
	/**
	 * getReceivedAmount reads receivedMoney; myMoney is a separate field with its own accessors.
	 */
	public String getReceivedAmount() { return receivedMoney; }
	public void setReceivedMoney(String receivedMoney) { this.receivedMoney = receivedMoney; }
	public String getMyMoney() { return myMoney; }
	public void setMyMoney(String myMoney) { this.myMoney = myMoney; }
	public String getShareLink() { return shareLink; }
	public void setShareLink(String shareLink) { this.shareLink = shareLink; }
	public String getTemplateName() { return templateName; }
	public void setTemplateName(String templateName) { this.templateName = templateName; }
	public List<HongBaoRecord> getRecords() { return records; }
	public void setRecords(List<HongBaoRecord> records) { this.records = records; }
}
