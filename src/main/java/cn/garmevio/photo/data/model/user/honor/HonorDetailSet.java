/*
 * Bundles a HonorSet under honor_data with a BaseDataListData batch of WorksInfo under info_data,
 * and each getter returns null when its key is missing.
 */
package cn.garmevio.photo.data.model.user.honor;

import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import com.google.gson.annotations.SerializedName;

public class HonorDetailSet {
    @SerializedName("honor_data")
    private HonorSet honorData;
    @SerializedName("info_data")
    private BaseDataListData<WorksInfo> infoData;

    public HonorSet getHonorData() {
        return honorData;
    }

    public BaseDataListData<WorksInfo> getInfoData() {
        return infoData;
    }

}
