/*
 * Serializable pair of CoverSize entries for one photo: a size165 entry and one for the original
 * size. It has plain accessors and a toString that prints both entries.
 */
package cn.garmevio.photo.attention;

import java.io.Serializable;

public class BlogPhoto implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * s165
	 */
	private CoverSize size165;
	
	/**
	 * 原始尺寸
	 */
	private CoverSize sizeOrigin;

	public CoverSize getSize165() {
		return size165;
	}

	public void setSize165(CoverSize size165) {
		this.size165 = size165;
	}

	public CoverSize getSizeOrigin() {
		return sizeOrigin;
	}

	public void setSizeOrigin(CoverSize sizeOrigin) {
		this.sizeOrigin = sizeOrigin;
	}

	@Override
	public String toString() {
		return "BlogPhoto [size165=" + size165 + ", sizeOrigin=" + sizeOrigin
				+ "]";
	}
	
	
	
}
