/*
 * A flat record of one camera model of one brand, built by ShottingToolManager.sortModels.
 */
package cn.garmevio.photo.ui.send.fruzzysearch;

import java.io.Serializable;

/**
 * 排序模型: one camera model of a brand, for the search list.
 */
public class SortModel implements Serializable {

    /**
     * A fixed version, so serialized instances stay readable as long as the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    public String brand_cn;
    /**
     * Pinyin of brand_cn from CharacterParser.getSelling; PinyinComparator sorts on it.
     */
    public String brand_cn_py;
    public String brand_en;
    public String type;
    /**
     * brand_id and type_id are set after construction and stay 0 when no id was found.
     */
    public int brand_id;
    public int type_id;

    public SortModel(String brand_cn, String brand_cn_py, String brand_en, String type) {
        this.brand_cn = brand_cn;
        this.brand_cn_py = brand_cn_py;
        this.brand_en = brand_en;
        this.type = type;
    }
}
