/*
 * Orders SortModels by brand pinyin and, within one brand, by type, with null fields treated as
 * "".
 */
package cn.garmevio.photo.ui.send.fruzzysearch;

import java.util.Comparator;

/**
 * 拼音的比较器: by brand pinyin, then by type.
 */
public class PinyinComparator implements Comparator<SortModel> {

    public int compare(SortModel o1, SortModel o2) {
        String b1 = o1.brand_cn_py == null ? "" : o1.brand_cn_py;
        String b2 = o2.brand_cn_py == null ? "" : o2.brand_cn_py;
        if (b1.equals(b2)) {
            String t1 = o1.type == null ? "" : o1.type;
            String t2 = o2.type == null ? "" : o2.type;
            // String.compareTo compares UTF-16 code units, so it is case-sensitive: "Z1" sorts
            // before "a1".
            return t1.compareTo(t2);
        }
        return b1.compareTo(b2);
    }
}
