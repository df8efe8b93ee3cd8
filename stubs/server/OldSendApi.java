package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's API server: what the H5 shell's older composer (sendPhoto) asks of its
 * hosts, as plain JSON arrays (no envelope). Topics are in seed-oldsend.json.
 * <ul>
 * <li>action/get_topic_txt_list.php: the topics (tag, desc, keyword) TopicListActivity lists.</li>
 * <li>action/app_at_list.php (user_id, mmk: the user's access token): the users user_id follows
 * (user_id, nickname), whom FriendActivity lists to @.</li>
 * </ul>
 */
public class OldSendApi {

    @Route(value = "action/get_topic_txt_list.php", raw = true)
    static Object topics(Call call) {
        JsonArray topics = new JsonArray();
        call.store.table("old_topics").forEach(topics::add);
        return topics;
    }

    @Route(value = "action/app_at_list.php", raw = true)
    static Object atList(Call call) {
        String userId = call.require("user_id");
        call.store.checkToken(userId, call.require("mmk"));
        JsonArray friends = new JsonArray();
        for (JsonObject f : call.store.select("follows", "user_id", userId)) {
            JsonObject user = call.store.user(Store.str(f, "follow_user_id"));
            JsonObject friend = new JsonObject();
            friend.addProperty("user_id", Store.str(f, "follow_user_id"));
            friend.addProperty("nickname", user == null ? "" : Store.str(user, "nickname"));
            friends.add(friend);
        }
        return friends;
    }
}
