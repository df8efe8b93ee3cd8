package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the place service the app's AMap clients ask (the search and location stand-ins under
 * stubs/com/amap, through com.amap.api.services.core.PlaceService), on the API host. Its places are the table
 * "places" (seed-places.json: poi_id, title, address, latitude, longitude, type_code, type_des, city, city_code).
 * <ul>
 * <li>place/search (keywords, types "050000|100000", city, page_num from 0, page_size; latitude, longitude,
 * radius in metres and sort_by_distance for a search around a point): the places whose title holds the keyword,
 * whose kind falls in one of the types' categories, in the city (its code or name) and within the radius; one
 * page of them, {count, pois: [{poi_id, title, address, latitude, longitude, type_des, distance}]}.</li>
 * <li>place/regeo (latitude, longitude): the city, city code and address of the nearest place within 50 km
 * (empty when none is).</li>
 * </ul>
 */
public class PlaceApi {

    private static final double NEAR = 50000;

    @Route("place/search")
    static Object search(Call call) {
        String keyword = call.param("keywords", "").trim();
        String city = call.param("city", "");
        String types = call.param("types", "");
        boolean around = !call.param("latitude", "").isEmpty() && !call.param("longitude", "").isEmpty();
        double lat = around ? Double.parseDouble(call.param("latitude")) : 0;
        double lng = around ? Double.parseDouble(call.param("longitude")) : 0;
        double radius = Double.parseDouble(call.param("radius", "3000"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : call.store.select("places", null, null)) {
            JsonObject place = p.deepCopy();
            place.addProperty("distance", around ? Math.round(distance(place, lat, lng)) : 0);
            if (Store.str(place, "title").contains(keyword) && ofTypes(Store.str(place, "type_code"), types)
                    && (city.isEmpty() || city.equals(Store.str(place, "city_code"))
                    || Store.str(place, "city").startsWith(city))
                    && (!around || place.get("distance").getAsDouble() <= radius)) {
                found.add(place);
            }
        }
        if (around && Boolean.parseBoolean(call.param("sort_by_distance", "false"))) {
            found.sort(Comparator.comparingDouble(place -> place.get("distance").getAsDouble()));
        }
        int size = Math.max(1, call.intParam("page_size", 20));
        int from = Math.max(0, call.intParam("page_num", 0)) * size;
        JsonArray pois = new JsonArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            pois.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", found.size());
        data.add("pois", pois);
        return data;
    }

    @Route("place/regeo")
    static Object regeo(Call call) {
        double lat = Double.parseDouble(call.require("latitude"));
        double lng = Double.parseDouble(call.require("longitude"));
        JsonObject nearest = null;
        for (JsonObject place : call.store.select("places", null, null)) {
            if (distance(place, lat, lng) <= NEAR
                    && (nearest == null || distance(place, lat, lng) < distance(nearest, lat, lng))) {
                nearest = place;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("city", nearest == null ? "" : Store.str(nearest, "city"));
        data.addProperty("city_code", nearest == null ? "" : Store.str(nearest, "city_code"));
        data.addProperty("address", nearest == null ? "" : Store.str(nearest, "address"));
        return data;
    }

    /** A kind (a six-digit code) falls in a type when it starts with the type's code less its trailing "00"s. */
    private static boolean ofTypes(String kind, String types) {
        if (types.isEmpty()) {
            return true;
        }
        for (String type : types.split("\\|")) {
            if (!type.isEmpty() && kind.startsWith(type.replaceAll("(00)+$", ""))) {
                return true;
            }
        }
        return false;
    }

    /** Metres between the place and the point, on a sphere the size of the earth. */
    private static double distance(JsonObject place, double lat, double lng) {
        double p1 = Math.toRadians(place.get("latitude").getAsDouble());
        double p2 = Math.toRadians(lat);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng - place.get("longitude").getAsDouble());
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
