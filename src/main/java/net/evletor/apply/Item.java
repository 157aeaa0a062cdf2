/*
 * Plain data holder for one row of evletor_item, filled through the full constructor or the
 * setters and read back through the getters, with no checks on any value.
 */
package net.evletor.apply;

/**
 * One row of evletor_item: an item id, its name and its price.
 */
public class Item {

	/**
	 * A byte, so an id can only be from -128 to 127.
	 */
	private byte itemID;

	private String itemName;

	private int itemPrice;

	public Item() {
	}

	public Item(byte itemID, String itemName, int itemPrice) {
		this.itemID = itemID;
		this.itemName = itemName;
		this.itemPrice = itemPrice;
	}

	public byte getItemID() {
		return this.itemID;
	}

	public String getItemName() {
		return this.itemName;
	}

	public int getItemPrice() {
		return this.itemPrice;
	}

	public void setItemID(byte itemID) {
		this.itemID = itemID;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setItemPrice(int itemPrice) {
		this.itemPrice = itemPrice;
	}

}
