/*
 * Pairs a row position with its MessageInfomation entry, and DiscussMessageAdapter sets a new one
 * on each row container it binds.
 */
package cn.garmevio.photo.homepage;

//用于消息详情页面 item 的 tag
public class ReplayTag 
{
	private int position; // 当前item 的位置

	private MessageInfomation info; // poco 消息的 每一条详细信息

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public MessageInfomation getInfo() {
		return info;
	}

	public void setInfo(MessageInfomation info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return "ReplayTag [position=" + position + ", info=" + info + "]";
	}

}
