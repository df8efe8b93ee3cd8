package cn.garmevio.photo.ui.main.event;

/**
 * 首页第一次切换到其他选项卡时发出，用于关闭滑动引导
 */
public class NotifyGuideScrollBean {
}
