/*
 * Called to open the forgot-password page.
 */
package cn.garmevio.photo.ui.login.listener;

/**
 * 打开忘记密码页
 */
public interface OnToForgetPwListener {
    void onToForgetPw();
}
