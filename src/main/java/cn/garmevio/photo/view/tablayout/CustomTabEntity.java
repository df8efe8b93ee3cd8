/*
 * Describes one CommonTabLayout tab: a title, which may be empty, and drawable ids for the
 * selected and unselected icons, where 0 means none.
 */
package cn.garmevio.photo.view.tablayout;

import androidx.annotation.DrawableRes;

/**
 * CommonTabLayout 的一个标签：标题和选中、未选中图标
 */
public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
