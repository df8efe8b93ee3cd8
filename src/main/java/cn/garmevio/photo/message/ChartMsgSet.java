/*
 * Serializable holder for one batch of chat messages plus a flag set alongside it, with plain
 * getters, setters and a debug toString.
 */
package cn.garmevio.photo.message;

import java.io.Serializable;
import java.util.ArrayList;

public class ChartMsgSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean hasMore;
	/**
	 * The getter and setter pass this list reference straight through, so callers share one list
	 * object.
	 */
	private ArrayList<ChartMsgEntity> messageList;

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public ArrayList<ChartMsgEntity> getMessageList() {
		return messageList;
	}

	public void setMessageList(ArrayList<ChartMsgEntity> messageList) {
		this.messageList = messageList;
	}

	@Override
	public String toString() {
		return "PersonLetterMessageSet [hasMore=" + hasMore + ", messageList="
				+ messageList + "]";
	}

}
