package cn.garmevio.photo.view.photodraweeview;

import android.view.View;

/**
 * 点在 View 上（含图片外的空白）：x、y 是点击处的像素坐标
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
