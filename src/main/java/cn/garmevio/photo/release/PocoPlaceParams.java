/*
 * Serializable holder for one place: POI id, city and city code, coordinates, full name, title,
 * POI type and a selected flag, so it can travel in intents and handler messages. Equality looks
 * only at poiId: two instances with the same poiId, or both with a null poiId, are equal whatever
 * their other fields hold. toString reports every field except selected.
 */
package cn.garmevio.photo.release;

import java.io.Serializable;

public class PocoPlaceParams implements Serializable {

	/**
	 * Fixed so the serialized form does not depend on a UID computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	
	private String poiId;
	private String city;
	private String cityCode;
	private double latitude;
	private double longitude;
	private String fullPlaceName;
	private String title;
	private String poiType;
	/**
	 * Not part of equals, hashCode or toString.
	 */
	private boolean selected;
	
	@Override
	public String toString() {
		return "PocoPlaceParams [poiId=" + poiId + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", fullPlaceName="
				+ fullPlaceName + ", title=" + title + ", poiType=" + poiType
				+ ", city=" + city + ", cityCode=" + cityCode + "]";
	}
	public String getPoiId() {
		return poiId;
	}
	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getFullPlaceName() {
		return fullPlaceName;
	}
	public void setFullPlaceName(String fullPlaceName) {
		this.fullPlaceName = fullPlaceName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPoiType() {
		return poiType;
	}
	public void setPoiType(String poiType) {
		this.poiType = poiType;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * Depends only on poiId, in step with equals. It leaves out selected.
	 */
	@Override
	public int hashCode() {
		return (poiId == null) ? 0 : poiId.hashCode();
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PocoPlaceParams other = (PocoPlaceParams) obj;
		// Null-safe: two null ids count as equal, and a null id never equals a non-null one.
		if (poiId == null ? other.poiId != null : !poiId.equals(other.poiId))
			return false;
		return true;
	}
	
	
	
}
