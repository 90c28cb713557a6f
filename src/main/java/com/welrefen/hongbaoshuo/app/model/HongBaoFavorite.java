/*
 * Serializable favourite-category row: id, link, name and count, all strings with getter and
 * setter pairs.
 */
package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;

/** A favourite category. */
public class HongBaoFavorite implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String favoriteLink;
	/**
	 * favoriteName is public, so it can be read or set directly as well as through its accessors.
	 */
	public String favoriteName;
	private String favoriteCount;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getFavoriteLink() { return favoriteLink; }
	public void setFavoriteLink(String favoriteLink) { this.favoriteLink = favoriteLink; }
	public String getFavoriteName() { return favoriteName; }
	public void setFavoriteName(String favoriteName) { this.favoriteName = favoriteName; }
	public String getFavoriteCount() { return favoriteCount; }
	public void setFavoriteCount(String favoriteCount) { this.favoriteCount = favoriteCount; }
}
