package cn.garmevio.photo.release;

import java.io.Serializable;

/**
 * A place record that is passed between screens and handler messages. It is Serializable so it can
 * travel in extras.
 */
public class PocoPlaceParams implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String poiId;
	private String city;
	private String cityCode;
	private double latitude;
	private double longitude;
	private String fullPlaceName;
	private String title;
	private String poiType;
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
	 * Mixes city, cityCode, fullPlaceName, coordinates, poiType and title. It leaves out poiId and
	 * selected.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((city == null) ? 0 : city.hashCode());
		result = prime * result
				+ ((cityCode == null) ? 0 : cityCode.hashCode());
		result = prime * result
				+ ((fullPlaceName == null) ? 0 : fullPlaceName.hashCode());
		long temp;
		temp = Double.doubleToLongBits(latitude);
		// Folds the 64-bit bit pattern of the double into an int by XOR-ing its high half with its
		// low half.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(longitude);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((poiType == null) ? 0 : poiType.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}
	/**
	 * Equality depends only on poiId. Two places with null poiId are equal, and selected is
	 * ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PocoPlaceParams other = (PocoPlaceParams) obj;
		if (poiId == null ? other.poiId != null : !poiId.equals(other.poiId))
			return false;
		return true;
	}
	
	
	
}
