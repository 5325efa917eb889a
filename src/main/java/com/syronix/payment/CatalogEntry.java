package com.syronix.payment;

/**
 * One item of the app's catalog: the store's item id and its display name.
 */
public class CatalogEntry {

	public String itemId;

	public String itemName;

	public CatalogEntry(String itemId, String itemName) {
		this.itemId = itemId;
		this.itemName = itemName;
	}
}
