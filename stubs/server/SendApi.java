package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

/**
 * Stand-in for the app's API server: publishing a work (ui/send) and, beside it, a stand-in of the
 * image cloud's upload host that the app's Qiniu client is pointed at.
 * <ul>
 * <li>get_pocoyun_auth (req: user_id, access_token, file_name [{name}]): one media row per file
 * (table "media"): {url: the upload host, qiniu_upload_token, data:[{media_id, filename,
 * qiniu_file_name, file_url, sign, time, userid}]}. The token has the form the Qiniu client
 * checks (ak:sign:base64url({"scope","deadline"})).</li>
 * <li>The upload host (its own loopback port, started with the first token): a multipart POST
 * (token, key, file) of a token it handed out stores the image under the media's file_url and
 * answers Qiniu's plain JSON {key, hash, width, height}.</li>
 * <li>works/create_works, works/update_works (req: title, category, cover_image, description,
 * tag_names, works_photo_data [{media_id, description}], place, camera and copyright fields):
 * the work in table "works" with its photos (uploaded media only); a work without a photo is
 * refused. Reply {works_id, works_url, works_clock_days, is_daily_first_works}.</li>
 * <li>space/get_equipment_list: the camera brands and models of seed-publish.json
 * ({brand_id, brand_name_cn, brand_name_en, type_name[], type_id[]}).</li>
 * <li>common/get_app_nav_config: the seed's nav_config (article types, best_pocoer) with
 * publish:[{title, type_id}], the work categories;
 * works/get_works_category: the same list.</li>
 * <li>works/get_user_works_setting (visited_user_id): {often_tag_list: the tags of the
 * user's last works, recommend_activity_tag_list: the seed's activity tags}.</li>
 * <li>works/check_works_bg_music (user_id, bg_music): an http(s) link is accepted, anything else
 * refused.</li>
 * </ul>
 */
public class SendApi {

    static final int WORKS_NO_PHOTO = 45100;
    static final int MEDIA_NOT_UPLOADED = 45101;
    static final int NOT_OWNER = 45102;
    static final int BAD_MUSIC = 45103;

    private static final Set<String> TOKENS = new HashSet<>();
    private static String uploadHost;

    // ---- image upload ----

