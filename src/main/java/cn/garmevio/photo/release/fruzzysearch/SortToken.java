/*
 * Holds the initial-letter spelling, full pinyin and Chinese characters of one name; each field
 * starts as an empty string rather than null.
 */
package cn.garmevio.photo.release.fruzzysearch;

import java.io.Serializable;

/**
 * 用作拼音或者简拼返回的对象
 */
public class SortToken implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String simpleSpell = "";// 简拼
	public String wholeSpell = "";// 全拼
	public String chName = "";// 中文汉字

	@Override
	public String toString() {
		return "SortToken [simpleSpell=" + simpleSpell + ", wholeSpell="
				+ wholeSpell + ", chName=" + chName + "]";
	}
}
