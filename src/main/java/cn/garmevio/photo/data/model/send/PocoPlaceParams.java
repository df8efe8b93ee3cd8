/*
 * Carries one place with its coordinates, city code, names and poi type, read by Gson and
 * Serializable so it can be passed whole. Equality and hashing rest on poiId alone. Two instances
 * with the same poi id therefore count as one entry in sets and maps even when their titles,
 * coordinates or selected flags differ.
 */
package cn.garmevio.photo.data.model.send;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class PocoPlaceParams implements Serializable {
    @SerializedName("city_code")
    private String cityCode;
    @SerializedName("full_place_name")
    private String fullPlaceName;
    /**
     * Latitude and longitude are doubles and read 0.0 when the JSON omits them.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("poi_id")
    private String poiId;
    @SerializedName("poi_type")
    private String poiType;
    @SerializedName("title")
    private String title;
    /**
     * selected takes no part in equals or hashCode, so toggling it does not move the place within
     * a hash set.
     */
    @SerializedName("selected")
    private boolean selected;
    @SerializedName("city")
    private String city;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getFullPlaceName() {
        return fullPlaceName;
    }

    public void setFullPlaceName(String fullPlaceName) {
        this.fullPlaceName = fullPlaceName;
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

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPoiType() {
        return poiType;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * city can be set here, and Gson writes it under the city key.
     */
    public void setCity(String city) {
        this.city = city;
    }

    /** Places are equal by their poi id, as the older release's PocoPlaceParams are. */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof PocoPlaceParams && Objects.equals(poiId, ((PocoPlaceParams) obj).poiId);
    }

    /**
     * Objects.hashCode gives 0 for a null poiId, which fits equals, where two places with null ids
     * are equal.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(poiId);
    }
}
