/*
 * Serializable brand record used for sorting, with the same fields as Contact; its constructor
 * leaves brand_cn null, which PinyinComparator needs set first.
 */
package cn.garmevio.photo.release.fruzzysearch;

import java.io.Serializable;

/**
 * 
 * 排序模型
 */
public class SortModel implements Serializable{

	private static final long serialVersionUID = 1L;
	public String brand_cn;
	public String brand_cn_py;
	public String brand_en;
	public String type;
	
	
	public SortModel(String brand_cn_py, String brand_en, String type_py) {
		super();
		this.brand_cn_py = brand_cn_py;
		this.brand_en = brand_en;
		this.type = type_py;
	}
	
	
}
