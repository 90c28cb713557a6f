/*
 * Serializable holder with eight string fields; inTurn and status can be set but are not read back
 * here.
 */
package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;

/** A subject grid cell or a favourited template. */
public class SubjectItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String inTurn;
	private String status;
	private String link;
	/**
	 * subjectId and subjectName name the subject and templateId the template; id is separate from
	 * all three.
	 */
	private String subjectId;
	private String subjectName;
	private String templateId;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setInTurn(String inTurn) { this.inTurn = inTurn; }
	public void setStatus(String status) { this.status = status; }
	/**
	 * Returns the link field written by setLink.
	 */
	public String getImageUrl() { return link; }
	public void setLink(String link) { this.link = link; }
	public String getSubjectId() { return subjectId; }
	public void setSubjectId(String subjectId) { this.subjectId = subjectId; }
	public String getSubjectName() { return subjectName; }
	public void setSubjectName(String subjectName) { this.subjectName = subjectName; }
	public String getTemplateId() { return templateId; }
	public void setTemplateId(String templateId) { this.templateId = templateId; }
}
