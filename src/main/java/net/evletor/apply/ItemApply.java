package net.evletor.apply;

/**
 * One row of evletor_item_apply, plus itemName joined from evletor_item. applyAt is display text
 * formatted from the stored long applyAtByLong. applyStatus is set to 1 by cancel and 2 by
 * validate.
 */
public class ItemApply {

	private int applyID;

	private byte itemID;

	private int authorID;

	private String author;

	private String applyAt;

	private long applyAtByLong;

	private byte applyStatus;

	private String itemName;

	public int getApplyID() {
		return this.applyID;
	}

	public byte getApplyStatus() {
		return this.applyStatus;
	}

	public String getAuthor() {
		return this.author;
	}

	public int getAuthorID() {
		return this.authorID;
	}

	public byte getItemID() {
		return this.itemID;
	}

	public void setApplyID(int applyID) {
		this.applyID = applyID;
	}

	public void setApplyStatus(byte applyStatus) {
		this.applyStatus = applyStatus;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorID(int authorID) {
		this.authorID = authorID;
	}

	public void setItemID(byte itemID) {
		this.itemID = itemID;
	}

	public String getApplyAt() {
		return this.applyAt;
	}

	public long getApplyAtByLong() {
		return this.applyAtByLong;
	}

	public void setApplyAt(String applyAt) {
		this.applyAt = applyAt;
	}

	public void setApplyAtByLong(long applyAtByLong) {
		this.applyAtByLong = applyAtByLong;
	}

	public String getItemName() {
		return this.itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

}
