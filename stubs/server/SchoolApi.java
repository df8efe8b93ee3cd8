/*
 * Serves the school endpoints from the tables of call.store. Each handler looks rows up, and
 * shared builders (userInfo, img, schoolItem, statistics, works, commentOut) turn them into reply
 * objects, so a change to a builder reaches every endpoint that nests it. A work counts as
 * commented when school_comments holds any row for its works_id, and createComment removes that
 * work's rows before it adds its own. visitorId gives "" when call.visitor() is null. Lists filled
 * with add(0, …) come out in the reverse of the order select returns.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the app's API server: the private-school endpoints (ui/school and its view
 * models). Tables of seed-school.json: schools, school_students, school_works, school_comments,
 * tutor_short_comments, school_issues, course_categories, courses.
 * <ul>
 * <li>school/get_school_info (school_id): the school, its tutor, statistics and the visitor's
 * place (visitor_join_status 1 and visitor_student_id for a student).</li>
 * <li>school/get_recommend_school_list, rank/get_school_issue_list: the issues of recommended
 * schools, newest first.</li>
 * <li>school/get_school_student_list, get_school_student_info, get_school_student_dynamic_list:
 * members, one student, a student's works with the tutor's comments.</li>
 * <li>school/get_school_comment_works_list (comment_status 1 not commented, 2 commented),
 * works/get_school_works_list (type recommend / new): the school's works.</li>
 * <li>school/create_school_works_comment: the tutor of the work's school only; stars 1-5; a
 * comment needs text or a short comment (else 40001).</li>
 * <li>school/get_school_works_comment_list (works_id): the comments the visitor may see; the visitor's
 * info has the school_id for the tutor of the work's school only (blank before his comment).</li>
 * <li>school/update_school_comment_works_privacy_status,
 * get/update_school_tutor_short_comment, get_school_(user_)certificate,
 * confirm_school_certificate, get_school_course_category_list, get_school_course_list,
 * get_user_school_list.</li>
 * </ul>
 */
public class SchoolApi {

    static JsonObject userInfo(Call call, String userId) {
        JsonObject u = call.store.user(userId);
        JsonObject info = new JsonObject();
        info.addProperty("user_id", Integer.parseInt(userId));
        info.addProperty("nickname", u == null ? "" : Store.str(u, "nickname"));
        info.addProperty("avatar", u == null ? "" : Store.str(u, "avatar"));
        return info;
    }

    static JsonObject img(String path) {
        JsonObject o = new JsonObject();
        o.addProperty("file_url", path);
        o.addProperty("width", 640);
        o.addProperty("height", 320);
        return o;
    }

    static String visitorId(Call call) {
        JsonObject v = call.visitor();
        return v == null ? "" : Store.str(v, "user_id");
    }

    static JsonObject student(Call call, String schoolId, String userId) {
        for (JsonObject s : call.store.select("school_students", "school_id", schoolId)) {
            if (Store.str(s, "student_user_id").equals(userId)) {
                return s;
            }
        }
        return null;
    }

    static List<JsonObject> comments(Call call, String worksId) {
        return call.store.select("school_comments", "works_id", worksId);
    }

    /** A school in the list form (SchoolListBean). */
    static JsonObject schoolItem(Call call, JsonObject s) {
        String id = Store.str(s, "school_id");
        String visitor = visitorId(call);
        JsonObject o = new JsonObject();
        o.addProperty("school_id", Integer.parseInt(id));
        o.addProperty("school_name", Store.str(s, "school_name"));
        o.addProperty("school_desc", Store.str(s, "school_desc"));
        o.addProperty("school_url", Store.str(s, "school_url"));
        o.addProperty("tutor_user_id", Integer.parseInt(Store.str(s, "tutor_user_id")));
        o.add("tutor_user_info", userInfo(call, Store.str(s, "tutor_user_id")));
        o.add("school_cover_img_info", img(Store.str(s, "school_cover")));
        o.addProperty("total_heat", s.get("total_heat").getAsInt());
        o.addProperty("visitor_join_status", student(call, id, visitor) != null ? 1 : 0);
        o.addProperty("need_comment_works_count", needComment(call, id));
        return o;
    }

