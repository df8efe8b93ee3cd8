/*
 * Epoxy model for a row of recommended photographers; bind hands the whole list to CameramanView.
 */
package cn.garmevio.photo.ui.feed.adapter;

import cn.garmevio.photo.ui.feed.view.CameramanView;
import cn.garmevio.photo.ui.user.bean.CameramanBean;

import com.airbnb.epoxy.EpoxyModel;

import java.util.List;

/**
 * 推荐摄影师一行，数据由生成的 CameramanModel_ 设置
 */
public abstract class CameramanModel extends EpoxyModel<CameramanView> {

    /**
     * Package-private so the generated subclass can set it.
     */
    List<CameramanBean> cameramanDatas;

    @Override
    public void bind(CameramanView view) {
        view.setCameramans(cameramanDatas);
    }
}
