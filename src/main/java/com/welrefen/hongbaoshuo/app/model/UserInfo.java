/*
 * Plain serializable holder for six user fields, all strings, read and written through getters and
 * setters with no checks, so any field may be null.
 */
package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;

/** A logged-in user: kept in AppContext, cached by FileCache, passed as extra "user". */
public class UserInfo implements Serializable {
	/**
	 * Fixed so that serialized copies still load after fields are added or removed; absent fields
	 * come back as null.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String mobile;
	private String nickname;
	private String avatar;
	private String gender;
	private String status;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getGender() { return gender; }
	public void setGender(String gender) { this.gender = gender; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
}
