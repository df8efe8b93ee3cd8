/*
 * Holds one feed entry: a type String plus up to four payloads, which are a WorksInfo, an AdData,
 * a list of BestPocoerInfo and an untyped list. Each payload is null when its key is missing, so a
 * reader checks the one it uses.
 */
package cn.garmevio.photo.data.model.feed;

import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerInfo;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FeedItem {
    @SerializedName("act_data")
    private WorksInfo actData;
    @SerializedName("ad_data")
    private AdData adData;
    @SerializedName("best_poco_data")
    private List<BestPocoerInfo> bestPocoData;
    /**
     * cameramanDatas is a raw List, so Gson fills it with generic maps, lists, strings, doubles
     * and booleans instead of a typed class.
     */
    @SerializedName("cameraman_datas")
    private List cameramanDatas;
    @SerializedName("type")
    private String type;

    public WorksInfo getActData() {
        return actData;
    }

    public void setActData(WorksInfo actData) {
        this.actData = actData;
    }

    public AdData getAdData() {
        return adData;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    public List<BestPocoerInfo> getBestPocoData() {
        return bestPocoData;
    }

    public List getCameramanDatas() {
        return cameramanDatas;
    }

    public void setCameramanDatas(List cameramanDatas) {
        this.cameramanDatas = cameramanDatas;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
