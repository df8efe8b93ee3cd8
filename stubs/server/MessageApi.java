package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's API server: the "message" endpoints of the message list and the chat
 * (ui/message/fragment/MessageFragment, ui/message/ChatActivity and their view models).
 * <ul>
 * <li>message/get_message_list (user_id, access_token, start, length): the user's chat threads
 * (newest first), then one "notice" row and one row per official account; fields of
 * data/model/message/list/MsgInfo.</li>
 * <li>message/get_notify (user_id, thread_id or receiver_user_id, start, length): a page of a
 * chat, counted from the newest message, newest first within the page as ChatActivity reads it
 * (data/model/chat/list); the other side's messages become read.</li>
 * <li>message/create_notify (user_id, receiver_user_id, content): sends a message, making the
 * thread when the two have none; an empty content, or a receiver who blacklisted the sender, is
 * refused (40001).</li>
 * <li>message/delete_thread, clear_notify_msg, clear_official_msg: delete a thread, mark the
 * reminders or an official account's messages read.</li>
 * <li>message/get_remind_list (user_id, start, length), message/get_official_list (user_id,
 * official_id): the reminders or an official account's messages to the user, newest first.</li>
 * <li>message/get_count_list (user_id, access_token): unread counts [{type, count}] of
 * "message" (chat messages to the user), "notice" (reminders) and "feed", "fans" (kept by no
 * table here: 0).</li>
 * </ul>
 * Tables: "chat_threads" (thread_id, users [a, b]), "chat_messages" (message_id, thread_id,
 * user_id, content, time, read), "reminds" (user_id, from_user_id, content, time, read), "officials"
 * (official_id, nickname, avatar), "official_messages" (official_id, user_id, content, time, read).
 */
public class MessageApi {

