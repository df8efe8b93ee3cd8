/*
 * Holds one page of notices (a hasMore flag and a NoticeBean list) that Gson can fill and that
 * Java serialization can carry. Serializing it succeeds only if every NoticeBean in the list is
 * serializable too.
 */
package cn.garmevio.photo.data.model.message.notice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeSet implements Serializable {
	/**
	 * Fixed at 1; serialized forms stay compatible only while the fields keep matching.
	 */
	private static final long serialVersionUID = 1L;
	
	@Expose
	@SerializedName("hasMore")
    private boolean hasMore;
	/**
	 * Declared as the concrete ArrayList, so callers must pass an ArrayList to the setter rather
	 * than any List.
	 */
	@Expose
	@SerializedName("list")
    private ArrayList<NoticeBean> list;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public ArrayList<NoticeBean> getList() {
        return list;
    }

    public void setList(ArrayList<NoticeBean> list) {
        this.list = list;
    }

	/**
	 * The label reads "NoticBeanSet", which differs from the class name, so search logs by that
	 * text.
	 */
	@Override
	public String toString() {
		return "NoticBeanSet [ hasMore=" + hasMore
				+ ", list=" + list + "]";
	}
}
