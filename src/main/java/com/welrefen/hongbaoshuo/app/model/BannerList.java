/*
 * Wraps the banner list in one Serializable object; items stays null until setBanners is called.
 */
package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;
import java.util.List;

/** The banners, cached with FileCache under "banner_key". */
public class BannerList implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Banner> items;

	public List<Banner> getItems() { return items; }
	public void setBanners(List<Banner> items) { this.items = items; }
}
