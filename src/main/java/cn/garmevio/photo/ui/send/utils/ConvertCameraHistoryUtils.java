/*
 * Copies camera fields between the CameraBean that screens pass around and the CameraHistory row
 * stored by greenDAO.
 */
package cn.garmevio.photo.ui.send.utils;

import cn.garmevio.photo.data.db.table.CameraHistory;
import cn.garmevio.photo.data.model.send.CameraBean;

/**
 * Between the chosen camera and its history row.
 */
public class ConvertCameraHistoryUtils {

    /**
     * Leaves the id null, so the stored row gets a new key from greenDAO; a null bean gives null.
     */
    public static CameraHistory convert2History(CameraBean bean) {
        if (bean == null) {
            return null;
        }
        return new CameraHistory(null, bean.getBrand_cn(), bean.getBrand_en(), bean.getType(), bean.getBrand_id(),
                bean.getType_id(), bean.getCamera_brand_name(), bean.getCamera_model_name());
    }

    public static CameraBean convert2Bean(CameraHistory history) {
        return new CameraBean(history.getBrand_cn(), history.getBrand_en(), history.getType(), history.getBrand_id(),
                history.getType_id(), history.getCamera_brand_name(), history.getCamera_model_name());
    }
}
