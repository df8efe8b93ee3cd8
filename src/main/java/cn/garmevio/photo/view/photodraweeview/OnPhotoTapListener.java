/*
 * Callback for a tap inside the shown image, giving the tap point as fractions of the image's
 * width and height.
 */
package cn.garmevio.photo.view.photodraweeview;

import android.view.View;

/**
 * 点在图片上：x、y 是点击处在图片内的相对位置（0~1）
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
