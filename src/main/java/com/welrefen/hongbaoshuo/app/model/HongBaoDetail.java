/*
 * Serializable holder of an opened packet, with fifteen string fields filled through setters.
 * Avatar, money, status, platform logo, business image and content are the only ones read back,
 * several under names that differ from their fields.
 */
package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;

/** An opened red packet; passed as extra "caHongBaoDetail". */
public class HongBaoDetail implements Serializable {
	/**
	 * A fixed id keeps the serialized form matching across compatible changes when the object is
	 * passed as an extra.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String sendId;
	private String sender;
	private String logo;
	private String title;
	private String money;
	private String receiverMobile;
	private String status;
	private String srcLink;
	private String buyLink;
	private String productLink;
	private String sendTime;
	private String content;
	private String name;
	private String type;

	public void setId(String id) { this.id = id; }
	public void setSendId(String sendId) { this.sendId = sendId; }
	public void setSender(String sender) { this.sender = sender; }
	/**
	 * Returns the logo field set by setLogo.
	 */
	public String getAvatar() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
	public void setTitle(String title) { this.title = title; }
	/**
	 * money is text; any arithmetic on it needs parsing first.
	 */
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public void setReceiverMobile(String receiverMobile) { this.receiverMobile = receiverMobile; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	/**
	 * Returns srcLink, the value written by setSrcLink.
	 */
	public String getPlatformLogo() { return srcLink; }
	public void setSrcLink(String srcLink) { this.srcLink = srcLink; }
	public void setBuyLink(String buyLink) { this.buyLink = buyLink; }
	/**
	 * Returns productLink, the value written by setProductLink.
	 */
	public String getBusinessImage() { return productLink; }
	public void setProductLink(String productLink) { this.productLink = productLink; }
	public void setSendTime(String sendTime) { this.sendTime = sendTime; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public void setName(String name) { this.name = name; }
	public void setType(String type) { this.type = type; }
}
