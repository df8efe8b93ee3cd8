package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's API server: what the H5 shell (MainActivity, its plugins and web cache)
 * asks of its web app's hosts, and the older image upload and publish its SendPlugin posts a work
 * through (sendPhoto/upload). The web app's files are plain JSON with no envelope; their data is
 * in seed-h5.json.
 * <ul>
 * <li>m_service/apps/photoapp/android_info.json, photoapp/dev_info.php, photoapp/beta_info.php:
 * the start info of the normal, debug and test web app (enterUrl, packageUrl, packageVer,
 * packageForceUpdate, appVer).</li>
 * <li>m_service/apps/photoapp/screen_cover.json: the screen cover (front_page, width, height,
 * author, front_page_ver).</li>
 * <li>upload_service/upload.items.php (user_id, a file): keeps the image and answers its item_url
 * and item_id.</li>
 * <li>act/publish.php (user_id, access_token, title, content, img_url joined with "|*|#|",
 * xcoordinate, ycoordinate, location_name, location_addr, location_type, category_name, camera_brand_cn,
 * camera_brand_en, camera_type, cover_img_url): adds the work (each photo with its uploaded image's size; its
 * cover, else its first photo; its place, category id and camera under the names works/create keeps them by),
 * answers publish_code 0 and its art_id. The older release flow (release/send) uploads and publishes
 * through the same two.</li>
 * </ul>
 */
public class H5Api {

    @Route(value = "m_service/apps/photoapp/android_info.json", raw = true)
    static Object normalInfo(Call call) {
        return startInfo(call, "normal");
    }

    @Route(value = "photoapp/dev_info.php", raw = true)
    static Object debugInfo(Call call) {
        return startInfo(call, "debug");
    }

    @Route(value = "photoapp/beta_info.php", raw = true)
    static Object testInfo(Call call) {
        return startInfo(call, "test");
    }

    private static JsonObject startInfo(Call call, String mode) {
        JsonObject info = call.store.record("h5_start_info").getAsJsonObject(mode).deepCopy();
        info.addProperty("packageUrl", call.url(Store.str(info, "packageUrl")));
        return info;
    }

    @Route(value = "m_service/apps/photoapp/screen_cover.json", raw = true)
    static Object screenCover(Call call) {
        return call.store.record("h5_screen_cover");
    }

    @Route("upload_service/upload.items.php")
    static Object uploadItem(Call call) {
        String userId = call.require("user_id");
        if (call.files.isEmpty()) {
            throw new ApiError(ApiError.PARAM_MISSING, "缺少图片");
        }
        Map.Entry<String, byte[]> file = call.files.entrySet().iterator().next();
        String path = call.store.putImage(call.param(file.getKey(), "photo.jpg"), file.getValue());
        JsonObject item = new JsonObject();
        item.addProperty("user_id", userId);
        item.addProperty("item_url", path);
        call.store.add("h5_items", "item_id", item);
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.addProperty("item_id", Store.str(item, "item_id"));
        data.addProperty("item_url", path);
        return data;
    }

    @Route("act/publish.php")
    static Object publish(Call call) throws IOException {
        JsonObject user = call.user();
        JsonArray photos = new JsonArray();
        for (String url : call.require("img_url").split(Pattern.quote("|*|#|"))) {
            String path = url.startsWith(call.base) ? url.substring(call.base.length()) : url;
            JsonObject photo = new JsonObject();
            photo.addProperty("photo_id", String.valueOf(photos.size() + 1));
            photo.addProperty("url", path);
            photo.addProperty("description", "");
            // the works lists give each photo's size: the uploaded image's, as the app's other uploads record it
            byte[] bytes = call.store.image(path);
            BufferedImage image = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
            photo.addProperty("width", image == null ? 0 : image.getWidth());
            photo.addProperty("height", image == null ? 0 : image.getHeight());
            photos.add(photo);
        }
        JsonObject work = new JsonObject();
        work.addProperty("user_id", Store.str(user, "user_id"));
        work.addProperty("title", call.param("title", ""));
        work.addProperty("content", call.param("content", ""));
        work.add("tags", new JsonArray());
        work.addProperty("create_time", Store.now());
        work.addProperty("like_count", 0);
        work.addProperty("comment_count", 0);
        // the cover the release sends (release/send/UploadTask), else the first photo
        String cover = call.param("cover_img_url", photos.get(0).getAsJsonObject().get("url").getAsString());
        work.addProperty("cover_image", cover.startsWith(call.base) ? cover.substring(call.base.length()) : cover);
        work.add("photos", photos);
        // the older release's place, category and camera (release/send/UploadTask), kept as works/create keeps them
        String[][] fields = {{"location_name", "shoot_location"}, {"location_addr", "detail_location"},
                {"location_type", "poi_type"}, {"ycoordinate", "latitude"}, {"xcoordinate", "longitude"},
                {"camera_brand_cn", "camera_brand_cn"}, {"camera_brand_en", "camera_brand_en"},
                {"camera_type", "camera_type"}, {"category_name", "category"}};
        for (String[] field : fields) {
            if (call.param(field[0], null) != null) {
                work.addProperty(field[1], call.param(field[0]).trim());
            }
        }
        for (JsonObject category : call.store.select("work_categories", "title", call.param("category_name"))) {
            work.addProperty("category", Store.str(category, "type_id"));
        }
        call.store.add("works", "works_id", work);
        JsonObject data = new JsonObject();
        data.addProperty("ret_code", 0);
        data.addProperty("publish_code", 0);
        data.addProperty("art_id", Long.parseLong(Store.str(work, "works_id")));
        return data;
    }
}
