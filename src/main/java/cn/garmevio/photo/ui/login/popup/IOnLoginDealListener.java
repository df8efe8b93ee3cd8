/*
 * Callbacks for the choices in the other-login-methods popup.
 */
package cn.garmevio.photo.ui.login.popup;

/**
 * 其他登录方式弹窗的选择回调
 */
public interface IOnLoginDealListener {
    void onClickLoginQQ();

    void onClickLoginSina();

    void onClickAccountLogin();

    void onClickPhoneNumLogin();
}
