package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;
import java.util.List;

/** The list of SubjectItem one subject tab caches with FileCache. */
public class FavoriteHelper implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<SubjectItem> items;

	public List<SubjectItem> getItems() { return items; }
	public void setItems(List<SubjectItem> items) { this.items = items; }
}
