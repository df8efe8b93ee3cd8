/*
 * Called to open the help page for users who cannot log in.
 */
package cn.garmevio.photo.ui.login.listener;

/**
 * 打开无法登录的帮助页
 */
public interface OnToHelpPageListener {
    void onToHelpPageListener();
}
