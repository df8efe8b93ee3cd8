package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's API server: the start-screen ads (ui/ad).
 * <ul>
 * <li>rank/get_app_start_screen_ad: data is the list of the seed's "ads" whose begin_time and
 * end_time (unix seconds, 0 = open) hold now, each with the fields of ui/ad/model/NewAdBean (img,
 * url, is_full_screen, show_seconds).</li>
 * </ul>
 */
public class AdApi {

    @Route("rank/get_app_start_screen_ad")
    static Object getStartScreenAd(Call call) {
        long now = Store.now();
        JsonArray list = new JsonArray();
        synchronized (call.store) {
            for (JsonObject ad : call.store.table("ads")) {
                long begin = ad.has("begin_time") ? ad.get("begin_time").getAsLong() : 0;
                long end = ad.has("end_time") ? ad.get("end_time").getAsLong() : 0;
                if ((begin == 0 || begin <= now) && (end == 0 || now <= end)) {
                    list.add(ad);
                }
            }
        }
        return list;
    }
}
