/*
 * Orders SortModel items by brand_cn, then by type when brand_cn is equal; a null in either field
 * makes compare throw.
 */
package cn.garmevio.photo.release.fruzzysearch;

import java.util.Comparator;

/**
 *
 * 拼音的比较器实体
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		if (o1.brand_cn.equals(o2.brand_cn)) {
			return o1.type.compareTo(o2.type);
		}else{
			return o1.brand_cn.compareTo(o2.brand_cn);
		}
	}



}
