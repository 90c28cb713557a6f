/*
 * Four fields with getters and no setters, so a plain new ListData() has null texts and a comment
 * count of 0.
 */
package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;

/** A news row (NewsAdapter). */
public class ListData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String description;
	private String source;
	private int commentCount;

	public String getTitle() { return title; }
	public String getDescription() { return description; }
	public String getSource() { return source; }
	public int getCommentCount() { return commentCount; }
}
