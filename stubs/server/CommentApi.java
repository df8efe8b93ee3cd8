package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's API server: the comments of a work (ui/reply FetchCommentViewModel,
 * AddCommentViewModel, AddReplyViewModel, DeleteCommentViewModel, CommentDealViewModel,
 * ui/blog BlogDetailCommentsViewModel, FastMsgViewModel, ReportCommentViewModel). Rows of the
 * table "comments" (comment_id, works_id, user_id, content, reply_to, create_time): reply_to empty
 * is a first-layer comment, else the id of the first-layer comment it hangs under (to_user_id
 * names whom it answers). They are answered in the fields of data/model/reply/list
 * FirstLayerReplyList and SecondReplyList.
 * <ul>
 * <li>comment/get_topic_comment_list (topic_id, start, length, user_id): first-layer comments, the
 * top one first, then newest first, each with its replies in reply_list.</li>
 * <li>comment/get_topic_comment_reply_list (parent_comment_id, start, length): a page of
 * replies, oldest first.</li>
 * <li>comment/get_topic_comment_hot_list (topic_id): {total_list}: liked comments, most liked
 * first, at most three.</li>
 * <li>comment/create_topic_comment (topic_id, content), comment/create_topic_comment_reply
 * (topic_id, reply_comment_id, content): signed in; empty content is refused; data.cmt_id.</li>
 * <li>comment/delete_comment (comment_id): the comment's author or the work's owner; a
 * first-layer comment takes its replies along.</li>
 * <li>comment/comment_like (comment_id, type like|unlike), comment/comment_top (comment_id, type
 * top|untop, only the work's owner): signed in.</li>
 * <li>audit/inform_comment (comment_id, type_id, remark): recorded in "reports".</li>
 * <li>comment/get_comment_default_list: the seed's "fast_comments" texts.</li>
 * </ul>
 */
public class CommentApi {

    @Route("comment/get_topic_comment_list")
    static Object list(Call call) {
        String worksId = call.require("topic_id");
        String uid = call.param("user_id", "");
        List<JsonObject> firsts = new ArrayList<>();
        for (JsonObject c : call.store.select("comments", "works_id", worksId)) {
            if (Store.str(c, "reply_to").isEmpty()) {
                firsts.add(c);
            }
        }
        firsts.sort(Comparator.comparingInt((JsonObject c) -> intOf(c, "is_top")).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject c) -> c.get("create_time").getAsLong()).reversed()));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : firsts) {
            JsonObject reply = reply(call, c, uid);
            JsonArray children = new JsonArray();
            for (JsonObject r : replies(call, Store.str(c, "comment_id"))) {
                children.add(reply(call, r, uid));
            }
            reply.add("reply_list", children);
            rows.add(reply);
        }
        return call.listData(rows);
    }

    @Route("comment/get_topic_comment_reply_list")
    static Object replyList(Call call) {
        String uid = call.param("user_id", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : replies(call, call.require("parent_comment_id"))) {
            rows.add(reply(call, r, uid));
        }
        return call.listData(rows);
    }

    @Route("comment/get_topic_comment_hot_list")
    static Object hotList(Call call) {
        String uid = call.param("user_id", "");
        List<JsonObject> liked = new ArrayList<>();
        for (JsonObject c : call.store.select("comments", "works_id", call.require("topic_id"))) {
            if (Store.str(c, "reply_to").isEmpty() && intOf(c, "like_count") > 0) {
                liked.add(c);
            }
        }
        liked.sort(Comparator.comparingInt((JsonObject c) -> intOf(c, "like_count")).reversed());
        JsonArray list = new JsonArray();
        for (int i = 0; i < liked.size() && i < 3; i++) {
            JsonObject reply = reply(call, liked.get(i), uid);
            reply.add("reply_list", new JsonArray());
            list.add(reply);
        }
        JsonObject data = new JsonObject();
        data.add("total_list", list);
        return data;
    }

    @Route("comment/create_topic_comment")
    static Object create(Call call) {
        return add(call, "");
    }

    @Route("comment/create_topic_comment_reply")
    static Object createReply(Call call) {
        JsonObject target = comment(call, call.require("reply_comment_id"));
        String parent = Store.str(target, "reply_to").isEmpty() ? Store.str(target, "comment_id") : Store.str(target, "reply_to");
        return add(call, parent, Store.str(target, "user_id"));
    }

    private static Object add(Call call, String parent) {
        return add(call, parent, "");
    }

    private static Object add(Call call, String parent, String toUserId) {
        String uid = Store.str(call.user(), "user_id");
        JsonObject w = call.store.get("works", "works_id", call.require("topic_id"), "作品不存在");
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            throw new ApiError(ApiError.PARAM_MISSING, "评论内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("works_id", Store.str(w, "works_id"));
        row.addProperty("user_id", uid);
        row.addProperty("content", content);
        row.addProperty("reply_to", parent);
        row.addProperty("to_user_id", toUserId);
        row.addProperty("create_time", Store.now());
        call.store.add("comments", "comment_id", row);
        WorksApi.count(call, w, "comment_count", 1);
        JsonObject data = new JsonObject();
        data.addProperty("cmt_id", Integer.parseInt(Store.str(row, "comment_id")));
        return data;
    }

    @Route("comment/delete_comment")
    static Object delete(Call call) {
        String uid = Store.str(call.user(), "user_id");
        JsonObject c = comment(call, call.require("comment_id"));
        String id = Store.str(c, "comment_id");
        JsonObject w = call.store.find("works", "works_id", Store.str(c, "works_id"));
        if (!uid.equals(Store.str(c, "user_id")) && (w == null || !uid.equals(Store.str(w, "user_id")))) {
            throw new ApiError(WorksApi.NOT_ALLOWED, "没有删除权限");
        }
        int removed;
        synchronized (call.store) {
            int before = call.store.table("comments").size();
            call.store.table("comments").removeIf(r -> id.equals(Store.str(r, "comment_id")) || id.equals(Store.str(r, "reply_to")));
            removed = before - call.store.table("comments").size();
        }
        if (w != null) {
            WorksApi.count(call, w, "comment_count", -removed);
        }
        return new JsonObject();
    }

    @Route("comment/comment_like")
    static Object like(Call call) {
        String uid = Store.str(call.user(), "user_id");
        JsonObject c = comment(call, call.require("comment_id"));
        boolean like = !"unlike".equals(call.param("type", "like"));
        WorksApi.toggle(call, "comment_likes", "comment_id", Store.str(c, "comment_id"), uid, like);
        WorksApi.count(call, c, "like_count", like ? 1 : -1);
        return new JsonObject();
    }

    @Route("comment/comment_top")
    static Object top(Call call) {
        String uid = Store.str(call.user(), "user_id");
        JsonObject c = comment(call, call.require("comment_id"));
        JsonObject w = call.store.get("works", "works_id", Store.str(c, "works_id"), "作品不存在");
        if (!uid.equals(Store.str(w, "user_id"))) {
            throw new ApiError(WorksApi.NOT_ALLOWED, "只有作者可以置顶");
        }
        boolean top = "top".equals(call.require("type"));
        synchronized (call.store) {
            if (top) {
                for (JsonObject other : call.store.select("comments", "works_id", Store.str(w, "works_id"))) {
                    other.addProperty("is_top", 0);
                }
            }
            c.addProperty("is_top", top ? 1 : 0);
        }
        return new JsonObject();
    }

    @Route("audit/inform_comment")
    static Object inform(Call call) {
        String uid = Store.str(call.user(), "user_id");
        JsonObject c = comment(call, call.require("comment_id"));
        JsonObject row = new JsonObject();
        row.addProperty("user_id", uid);
        row.addProperty("comment_id", Store.str(c, "comment_id"));
        row.addProperty("type_id", call.param("type_id", ""));
        row.addProperty("remark", call.param("remark", ""));
        call.store.add("reports", null, row);
        return new JsonObject();
    }

    @Route("comment/get_comment_default_list")
    static Object defaultList(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject r : call.store.select("fast_comments", null, null)) {
            list.add(Store.str(r, "content"));
        }
        return list;
    }

    private static JsonObject comment(Call call, String id) {
        return call.store.get("comments", "comment_id", id, "评论不存在");
    }

    private static List<JsonObject> replies(Call call, String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : call.store.select("comments", "reply_to", parentId)) {
            out.add(r);
        }
        out.sort(Comparator.comparingLong((JsonObject c) -> c.get("create_time").getAsLong()));
        return out;
    }

    private static int intOf(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsInt() : 0;
    }

    /** A comment row in the fields of FirstLayerReplyList / SecondReplyList, as uid sees it. */
    private static JsonObject reply(Call call, JsonObject c, String uid) {
        String id = Store.str(c, "comment_id");
        String author = Store.str(c, "user_id");
        JsonObject user = call.store.user(author);
        JsonObject w = call.store.find("works", "works_id", Store.str(c, "works_id"));
        String owner = w == null ? "" : Store.str(w, "user_id");
        JsonObject o = new JsonObject();
        o.addProperty("comment_id", Integer.parseInt(id));
        o.addProperty("topic_id", Store.str(c, "works_id"));
        o.addProperty("content", Store.str(c, "content"));
        o.addProperty("create_time", Store.str(c, "create_time"));
        o.addProperty("from_user_id", Integer.parseInt(author));
        o.addProperty("from_user_nickname", user == null ? "" : Store.str(user, "nickname"));
        o.addProperty("from_user_avatar", user == null ? "" : Store.str(user, "avatar"));
        o.addProperty("author_user_id", owner.isEmpty() ? 0 : Integer.parseInt(owner));
        o.addProperty("is_top", intOf(c, "is_top"));
        o.addProperty("like_count", intOf(c, "like_count"));
        o.addProperty("visitor_like_status", WorksApi.has(call, "comment_likes", "comment_id", id, uid) ? 1 : 0);
        o.addProperty("author_like_status", WorksApi.has(call, "comment_likes", "comment_id", id, owner) ? 1 : 0);
        o.addProperty("visitor_delete_access", !uid.isEmpty() && (uid.equals(author) || uid.equals(owner)) ? 1 : 0);
        String to = Store.str(c, "to_user_id");
        JsonObject toUser = to.isEmpty() ? null : call.store.user(to);
        if (toUser != null) {
            o.addProperty("to_user_id", Integer.parseInt(to));
            o.addProperty("to_user_nickname", Store.str(toUser, "nickname"));
        }
        return o;
    }
}
