/*
 * Holds the startup cover's data as filled through its setters; of its five fields only the author
 * can be read back, as getAuthor is the sole getter.
 */
package cn.garmevio.photo;

/**
 * 启动封面信息：图片地址、尺寸、作者与版本
 */
public class FrontPageInfo {
	private String front_page;
	private int width;
	private int height;
	private String author;
	private int front_page_ver;

	public void setFront_page(String front_page) {
		this.front_page = front_page;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setFront_page_ver(int front_page_ver) {
		this.front_page_ver = front_page_ver;
	}
}
