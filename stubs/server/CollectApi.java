package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's API server: a user's photo albums (ui/collect), on the table "albums"
 * (seed-discover.json) and "album_photos" (album_id, works_id, media_id, create_time).
 * <ul>
 * <li>works/get_user_album_list (user_id, visited_user_id, start, length): the albums of
 * visited_user_id, newest first; another user sees only the open ones (status 0).</li>
 * <li>works/create_user_album (user_id, access_token, album_name, description, status): a new
 * album; answers its album_id. A blank name is refused.</li>
 * <li>works/update_user_album (user_id, access_token, album_id; album_name or status): renames the
 * album or sets its status; works/delete_user_album (user_id, access_token, album_id) removes it
 * with its photos. Only the owner may change an album (45004 otherwise).</li>
 * <li>works/get_album_info (album_id): the album; works/get_album_photo_list (album_id, start,
 * length): its photos with their works.</li>
 * <li>works/create_works_photo_to_user_album, works/delete_user_album_works_photo (user_id,
 * access_token, album_id, works_id, media_id): adds a photo to an own album or takes it out.</li>
 * </ul>
 */
public class CollectApi {

    @Route("works/get_user_album_list")
    static Object getUserAlbumList(Call call) {
        String visited = call.param("visited_user_id", call.param("user_id", ""));
        boolean own = visited.equals(call.param("user_id", ""));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject album : call.store.select("albums", "user_id", visited)) {
            if (own || Store.str(album, "status").matches("0?")) {
                rows.add(album(call.store, album));
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        return call.listData(rows);
    }

    @Route("works/create_user_album")
    static Object createUserAlbum(Call call) {
        JsonObject user = call.user();
        String name = call.require("album_name").trim();
        if (name.isEmpty()) {
            throw new ApiError(ApiError.PARAM_MISSING, "相册名不能为空");
        }
        JsonObject album = new JsonObject();
        album.addProperty("album_name", name);
        album.addProperty("description", call.param("description", ""));
        album.addProperty("status", call.intParam("status", 0));
        album.addProperty("user_id", Store.str(user, "user_id"));
        album.addProperty("user_nickname", Store.str(user, "nickname"));
        album.addProperty("user_avatar", Store.str(user, "avatar"));
        album.addProperty("create_time", Store.now());
        call.store.add("albums", "album_id", album);
        JsonObject data = new JsonObject();
        data.addProperty("album_id", album.get("album_id").getAsInt());
        return data;
    }

    @Route("works/update_user_album")
    static Object updateUserAlbum(Call call) {
        JsonObject album = ownAlbum(call);
        if (call.param("album_name") != null) {
            String name = call.param("album_name").trim();
            if (name.isEmpty()) {
                throw new ApiError(ApiError.PARAM_MISSING, "相册名不能为空");
            }
            album.addProperty("album_name", name);
        }
        if (call.param("status") != null) {
            album.addProperty("status", call.intParam("status", 0));
        }
        return new JsonObject();
    }

    @Route("works/delete_user_album")
    static Object deleteUserAlbum(Call call) {
        JsonObject album = ownAlbum(call);
        call.store.remove("albums", "album_id", Store.str(album, "album_id"));
        call.store.remove("album_photos", "album_id", Store.str(album, "album_id"));
        return new JsonObject();
    }

    @Route("works/get_album_info")
    static Object getAlbumInfo(Call call) {
        return album(call.store, call.store.get("albums", "album_id", call.require("album_id"), "相册不存在"));
    }

    @Route("works/get_album_photo_list")
    static Object getAlbumPhotoList(Call call) {
        String albumId = call.require("album_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : call.store.select("album_photos", "album_id", albumId)) {
            JsonObject works = call.store.find("works", "works_id", Store.str(p, "works_id"));
            if (works == null) {
                continue;
            }
            JsonObject owner = call.store.user(Store.str(works, "user_id"));
            JsonObject row = new JsonObject();
            row.addProperty("album_id", Integer.parseInt(albumId));
            row.addProperty("works_id", works.get("works_id").getAsInt());
            row.addProperty("works_title", Store.str(works, "title"));
            row.addProperty("works_user_id", Store.str(works, "user_id"));
            row.addProperty("works_user_nickname", owner == null ? "" : Store.str(owner, "nickname"));
            row.addProperty("works_user_avatar", owner == null ? "" : Store.str(owner, "avatar"));
            row.addProperty("media_id", p.get("media_id").getAsInt());
            row.add("media_info", media(works, Store.str(p, "media_id")));
            rows.add(row);
        }
        return call.listData(rows);
    }

    @Route("works/create_works_photo_to_user_album")
    static Object addPhoto(Call call) {
        JsonObject album = ownAlbum(call);
        call.store.get("works", "works_id", call.require("works_id"), "作品不存在");
        JsonObject row = new JsonObject();
        row.addProperty("album_id", Store.str(album, "album_id"));
        row.addProperty("works_id", call.require("works_id"));
        row.addProperty("media_id", call.require("media_id"));
        row.addProperty("create_time", Store.now());
        call.store.add("album_photos", null, row);
        return new JsonObject();
    }

    @Route("works/delete_user_album_works_photo")
    static Object deletePhoto(Call call) {
        JsonObject album = ownAlbum(call);
        String mediaId = call.require("media_id");
        call.store.table("album_photos").removeIf(p -> Store.str(p, "album_id").equals(Store.str(album, "album_id"))
                && Store.str(p, "media_id").equals(mediaId));
        return new JsonObject();
    }

    private static JsonObject ownAlbum(Call call) {
        JsonObject user = call.user();
        JsonObject album = call.store.get("albums", "album_id", call.require("album_id"), "相册不存在");
        if (!Store.str(album, "user_id").equals(Store.str(user, "user_id"))) {
            throw new ApiError(ApiError.NOT_FOUND, "相册不存在");
        }
        return album;
    }

    private static JsonObject album(Store store, JsonObject album) {
        JsonObject row = album.deepCopy();
        row.addProperty("album_id", album.get("album_id").getAsInt());
        if (!row.has("create_time")) {
            row.addProperty("create_time", 0);
        }
        List<JsonObject> photos = store.select("album_photos", "album_id", Store.str(album, "album_id"));
        if (!photos.isEmpty()) {
            row.addProperty("album_photo_count", photos.size());
            JsonObject works = store.find("works", "works_id", Store.str(photos.get(0), "works_id"));
            if (works != null) {
                row.add("cover_image_info", media(works, Store.str(photos.get(0), "media_id")));
            }
        }
        return row;
    }

    private static JsonObject media(JsonObject works, String mediaId) {
        JsonObject media = new JsonObject();
        media.addProperty("media_id", mediaId);
        JsonArray photos = works.has("photos") ? works.getAsJsonArray("photos") : new JsonArray();
        for (int i = 0; i < photos.size(); i++) {
            JsonObject p = photos.get(i).getAsJsonObject();
            if (i == 0 || mediaId.equals(Store.str(p, "photo_id"))) {
                media.addProperty("file_url", Store.str(p, "url"));
                media.add("width", p.get("width"));
                media.add("height", p.get("height"));
            }
        }
        return media;
    }
}
