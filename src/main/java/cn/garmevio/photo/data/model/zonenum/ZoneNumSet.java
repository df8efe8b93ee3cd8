/*
 * Gson model of the calling-code list: its ZoneNumItem entries and an Integer per section_map key;
 * each stays null when its key is absent.
 */
package cn.garmevio.photo.data.model.zonenum;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Map;

public class ZoneNumSet {
    @SerializedName("section_map")
    private Map<String,Integer> sectionMap;
    @SerializedName("zone_num_item_list")
    private List<ZoneNumItem> zoneNumItemList;

    public Map<String,Integer> getSectionMap() {
        return sectionMap;
    }

    public List<ZoneNumItem> getZoneNumItemList() {
        return zoneNumItemList;
    }

}
