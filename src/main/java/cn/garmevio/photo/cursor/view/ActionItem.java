/*
 * Adds nothing to the parent item; it only passes the drawable and title on, so both types behave
 * the same.
 */
package cn.garmevio.photo.cursor.view;

import android.graphics.drawable.Drawable;

/**
 * 弹出菜单的一项（图标 + 标题），同 cn.garmevio.photo.view.ActionItem
 */
public class ActionItem extends cn.garmevio.photo.view.ActionItem {

    public ActionItem(Drawable drawable, String title) {
        super(drawable, title);
    }
}