    static int needComment(Call call, String schoolId) {
        int n = 0;
        for (JsonObject w : call.store.select("school_works", "school_id", schoolId)) {
            n += comments(call, Store.str(w, "works_id")).isEmpty() ? 1 : 0;
        }
        return n;
    }

    static JsonObject statistics(Call call, List<JsonObject> works) {
        int count = works.size(), stars = 0, rated = 0, recommended = 0;
        for (JsonObject w : works) {
            for (JsonObject c : comments(call, Store.str(w, "works_id"))) {
                stars += c.get("comment_stars").getAsInt();
                rated++;
                recommended += c.get("is_tutor_recommend").getAsInt();
            }
        }
        JsonObject o = new JsonObject();
        String avg = rated == 0 ? "0.0" : String.format(java.util.Locale.ROOT, "%.1f", (double) stars / rated);
        o.addProperty("works_count", count);
        o.addProperty("works_average_score", avg);
        o.addProperty("month_works_average_score", avg);
        o.addProperty("total_works_average_score", avg);
        o.addProperty("works_tutor_recommend_count", recommended);
        o.addProperty("works_hompage_recommend_count", 0);
        return o;
    }

    @Route("school/get_school_info")
    static Object schoolInfo(Call call) {
        JsonObject s = call.store.get("schools", "school_id", call.require("school_id"), "私塾不存在");
        String id = Store.str(s, "school_id");
        JsonObject o = schoolItem(call, s);
        List<JsonObject> works = call.store.select("school_works", "school_id", id);
        o.addProperty("share_url", Store.str(s, "share_url"));
        o.addProperty("course_link", Store.str(s, "course_link"));
        o.add("school_bg_img_info", img(Store.str(s, "school_bg")));
        o.addProperty("student_count", call.store.select("school_students", "school_id", id).size());
        JsonObject me = student(call, id, visitorId(call));
        o.addProperty("visitor_student_id", me == null ? 0 : Integer.parseInt(Store.str(me, "student_id")));
        o.add("week_works_statistics_info", statistics(call, works));
        o.add("month_works_statistics_info", statistics(call, works));
        return o;
    }

    static JsonObject issue(Call call, JsonObject issue) {
        JsonObject o = new JsonObject();
        o.addProperty("issue_id", Integer.parseInt(Store.str(issue, "issue_id")));
        o.addProperty("name", Store.str(issue, "name"));
        JsonArray list = new JsonArray();
        for (String id : Store.str(issue, "school_ids").split(",")) {
            JsonObject s = call.store.find("schools", "school_id", id);
            if (s != null) {
                list.add(schoolItem(call, s));
            }
        }
        o.add("school_list", list);
        return o;
    }

    @Route("school/get_recommend_school_list")
    static Object recommend(Call call) {
        List<JsonObject> issues = call.store.select("school_issues", null, null);
        if (issues.isEmpty()) {
            throw new ApiError(ApiError.NOT_FOUND, "暂无推荐");
        }
        JsonObject last = issue(call, issues.get(issues.size() - 1));
        JsonObject o = new JsonObject();
        JsonObject info = new JsonObject();
        info.add("issue_id", last.get("issue_id"));
        info.add("name", last.get("name"));
        o.add("issue_info", info);
        o.add("school_list", last.get("school_list"));
        return o;
    }

