/*
 * One page of blog items, plus a flag that says whether more pages remain.
 */
package cn.garmevio.photo.attention;

import java.util.ArrayList;

public class BlogList {
	private boolean hasMore;

	private ArrayList<BlogNetInfomation> list;

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * Creates an empty list on the first read, so this getter never returns null, even after
	 * setList(null).
	 */
	public ArrayList<BlogNetInfomation> getList() {
		if (list == null) {
			list = new ArrayList<BlogNetInfomation>();
		}
		return list;
	}

	public void setList(ArrayList<BlogNetInfomation> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "BlogList [hasMore=" + hasMore + ", list=" + list + "]";
	}

}
