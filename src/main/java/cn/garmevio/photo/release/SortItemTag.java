/*
 * Serializable state for one category entry: its display name, its index in the list, and whether
 * it is selected. ReleaseWorkSortActivity sets the selected flag, and its adapter rewrites the
 * index each time a cell is bound.
 */
package cn.garmevio.photo.release;

import java.io.Serializable;

public class SortItemTag implements Serializable {
	private static final long serialVersionUID = 1L;
	private String itemName;
	private int postion;
	private boolean isSelected;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public String toString() {
		return "SortItemTag [itemName=" + itemName + ", postion=" + postion
				+ ", isSelected=" + isSelected + "]";
	}

}