    @Route("message/get_message_list")
    static Object getMessageList(Call call) {
        String uid = Store.str(call.user(), "user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject thread : threadsOf(call.store, uid)) {
            String threadId = Store.str(thread, "thread_id");
            String other = otherUser(thread, uid);
            JsonObject last = null;
            int unread = 0;
            for (JsonObject m : call.store.select("chat_messages", "thread_id", threadId)) {
                if (last == null || time(m) >= time(last)) {
                    last = m;
                }
                if (other.equals(Store.str(m, "user_id")) && !m.has("read")) {
                    unread++;
                }
            }
            JsonObject user = call.store.user(other);
            JsonObject row = new JsonObject();
            row.addProperty("type", "chat");
            row.addProperty("thread_id", threadId);
            row.addProperty("user_id", other);
            row.addProperty("nickname", user == null ? "" : Store.str(user, "nickname"));
            row.addProperty("avatar", user == null ? "" : call.base + Store.str(user, "avatar"));
            row.addProperty("content", last == null ? "" : Store.str(last, "content"));
            row.addProperty("time", last == null ? 0 : time(last));
            row.addProperty("unread", unread);
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()).reversed());
        rows.add(summary("notice", "notice", null, null, call.store.select("reminds", "user_id", uid)));
        for (JsonObject official : call.store.select("officials", null, null)) {
            String id = Store.str(official, "official_id");
            List<JsonObject> msgs = new ArrayList<>();
            for (JsonObject m : call.store.select("official_messages", "official_id", id)) {
                if (uid.equals(Store.str(m, "user_id"))) {
                    msgs.add(m);
                }
            }
            JsonObject row = summary("official", null, Store.str(official, "nickname"),
                    call.base + Store.str(official, "avatar"), msgs);
            row.addProperty("official_id", id);
            rows.add(row);
        }
        return page(rows, call.intParam("start", 0), call.intParam("length", 20));
    }

    private static JsonObject summary(String type, String threadId, String nickname, String avatar,
                                      List<JsonObject> msgs) {
        JsonObject last = null;
        int unread = 0;
        for (JsonObject m : msgs) {
            if (last == null || time(m) >= time(last)) {
                last = m;
            }
            if (!m.has("read")) {
                unread++;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        if (threadId != null) {
            row.addProperty("thread_id", threadId);
        }
        if (nickname != null) {
            row.addProperty("nickname", nickname);
            row.addProperty("avatar", avatar);
        }
        row.addProperty("content", last == null ? "" : Store.str(last, "content"));
        row.addProperty("time", last == null ? 0 : time(last));
        row.addProperty("unread", unread);
        return row;
    }

    @Route("message/get_remind_list")
    static Object getRemindList(Call call) {
        String uid = Store.str(call.user(), "user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : call.store.select("reminds", "user_id", uid)) {
            JsonObject row = new JsonObject();
            String from = Store.str(m, "from_user_id");
            JsonObject user = call.store.user(from);
            row.addProperty("user_id", from);
            row.addProperty("nickname", user == null ? "" : Store.str(user, "nickname"));
            row.addProperty("avatar", user == null ? "" : call.base + Store.str(user, "avatar"));
            row.addProperty("content", Store.str(m, "content"));
            row.addProperty("time", time(m));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong(MessageApi::time).reversed());
        return page(rows, call.intParam("start", 0), call.intParam("length", 20));
    }

    @Route("message/get_official_list")
    static Object getOfficialList(Call call) {
        String uid = Store.str(call.user(), "user_id");
        String officialId = call.require("official_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : call.store.select("official_messages", "official_id", officialId)) {
            if (uid.equals(Store.str(m, "user_id"))) {
                JsonObject row = new JsonObject();
                row.addProperty("content", Store.str(m, "content"));
                row.addProperty("time", time(m));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong(MessageApi::time).reversed());
        return page(rows, call.intParam("start", 0), call.intParam("length", 20));
    }

    @Route("message/get_count_list")
    static Object getCountList(Call call) {
        String uid = Store.str(call.user(), "user_id");
        int message = 0;
        for (JsonObject thread : threadsOf(call.store, uid)) {
            for (JsonObject m : call.store.select("chat_messages", "thread_id", Store.str(thread, "thread_id"))) {
                if (!uid.equals(Store.str(m, "user_id")) && !m.has("read")) {
                    message++;
                }
            }
        }
        int notice = 0;
        for (JsonObject m : call.store.select("reminds", "user_id", uid)) {
            if (!m.has("read")) {
                notice++;
            }
        }
        JsonArray list = new JsonArray();
        list.add(count("message", message));
        list.add(count("notice", notice));
        list.add(count("feed", 0));
        list.add(count("fans", 0));
        return list;
    }

    private static JsonObject count(String type, int count) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("count", count);
        return row;
    }

    @Route("message/get_notify")
    static Object getNotify(Call call) {
        String uid = Store.str(call.user(), "user_id");
        JsonObject thread = findThread(call, uid, false);
        List<JsonObject> msgs = thread == null ? new ArrayList<>()
                : call.store.select("chat_messages", "thread_id", Store.str(thread, "thread_id"));
        msgs.sort(Comparator.comparingLong(MessageApi::time).reversed());
        int start = Math.max(0, call.intParam("start", 0));
        int length = Math.max(1, call.intParam("length", 20));
        JsonArray list = new JsonArray();
        int end = Math.min(msgs.size(), start + length);
        for (int i = start; i < end; i++) {
            JsonObject m = msgs.get(i);
            if (!uid.equals(Store.str(m, "user_id"))) {
                m.addProperty("read", true);
            }
            JsonObject user = call.store.user(Store.str(m, "user_id"));
            JsonObject item = new JsonObject();
            item.addProperty("message_id", m.get("message_id").getAsInt());
            item.addProperty("user_id", Store.str(m, "user_id"));
            item.addProperty("avatar", user == null ? "" : call.base + Store.str(user, "avatar"));
            item.addProperty("content", Store.str(m, "content"));
            item.addProperty("time", time(m));
            item.addProperty("status", 0);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("has_more", end < msgs.size());
        return data;
    }

    @Route("message/create_notify")
    static Object createNotify(Call call) {
        String uid = Store.str(call.user(), "user_id");
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            throw new ApiError(40001, "内容不能为空");
        }
        String receiver = call.require("receiver_user_id");
        call.store.get("users", "user_id", receiver, "用户不存在");
        if (WorksApi.has(call, "blacklists", "blacklist_user_id", uid, receiver)) {
            throw new ApiError(40001, "对方已将你拉黑");
        }
        JsonObject thread = findThread(call, uid, true);
        JsonObject m = new JsonObject();
        m.addProperty("thread_id", Store.str(thread, "thread_id"));
        m.addProperty("user_id", uid);
        m.addProperty("content", content);
        m.addProperty("time", Store.now());
        call.store.add("chat_messages", "message_id", m);
        JsonObject data = new JsonObject();
        data.addProperty("message_id", Store.str(m, "message_id"));
        data.addProperty("thread_id", Store.str(thread, "thread_id"));
        return data;
    }

    @Route("message/delete_thread")
    static Object deleteThread(Call call) {
        String uid = Store.str(call.user(), "user_id");
        String threadId = call.require("thread_id");
        JsonObject thread = call.store.get("chat_threads", "thread_id", threadId, "会话不存在");
        if (!hasUser(thread, uid)) {
            throw new ApiError(ApiError.NOT_FOUND, "会话不存在");
        }
        call.store.remove("chat_threads", "thread_id", threadId);
        call.store.remove("chat_messages", "thread_id", threadId);
        return null;
    }

    @Route("message/clear_notify_msg")
    static Object clearNotify(Call call) {
        String uid = Store.str(call.user(), "user_id");
        for (JsonObject m : call.store.select("reminds", "user_id", uid)) {
            m.addProperty("read", true);
        }
        return null;
    }

    @Route("message/clear_official_msg")
    static Object clearOfficial(Call call) {
        String uid = Store.str(call.user(), "user_id");
        String officialId = call.require("official_id");
        for (JsonObject m : call.store.select("official_messages", "official_id", officialId)) {
            if (uid.equals(Store.str(m, "user_id"))) {
                m.addProperty("read", true);
            }
        }
        return null;
    }

    /** The thread named by thread_id, else the one of the user with receiver_user_id (made when asked). */
    private static JsonObject findThread(Call call, String uid, boolean create) {
        String threadId = call.param("thread_id", "");
        if (!threadId.isEmpty()) {
            JsonObject thread = call.store.find("chat_threads", "thread_id", threadId);
            if (thread != null && hasUser(thread, uid)) {
                return thread;
            }
        }
        String other = call.param("receiver_user_id", "");
        for (JsonObject thread : threadsOf(call.store, uid)) {
            if (otherUser(thread, uid).equals(other)) {
                return thread;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject thread = new JsonObject();
        JsonArray users = new JsonArray();
        users.add(uid);
        users.add(other);
        thread.add("users", users);
        return call.store.add("chat_threads", "thread_id", thread);
    }

    private static List<JsonObject> threadsOf(Store store, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject thread : store.select("chat_threads", null, null)) {
            if (hasUser(thread, uid)) {
                out.add(thread);
            }
        }
        return out;
    }

    private static boolean hasUser(JsonObject thread, String uid) {
        return thread.getAsJsonArray("users").contains(new com.google.gson.JsonPrimitive(uid));
    }

    private static String otherUser(JsonObject thread, String uid) {
        for (com.google.gson.JsonElement e : thread.getAsJsonArray("users")) {
            if (!uid.equals(e.getAsString())) {
                return e.getAsString();
            }
        }
        return uid;
    }

    private static long time(JsonObject row) {
        return row.has("time") ? row.get("time").getAsLong() : 0;
    }

    private static JsonObject page(List<JsonObject> rows, int start, int length) {
        JsonArray list = new JsonArray();
        int end = Math.min(rows.size(), Math.max(0, start) + Math.max(1, length));
        for (int i = Math.max(0, start); i < end; i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("has_more", end < rows.size());
        data.addProperty("total", rows.size());
        return data;
    }
}
