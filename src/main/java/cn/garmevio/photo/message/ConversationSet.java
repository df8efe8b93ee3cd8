/*
 * One page of conversation rows, plus a flag telling whether another page can be fetched; the list
 * is null, not empty, until setList is called.
 */
package cn.garmevio.photo.message;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of conversations.
 */
public class ConversationSet implements Serializable {

    private ArrayList<LetterMessageBean> list;
    private boolean hasMore;

    public ArrayList<LetterMessageBean> getList() {
        return list;
    }

    public void setList(ArrayList<LetterMessageBean> list) {
        this.list = list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
