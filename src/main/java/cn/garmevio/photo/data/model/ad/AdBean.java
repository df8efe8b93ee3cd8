/*
 * Holds one boot-screen ad as a serializable record: an id, an image url, several link urls, a
 * display time, begin and end strings, a selection weight, and an expiry flag with a clear time. A
 * caller either sets every field through the full constructor or starts from the empty constructor
 * and fills fields through setters, as the parser does.
 */
package cn.garmevio.photo.data.model.ad;

import java.io.Serializable;

public class AdBean implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable while the field layout stays compatible;
	 * changing it makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -586048164163468004L;
	private long id;
	private boolean isExpired;
	private long clearTime;
	private String imgUrl;
	private String tjUrl;
	private String qidaoUrl;
	private String clickUrl;
	/**
	 * The parser fills this from the probability_android key.
	 */
	private int probabilityIphone;
	private long showTime;
	private String beginTime;
	private String endTime;
	private String adCommonUrl;


	public AdBean(long id, boolean isExpired, long clearTime,
			String imgUrl, String tjUrl, String qidaoUrl, String clickUrl,
			int probabilityIphone, long showTime, String beginTime,
			String endTime, String adCommonUrl) {
		super();
		this.id = id;
		this.isExpired = isExpired;
		this.clearTime = clearTime;
		this.imgUrl = imgUrl;
		this.tjUrl = tjUrl;
		this.qidaoUrl = qidaoUrl;
		this.clickUrl = clickUrl;
		this.probabilityIphone = probabilityIphone;
		this.showTime = showTime;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.adCommonUrl = adCommonUrl;
	}


	/**
	 * Leaves every field at its default (0, false, null) until setters fill it.
	 */
	public AdBean() {
	}


	public String getAdCommonUrl() {
		return adCommonUrl;
	}

	public void setAdCommonUrl(String adCommonUrl) {
		this.adCommonUrl = adCommonUrl;
	}


	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public long getShowTime() {
		return showTime;
	}

	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}

	public int getProbabilityIphone() {
		return probabilityIphone;
	}

	public void setProbabilityIphone(int probabilityIphone) {
		this.probabilityIphone = probabilityIphone;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getQidaoUrl() {
		return qidaoUrl;
	}

	public void setQidaoUrl(String qidaoUrl) {
		this.qidaoUrl = qidaoUrl;
	}

	public String getTjUrl() {
		return tjUrl;
	}

	public void setTjUrl(String tjUrl) {
		this.tjUrl = tjUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * isExpired and getIsExpired read the same field, and setExpired and setIsExpired write it, so
	 * either pair gives the same result.
	 */
	public boolean isExpired() {
		return isExpired;
	}
	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}
	public boolean getIsExpired() {
		return isExpired;
	}
	public void setIsExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}
	public long getClearTime() {
		return clearTime;
	}
	public void setClearTime(long clearTime) {
		this.clearTime = clearTime;
	}
}
