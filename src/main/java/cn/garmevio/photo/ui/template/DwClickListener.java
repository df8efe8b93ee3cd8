/*
 * Callback a template page uses to report a click by type.
 */
package cn.garmevio.photo.ui.template;

/**
 * 模板页面点击回调，type 为点击的类型
 */
public interface DwClickListener {
    void onClickDw(String type);
}
