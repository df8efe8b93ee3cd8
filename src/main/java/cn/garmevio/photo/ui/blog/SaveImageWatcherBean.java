/*
 * Holds the tapped image, ImageViews keyed by int, and the image URIs in one value whose fields
 * are set once in the constructor.
 */
package cn.garmevio.photo.ui.blog;

import android.net.Uri;
import android.util.SparseArray;
import android.widget.ImageView;

import java.util.List;

/**
 * 网页内点击图片时交给 BlogDetailActivity 显示大图的参数
 */
public class SaveImageWatcherBean {

    private final ImageView imageView;
    private final SparseArray<ImageView> mapping;
    /**
     * Kept by reference, so changes the caller makes to the list show through getDataList.
     */
    private final List<Uri> dataList;
    private final boolean isWorkInfo;

    public SaveImageWatcherBean(ImageView imageView, SparseArray<ImageView> mapping, List<Uri> dataList, boolean isWorkInfo) {
        this.imageView = imageView;
        this.mapping = mapping;
        this.dataList = dataList;
        this.isWorkInfo = isWorkInfo;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public SparseArray<ImageView> getMapping() {
        return mapping;
    }

    public List<Uri> getDataList() {
        return dataList;
    }
}
