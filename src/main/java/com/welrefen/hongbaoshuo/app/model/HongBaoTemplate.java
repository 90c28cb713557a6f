/*
 * Serializable template holder with eight string fields plus a boolean. Only id, price, amount,
 * favorite, link and the boolean isFavorite can be read back; the rest are only set.
 */
package com.welrefen.hongbaoshuo.app.model;

import java.io.Serializable;

/** A red-packet template of a subject; passed as extra "hongbaotemplate". JSON "price" is the fixed-amount flag, "type" the amount. */
public class HongBaoTemplate implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String templateName;
	private String subjectId;
	private String inTurn;
	/**
	 * price and amount are strings, returned unparsed by getPrice and getAmount.
	 */
	private String price;
	private String amount;
	/**
	 * favorite (a string) and isFavorite (a boolean) are separate fields: isFavorite() reads only
	 * the boolean set by setIsFavorite, never the string.
	 */
	private String favorite;
	private String link;
	private boolean isFavorite;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public void setTemplateName(String templateName) { this.templateName = templateName; }
	public void setSubjectId(String subjectId) { this.subjectId = subjectId; }
	public void setInTurn(String inTurn) { this.inTurn = inTurn; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getAmount() { return amount; }
	public void setAmount(String amount) { this.amount = amount; }
	public String getFavorite() { return favorite; }
	public void setFavorite(String favorite) { this.favorite = favorite; }
	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }
	public boolean isFavorite() { return isFavorite; }
	public void setIsFavorite(boolean isFavorite) { this.isFavorite = isFavorite; }
}
