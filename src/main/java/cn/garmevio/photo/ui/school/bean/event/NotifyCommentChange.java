package cn.garmevio.photo.ui.school.bean.event;

/**
 * Posted when a tutor's comment on a work was sent, so the work's screen redraws it.
 */
public class NotifyCommentChange {
}