    @Route("rank/get_school_issue_list")
    static Object issues(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : call.store.select("school_issues", null, null)) {
            rows.add(0, issue(call, i));
        }
        return call.listData(rows);
    }

    @Route("school/get_school_student_list")
    static Object students(Call call) {
        JsonObject s = call.store.get("schools", "school_id", call.require("school_id"), "私塾不存在");
        JsonObject tutor = new JsonObject();
        tutor.addProperty("school_id", Integer.parseInt(Store.str(s, "school_id")));
        tutor.addProperty("tutor_user_id", Integer.parseInt(Store.str(s, "tutor_user_id")));
        tutor.add("tutor_user_info", userInfo(call, Store.str(s, "tutor_user_id")));
        tutor.addProperty("visitor_follow_status", 0);
        List<JsonObject> rows = new ArrayList<>();
        JsonArray good = new JsonArray();
        for (JsonObject st : call.store.select("school_students", "school_id", Store.str(s, "school_id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("student_id", Integer.parseInt(Store.str(st, "student_id")));
            o.addProperty("student_user_id", Integer.parseInt(Store.str(st, "student_user_id")));
            o.add("student_user_info", userInfo(call, Store.str(st, "student_user_id")));
            o.addProperty("visitor_follow_status", 0);
            if ("1".equals(Store.str(st, "is_good"))) {
                good.add(o);
            }
            rows.add(o);
        }
        JsonObject data = call.listData(rows);
        data.add("tutor_info", tutor);
        data.add("good_student_list", good);
        return data;
    }

    @Route("school/get_school_student_info")
    static Object studentInfo(Call call) {
        JsonObject st = call.store.get("school_students", "student_id", call.require("student_id"), "学员不存在");
        JsonObject o = new JsonObject();
        o.addProperty("student_id", Integer.parseInt(Store.str(st, "student_id")));
        o.add("student_user_info", userInfo(call, Store.str(st, "student_user_id")));
        o.addProperty("create_time", st.get("create_time").getAsLong());
        o.add("works_statistics_info", statistics(call, studentWorks(call, st)));
        return o;
    }

    static List<JsonObject> studentWorks(Call call, JsonObject st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : call.store.select("school_works", "school_id", Store.str(st, "school_id"))) {
            if (Store.str(w, "student_user_id").equals(Store.str(st, "student_user_id"))) {
                out.add(w);
            }
        }
        return out;
    }

    static JsonObject works(JsonObject w) {
        JsonObject o = new JsonObject();
        o.addProperty("works_id", Integer.parseInt(Store.str(w, "works_id")));
        o.addProperty("title", Store.str(w, "title"));
        o.addProperty("create_time", w.get("create_time").getAsLong());
        o.add("cover_image_info", img(Store.str(w, "cover")));
        return o;
    }

    @Route("school/get_school_student_dynamic_list")
    static Object dynamics(Call call) {
        JsonObject st = call.store.get("school_students", "student_id", call.require("student_id"), "学员不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : studentWorks(call, st)) {
            JsonArray line = new JsonArray();
            for (JsonObject c : comments(call, Store.str(w, "works_id"))) {
                JsonObject d = new JsonObject();
                d.addProperty("create_time", c.get("create_time").getAsLong());
                d.addProperty("title", "导师点评了作品");
                d.add("comment_info", c);
                JsonObject t = new JsonObject();
                t.addProperty("type", "tutor_comment");
                t.add("data", d);
                line.add(t);
            }
            JsonObject data = new JsonObject();
            data.add("works_info", works(w));
            data.add("dynamic_time_line", line);
            JsonObject item = new JsonObject();
            item.addProperty("type", "works");
            item.add("data", data);
            rows.add(0, item);
        }
        return call.listData(rows);
    }

    @Route("school/get_school_comment_works_list")
    static Object commentWorks(Call call) {
        boolean commented = call.intParam("comment_status", 1) == 2;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : call.store.select("school_works", "school_id", call.require("school_id"))) {
            if (comments(call, Store.str(w, "works_id")).isEmpty() != commented) {
                rows.add(0, works(w));
            }
        }
        return call.listData(rows);
    }

    @Route("works/get_school_works_list")
    static Object schoolWorks(Call call) {
        boolean recommend = "recommend".equals(call.param("type", "new"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : call.store.select("school_works", "school_id", call.require("school_id"))) {
            boolean recommended = false;
            for (JsonObject c : comments(call, Store.str(w, "works_id"))) {
                recommended |= c.get("is_tutor_recommend").getAsInt() == 1;
            }
            if (!recommend || recommended) {
                rows.add(0, works(w));
            }
        }
        return call.listData(rows);
    }

    @Route("school/get_school_tutor_short_comment")
    static Object shortComment(Call call) {
        String userId = Store.str(call.user(), "user_id");
        JsonObject row = call.store.find("tutor_short_comments", "user_id", userId);
        JsonObject o = new JsonObject();
        o.addProperty("good_comment", row == null ? "" : Store.str(row, "good_comment"));
        o.addProperty("bad_comment", row == null ? "" : Store.str(row, "bad_comment"));
        return o;
    }

    @Route("school/update_school_tutor_short_comment")
    static Object updateShortComment(Call call) {
        String userId = Store.str(call.user(), "user_id");
        JsonObject row = call.store.find("tutor_short_comments", "user_id", userId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("user_id", userId);
            call.store.add("tutor_short_comments", null, row);
        }
        for (String key : Arrays.asList("good_comment", "bad_comment")) {
            if (call.param(key) != null) {
                row.addProperty(key, call.param(key));
            }
        }
        return null;
    }

    @Route("school/create_school_works_comment")
    static Object createComment(Call call) {
        String userId = Store.str(call.user(), "user_id");
        String worksId = call.require("works_id");
        JsonObject w = call.store.get("school_works", "works_id", worksId, "作品不存在");
        JsonObject s = call.store.get("schools", "school_id", Store.str(w, "school_id"), "私塾不存在");
        if (!userId.equals(Store.str(s, "tutor_user_id"))) {
            throw new ApiError(ApiError.PARAM_MISSING, "只有导师可以点评");
        }
        int stars = call.intParam("comment_stars", 0);
        String text = call.param("comment_content", "");
        String tags = call.param("short_comment", "");
        if (stars < 1 || stars > 5) {
            throw new ApiError(ApiError.PARAM_MISSING, "请评分");
        }
        if (text.trim().isEmpty() && tags.trim().isEmpty()) {
            throw new ApiError(ApiError.PARAM_MISSING, "请填写点评内容");
        }
        call.store.remove("school_comments", "works_id", worksId);
        JsonObject c = new JsonObject();
        c.addProperty("works_id", Integer.parseInt(worksId));
        c.addProperty("school_id", Integer.parseInt(Store.str(s, "school_id")));
        c.addProperty("tutor_user_id", Integer.parseInt(userId));
        c.addProperty("student_user_id", Integer.parseInt(Store.str(w, "student_user_id")));
        c.addProperty("comment_stars", stars);
        c.addProperty("is_tutor_recommend", call.intParam("is_tutor_recommend", 0));
        c.addProperty("short_comment", tags);
        c.addProperty("comment_content", text);
        c.addProperty("comment_status", call.intParam("comment_status", 2));
        c.addProperty("privacy_status", 1);
        c.addProperty("create_time", Store.now());
        call.store.add("school_comments", "comment_id", c);
        return c;
    }

    static JsonObject commentOut(Call call, JsonObject c) {
        JsonObject o = c.deepCopy();
        o.add("tutor_user_info", userInfo(call, Store.str(c, "tutor_user_id")));
        JsonObject s = call.store.find("schools", "school_id", Store.str(c, "school_id"));
        if (s != null) {
            o.add("school_info", schoolItem(call, s));
        }
        return o;
    }

    @Route("school/get_school_works_comment_list")
    static Object worksComments(Call call) {
        String visitor = visitorId(call);
        JsonArray list = new JsonArray();
        JsonObject mine = null;
        for (JsonObject c : comments(call, call.require("works_id"))) {
            // A private comment (2) is seen by its tutor and its student only.
            boolean own = visitor.equals(Store.str(c, "tutor_user_id")) || visitor.equals(Store.str(c, "student_user_id"));
            if (own || c.get("privacy_status").getAsInt() == 1) {
                list.add(commentOut(call, c));
                mine = list.get(list.size() - 1).getAsJsonObject();
            }
        }
        // The visitor's comment info carries the school the visitor comments in: only the tutor of the
        // work's school gets its school_id, with a blank (not yet commented, status 1) info before any comment.
        JsonObject w = call.store.find("school_works", "works_id", call.require("works_id"));
        JsonObject s = w == null ? null : call.store.find("schools", "school_id", Store.str(w, "school_id"));
        boolean tutor = s != null && visitor.equals(Store.str(s, "tutor_user_id"));
        if (mine == null && tutor) {
            JsonObject blank = new JsonObject();
            blank.addProperty("works_id", Integer.parseInt(Store.str(w, "works_id")));
            blank.addProperty("school_id", Integer.parseInt(Store.str(s, "school_id")));
            blank.addProperty("tutor_user_id", Integer.parseInt(visitor));
            blank.addProperty("student_user_id", Integer.parseInt(Store.str(w, "student_user_id")));
            blank.addProperty("comment_status", 1);
            blank.addProperty("privacy_status", 1);
            mine = commentOut(call, blank);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        if (mine != null) {
            mine = mine.deepCopy();
            mine.addProperty("school_id", tutor ? Integer.parseInt(Store.str(s, "school_id")) : 0);
            o.add("visitor_school_works_comment_info", mine);
        }
        return o;
    }

    @Route("school/update_school_comment_works_privacy_status")
    static Object privacy(Call call) {
        String userId = Store.str(call.user(), "user_id");
        for (JsonObject c : comments(call, call.require("works_id"))) {
            if (userId.equals(Store.str(c, "student_user_id"))) {
                c.addProperty("privacy_status", call.intParam("privacy_status", 1));
                return null;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "点评不存在");
    }

    @Route("school/get_school_user_certificate")
    static Object certificate(Call call) {
        String userId = Store.str(call.user(), "user_id");
        JsonObject s = call.store.get("schools", "school_id", call.require("school_id"), "私塾不存在");
        JsonObject st = student(call, Store.str(s, "school_id"), userId);
        if (st == null) {
            throw new ApiError(ApiError.NOT_FOUND, "不是私塾学员");
        }
        JsonObject o = new JsonObject();
        o.addProperty("student_id", Integer.parseInt(Store.str(st, "student_id")));
        o.addProperty("student_num", st.get("student_num").getAsInt());
        o.add("student_user_info", userInfo(call, userId));
        o.addProperty("school_name", Store.str(s, "school_name"));
        o.addProperty("school_url", Store.str(s, "school_url"));
        o.addProperty("accepted_desc", Store.str(st, "accepted_desc"));
        o.addProperty("create_time", st.get("create_time").getAsLong());
        o.add("tutor_sign_img_info", img(Store.str(s, "school_cover")));
        return o;
    }

    @Route("school/get_school_certificate")
    static Object certificateRelease(Call call) {
        return certificate(call);
    }

    @Route("school/confirm_school_certificate")
    static Object confirmCertificate(Call call) {
        call.user();
        JsonObject st = call.store.get("school_students", "student_id", call.require("student_id"), "学员不存在");
        st.addProperty("accepted_status", call.require("status"));
        return null;
    }

    @Route("school/get_school_course_category_list")
    static Object categories(Call call) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject c : call.store.select("course_categories", null, null)) {
            JsonObject item = new JsonObject();
            item.addProperty("category_id", Integer.parseInt(Store.str(c, "category_id")));
            item.addProperty("category_name", Store.str(c, "category_name"));
            list.add(item);
        }
        o.add("category_list", list);
        o.addProperty("school_course_more_link", Store.str(call.store.record("school_config"), "school_course_more_link"));
        return o;
    }

    @Route("school/get_school_course_list")
    static Object courses(Call call) {
        String category = call.param("category_id", "0");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : call.store.select("courses", "0".equals(category) ? null : "category_id", category)) {
            JsonObject o = c.deepCopy();
            o.add("course_cover_info", img(Store.str(c, "course_cover")));
            rows.add(o);
        }
        return call.listData(rows);
    }

    @Route("school/get_user_school_list")
    static Object userSchools(Call call) {
        String userId = call.param("visited_user_id", visitorId(call));
        JsonArray tutor = new JsonArray();
        JsonArray join = new JsonArray();
        for (JsonObject s : call.store.select("schools", null, null)) {
            if (userId.equals(Store.str(s, "tutor_user_id"))) {
                tutor.add(schoolItem(call, s));
            } else if (student(call, Store.str(s, "school_id"), userId) != null) {
                join.add(schoolItem(call, s));
            }
        }
        JsonObject o = new JsonObject();
        o.add("tutor_list", tutor);
        o.add("join_list", join);
        return o;
    }
}
