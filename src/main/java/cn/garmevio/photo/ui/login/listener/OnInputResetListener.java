/*
 * Called when an input's content has been cleared.
 */
package cn.garmevio.photo.ui.login.listener;

/**
 * 输入内容被清空时回调
 */
public interface OnInputResetListener {
    void onInputReset();
}
