/*
 * Callback that the login background animation uses to make a page redraw its blurred view after
 * each frame.
 */
package cn.garmevio.photo.ui.login.listener;

import android.view.View;

/**
 * 登录背景动画每一帧后，让页面上的模糊输入框重新模糊
 */
public interface BlurInvalidateListener {
    void setBlurringView(View blurringView);

    void onInvalidate();
}
