/*
 * Serializable holder of an inbox packet's id, logo, title, send time and subtitle, each kept as a
 * string.
 */
package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;

/** An un-opened red packet in the inbox. */
public class HongBaoContent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String logo;
	private String title;
	/**
	 * sendTime is kept as text, so comparing or formatting it as a time needs parsing first.
	 */
	private String sendTime;
	private String subtitle;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getSendTime() { return sendTime; }
	public void setSendTime(String sendTime) { this.sendTime = sendTime; }
	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
}
