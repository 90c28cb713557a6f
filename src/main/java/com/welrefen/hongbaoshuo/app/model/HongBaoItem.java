package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;

/** A withdrawal-log row (logo = money, time = status, status = create_time, title = channel). */
public class HongBaoItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String itemTitle;
	private String itemLogo;
	private String itemTime;
	private String itemStatus;

	public void setId(String id) { this.id = id; }
	public void setItemTitle(String itemTitle) { this.itemTitle = itemTitle; }
	public String getItemLogo() { return itemLogo; }
	public void setItemLogo(String itemLogo) { this.itemLogo = itemLogo; }
	public String getItemTime() { return itemTime; }
	public void setItemTime(String itemTime) { this.itemTime = itemTime; }
	public String getItemStatus() { return itemStatus; }
	public void setItemStatus(String itemStatus) { this.itemStatus = itemStatus; }
}
