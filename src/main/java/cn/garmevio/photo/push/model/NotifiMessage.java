package cn.garmevio.photo.push.model;

import java.io.Serializable;

/**
 * One push message: its text, the unread counts it carries (-1 when absent) and, for a link
 * push, the page to open.
 */
public class NotifiMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String content;
    public boolean isLinkPage;
    public String link;
    public int noticeCount = -1;
    public int messageCount = -1;
    public int feedCount = -1;
    public int systemCount = -1;
}