    @Route("get_pocoyun_auth")
    static Object auth(Call call) {
        JsonObject user = call.user();
        JsonArray names = JsonParser.parseString(call.require("file_name")).getAsJsonArray();
        String token = token();
        JsonArray list = new JsonArray();
        for (JsonElement e : names) {
            String name = Store.str(e.getAsJsonObject(), "name");
            JsonObject media = new JsonObject();
            media.addProperty("user_id", Store.str(user, "user_id"));
            media.addProperty("filename", name);
            media.addProperty("uploaded", false);
            media = call.store.add("media", "media_id", media);
            String mediaId = Store.str(media, "media_id");
            media.addProperty("qiniu_file_name", "works/" + mediaId + "_" + name);
            media.addProperty("token", token);
            JsonObject item = new JsonObject();
            item.addProperty("media_id", Integer.parseInt(mediaId));
            item.addProperty("filename", name);
            item.addProperty("qiniu_file_name", Store.str(media, "qiniu_file_name"));
            item.addProperty("file_url", "");
            item.addProperty("sign", UUID.randomUUID().toString().replace("-", ""));
            item.addProperty("time", String.valueOf(Store.now()));
            item.addProperty("userid", Store.str(user, "user_id"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", uploadHost());
        data.addProperty("qiniu_upload_token", token);
        data.add("data", list);
        return data;
    }

    private static synchronized String token() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "works");
        policy.addProperty("deadline", Store.now() + 3600);
        // The token has the three parts of a Qiniu upload token, but unlike a real one, whose
        // middle part is an HMAC-SHA1 signature of the encoded policy under a secret key, the
        // middle part here is a random UUID. The first part is the fixed word "stub" rather than
        // an access key, so a token is only recognised through its membership in TOKENS.
        String token = "stub:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        TOKENS.add(token);
        return token;
    }

    private static synchronized String uploadHost() {
        if (uploadHost == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                // the store the server holds now: a test may put a fresh one, back at its seed, in its place
                server.createContext("/", ex -> upload(ex, StubServer.store()));
                server.start();
                uploadHost = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return uploadHost;
    }

    private static void upload(HttpExchange ex, Store store) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(out);
            }
            Call call = new Call(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), null, out.toByteArray(),
                    ex.getRequestHeaders().getFirst("Content-Type"), "", store, "");
            String token = call.param("token", "");
            String key = call.param("key", "");
            byte[] file = call.files.get("file");
            JsonObject media = store.find("media", "qiniu_file_name", key);
            int status = 200;
            JsonObject reply = new JsonObject();
            // The only checks are that the token was issued here and that it matches the one
            // stored on the media row whose qiniu_file_name is the key. The policy's deadline is
            // never read, so an expired token is still accepted, whereas Qiniu refuses an upload
            // made with a token past its deadline.
            if (!TOKENS.contains(token) || media == null || !token.equals(Store.str(media, "token"))) {
                status = 401;
                reply.addProperty("error", "bad token");
            } else if (file == null || file.length == 0) {
                status = 400;
                reply.addProperty("error", "no file");
            } else {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
                if (image == null) {
                    status = 400;
                    reply.addProperty("error", "not an image");
                } else {
                    synchronized (store) {
                        media.addProperty("url", store.putImage(key.replace('/', '_'), file));
                        media.addProperty("width", image.getWidth());
                        media.addProperty("height", image.getHeight());
                        media.addProperty("uploaded", true);
                    }
                    reply.addProperty("key", key);
                    // This hash is the hex of Arrays.hashCode over the bytes, not the content hash
                    // (etag) that Qiniu reports for a stored file, so it can coincide for
                    // different files and does not match Qiniu's format.
                    reply.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
                    reply.addProperty("width", image.getWidth());
                    // Qiniu's default reply carries only key and hash; width and height appear
                    // there only when the put policy's returnBody asks for them, and the policy
                    // made in token() has none, yet this reply always includes them.
                    reply.addProperty("height", image.getHeight());
                }
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    // ---- works ----

    @Route("works/create_works")
    static Object createWorks(Call call) {
        JsonObject user = call.user();
        JsonObject work = new JsonObject();
        work.addProperty("user_id", Store.str(user, "user_id"));
        work.addProperty("create_time", Store.now());
        work.addProperty("like_count", 0);
        work.addProperty("comment_count", 0);
        fill(call, work);
        work = call.store.add("works", "works_id", work);
        return reply(call, work);
    }

    @Route("works/update_works")
    static Object updateWorks(Call call) {
        JsonObject user = call.user();
        JsonObject work = call.store.get("works", "works_id", call.require("works_id"), "作品不存在");
        if (!Store.str(work, "user_id").equals(Store.str(user, "user_id"))) {
            throw new ApiError(NOT_OWNER, "不能编辑别人的作品");
        }
        synchronized (call.store) {
            fill(call, work);
        }
        return reply(call, work);
    }

    /** The work's fields from the request; refused before anything changes when a photo is bad. */
    private static void fill(Call call, JsonObject work) {
        JsonArray photos = new JsonArray();
        String cover = null;
        String coverId = call.param("cover_image", "");
        String photoData = call.param("works_photo_data", "[]");
        for (JsonElement e : JsonParser.parseString(photoData.isEmpty() ? "[]" : photoData).getAsJsonArray()) {
            JsonObject one = e.getAsJsonObject();
            String mediaId = Store.str(one, "media_id");
            JsonObject media = call.store.find("media", "media_id", mediaId);
            if (media == null || !media.get("uploaded").getAsBoolean()) {
                throw new ApiError(MEDIA_NOT_UPLOADED, "图片未上传");
            }
            JsonObject photo = new JsonObject();
            photo.addProperty("photo_id", mediaId);
            photo.addProperty("url", Store.str(media, "url"));
            photo.add("width", media.get("width"));
            photo.add("height", media.get("height"));
            photo.addProperty("description", Store.str(one, "description"));
            photos.add(photo);
            if (cover == null || mediaId.equals(coverId)) {
                cover = Store.str(media, "url");
            }
        }
        if (photos.size() == 0) {
            throw new ApiError(WORKS_NO_PHOTO, "上传图片不能为空");
        }
        work.addProperty("title", call.param("title", ""));
        work.addProperty("content", call.param("description", ""));
        work.addProperty("category", call.param("category", ""));
        JsonArray tags = new JsonArray();
        for (String tag : call.param("tag_names", "").split(",")) {
            if (!tag.trim().isEmpty()) {
                tags.add(tag.trim());
            }
        }
        work.add("tags", tags);
        work.addProperty("cover_image", cover);
        work.add("photos", photos);
        for (String field : new String[]{"shoot_location", "detail_location", "latitude", "longitude", "poi_type",
                "camera_brand_cn", "camera_brand_en", "camera_type", "camera_brand_id", "camera_model_id",
                "copyright", "bg_music", "works_type"}) {
            if (call.param(field, null) != null) {
                work.addProperty(field, call.param(field));
            }
        }
    }

    private static JsonObject reply(Call call, JsonObject work) {
        JsonObject data = new JsonObject();
        data.addProperty("works_id", Store.str(work, "works_id"));
        data.addProperty("works_url", call.url("/works/" + Store.str(work, "works_id")));
        List<JsonObject> mine = call.store.select("works", "user_id", Store.str(work, "user_id"));
        data.addProperty("works_clock_days", mine.size());
        data.addProperty("is_daily_first_works", mine.size() == 1 ? 1 : 0);
        return data;
    }

    // ---- what the publish screen reads ----

    @Route("space/get_equipment_list")
    static Object equipment(Call call) {
        return call.store.select("camera_brands", null, null);
    }

    @Route("common/get_app_nav_config")
    static Object navConfig(Call call) {
        JsonObject data = call.store.record("nav_config").deepCopy();
        JsonArray publish = new JsonArray();
        for (JsonObject row : call.store.select("work_categories", null, null)) {
            publish.add(row);
        }
        data.add("publish", publish);
        return data;
    }

    @Route("works/get_works_category")
    static Object category(Call call) {
        return navConfig(call);
    }

    @Route("works/get_user_works_setting")
    static Object worksSetting(Call call) {
        String userId = call.param("visited_user_id", call.param("user_id", ""));
        JsonArray often = new JsonArray();
        List<JsonObject> works = call.store.select("works", "user_id", userId);
        for (int i = works.size() - 1; i >= 0 && often.size() < 10; i--) {
            JsonElement tags = works.get(i).get("tags");
            for (JsonElement tag : tags == null ? new JsonArray() : tags.getAsJsonArray()) {
                if (!often.contains(tag)) {
                    often.add(tag);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("often_tag_list", often);
        JsonArray recommend = new JsonArray();
        for (JsonObject row : call.store.select("activity_tags", null, null)) {
            recommend.add(row);
        }
        data.add("recommend_activity_tag_list", recommend);
        return data;
    }

    @Route("works/check_works_bg_music")
    static Object checkMusic(Call call) {
        String link = call.require("bg_music");
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            throw new ApiError(BAD_MUSIC, "不支持的音乐链接");
        }
        return new JsonObject();
    }
}
