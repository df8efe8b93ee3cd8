/*
 * One page of comments plus hasMore, which tells whether another page exists. list stays null
 * until set, so callers must check it before iterating.
 */
package cn.garmevio.photo.homepage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of comments.
 */
public class MessageList implements Serializable {

    private ArrayList<MessageInfomation> list;
    private boolean hasMore;

    public ArrayList<MessageInfomation> getList() {
        return list;
    }

    public void setList(ArrayList<MessageInfomation> list) {
        this.list = list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
