/*
 * Serializable value holder that pairs an integer layout type with a title string; it has only
 * getters, setters and a toString listing both fields.
 */
package cn.garmevio.photo.release;

import java.io.Serializable;

public class ShottingToolBean implements Serializable {
	private static final long serialVersionUID = 1L;
	protected int LayoutType;
	protected String title_node;
	public int getLayoutType() {
		return LayoutType;
	}
	public void setLayoutType(int layoutType) {
		LayoutType = layoutType;
	}
	public String getTitle_node() {
		return title_node;
	}
	public void setTitle_node(String title_node) {
		this.title_node = title_node;
	}
	@Override
	public String toString() {
		return "ShottingToolBean [LayoutType=" + LayoutType + ", title_node="
				+ title_node + "]";
	}
	
	
}
