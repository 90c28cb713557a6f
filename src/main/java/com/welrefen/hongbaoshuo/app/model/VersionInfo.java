/*
 * Plain serializable holder for an offered version: download URL, numeric code, name, OS and
 * description, stored without any checks.
 */
package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;

/** The latest app version the server offers. */
public class VersionInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String url;
	/**
	 * Stays 0 if never set, so any real version code compares as higher.
	 */
	private int versionCode;
	private String versionName;
	private String os;
	private String description;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public int getVersionCode() { return versionCode; }
	public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
	public String getVersionName() { return versionName; }
	public void setVersionName(String versionName) { this.versionName = versionName; }
	public void setOs(String os) { this.os = os; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
}
