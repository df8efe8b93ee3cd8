// Stand-in for the AMap search client's PoiItem (com.amap.api.services.core): one place of a search's page, as the
// stub server's place service (PlaceService) answers it.
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private final String typeDes;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet, String typeDes) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
        this.typeDes = typeDes;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    /** The place's name. */
    public String getTitle() {
        return title;
    }

    /** The place's address. */
    public String getSnippet() {
        return snippet;
    }

    /** The place's kind, as "category;subcategory". */
    public String getTypeDes() {
        return typeDes;
    }
}
