/*
 * Groups the CoverSize entries of one cover image, one per size. It only stores the entries and
 * prints them.
 */
package cn.garmevio.photo.attention;

import java.io.Serializable;

/**
 * 封面各尺寸信息
 */
public class Cover implements Serializable {

	private static final long serialVersionUID = 10001L;
	/**
	 * 145尺寸缩略图
	 */
	private CoverSize  size145;

	/**
	 * 440尺寸缩略图
	 */
	private CoverSize size440;
	

	/**
	 * 750尺寸缩略图
	 */
	private CoverSize  size750;
	
	/**
	 * 原始尺寸
	 */
	private CoverSize size;

	public CoverSize getSize() {
		return size;
	}

	public void setSize(CoverSize size) {
		this.size = size;
	}

	@Override
	public String toString() {
		return "Cover [size145=" + size145 + ", size440=" + size440
				+ ", size750=" + size750 + ", size=" + size + "]";
	}

	public CoverSize getSize145() {
		return size145;
	}

	public void setSize145(CoverSize size145) {
		this.size145 = size145;
	}

	/**
	 * The list adapter tries this entry first and turns to getSize750 only when this URL is empty.
	 * If both URLs are empty, the row hides its image.
	 */
	public CoverSize getSize440() {
		return size440;
	}

	public void setSize440(CoverSize size440) {
		this.size440 = size440;
	}

	/**
	 * When size440 has a URL, the adapter still reads this entry and passes its URL to the image
	 * listener.
	 */
	public CoverSize getSize750() {
		return size750;
	}

	public void setSize750(CoverSize size750) {
		this.size750 = size750;
	}
	
	
	
}
