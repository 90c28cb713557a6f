/*
 * Serializable holder of a banner's id, name, subject id and three links, all strings, so it can
 * be written out inside BannerList.
 */
package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;

/** A home-page banner. */
public class Banner implements Serializable {
	/**
	 * A fixed id keeps stored copies readable after compatible field changes; FileCache.loadObject
	 * returns null when they no longer are.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String subjectId;
	private String adLink;
	private String detailLink;
	private String btnLink;

	public void setId(String id) { this.id = id; }
	/**
	 * Reads the name field that setName writes.
	 */
	public String getBannerName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSubjectId() { return subjectId; }
	public void setSubjectId(String subjectId) { this.subjectId = subjectId; }
	public String getAdLink() { return adLink; }
	public void setAdLink(String adLink) { this.adLink = adLink; }
	public String getDetailLink() { return detailLink; }
	public void setDetailLink(String detailLink) { this.detailLink = detailLink; }
	public String getBtnLink() { return btnLink; }
	public void setBtnLink(String btnLink) { this.btnLink = btnLink; }
}
