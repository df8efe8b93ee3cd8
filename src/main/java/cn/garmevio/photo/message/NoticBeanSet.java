/*
 * One page of notices, with a flag telling whether a further page exists; the list starts null,
 * and a null page is distinct from an empty one.
 */
package cn.garmevio.photo.message;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of notices.
 */
public class NoticBeanSet implements Serializable {

    private ArrayList<NoticBean> list;
    private boolean hasMore;

    public ArrayList<NoticBean> getList() {
        return list;
    }

    public void setList(ArrayList<NoticBean> list) {
        this.list = list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
