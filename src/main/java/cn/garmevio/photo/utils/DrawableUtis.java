/*
 * Loads drawable resources with explicit bounds and attaches one to a chosen side of a TextView.
 * Each set*Drawable method calls getDrawable, which sizes the bounds to the drawable's minimum
 * width and height, because setCompoundDrawables draws with the bounds already set on the
 * drawable. Every call passes null for the other three sides, so any drawable shown on those sides
 * before is removed.
 */
package cn.garmevio.photo.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * drawable相关的工具类
 */
public class DrawableUtis {
    /**
     * 将图片资源转为drawable
     */
    public static Drawable getDrawable(Resources resources, int drawableId) {
        // Resources.getDrawable throws Resources.NotFoundException when drawableId names no
        // resource, so callers must pass a valid id.
        Drawable drawable = resources.getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight()); // 设置边界
        return drawable;
    }

    /**
     * 将图片显示在文字的左边
     */
    public static void setLeftDrawable(View view, Resources resources, int drawableId) {
        if (view instanceof TextView) {
            ((TextView)view).setCompoundDrawables(getDrawable(resources, drawableId), null, null, null);
        }
        // A RadioButton is also a TextView, so for it both branches run. This second call replaces
        // the drawables set just above with a freshly loaded copy, and views of other types are
        // left unchanged.
        if (view instanceof RadioButton) {
            ((RadioButton)view).setCompoundDrawables(getDrawable(resources, drawableId), null, null, null);
        }
    }

    /**
     * 将图片显示在文字的上边
     */
    public static void setTopDrawable(View view, Resources resources, int drawableId) {
        if (view instanceof TextView) {
            ((TextView)view).setCompoundDrawables(null, getDrawable(resources, drawableId), null, null);
        }
        if (view instanceof RadioButton) {
            ((RadioButton)view).setCompoundDrawables(null, getDrawable(resources, drawableId), null, null);
        }
    }

    /**
     * 将图片显示在文字的右边
     */
    public static void setRightDrawable(View view, Resources resources, int drawableId) {
        if (view instanceof TextView) {
            ((TextView)view).setCompoundDrawables(null, null, getDrawable(resources, drawableId), null);
        }
        if (view instanceof RadioButton) {
            ((RadioButton)view).setCompoundDrawables(null, null, getDrawable(resources, drawableId), null);
        }
    }
    /**
     * 将图片显示在文字的下边
     */
    public static void setBottomDrawable(View view, Resources resources, int drawableId) {
        if (view instanceof TextView) {
            ((TextView)view).setCompoundDrawables(null, null, null, getDrawable(resources, drawableId));
        }
        if (view instanceof RadioButton) {
            ((RadioButton)view).setCompoundDrawables(null, null, null, getDrawable(resources, drawableId));
        }
    }
}
