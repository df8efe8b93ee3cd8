package cn.garmevio.photo.ui.main.event;

/**
 * 登录成功后通过EventBus通知已打开的页面刷新
 */
public class NotifyLoginSuccess {
}
