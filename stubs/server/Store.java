package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's API server: its data, in memory. Seeded at start from seed.json and
 * every seed-*.json beside the server (stubs/server under the working directory, else
 * server/seed.json on the class path), so that each group of screens can seed its own file: each top-level
 * array is a table of JSON objects (users, works, comments, tags, articles, banners, ads,
 * messages, …; rows of one table from several files are joined); a top-level object is kept as
 * a single record. What a request changes stays changed for the next one. Also keeps the login
 * tokens it hands out.
 */
public class Store {

    /** Seconds an access token stays valid. */
    public static final long TOKEN_TTL = 7L * 24 * 3600;

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonObject> records = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();

    public static class Token {
        public final String userId;
        public final String accessToken;
        public final String refreshToken;
        /** Unix seconds. */
        public final long expireTime;

        Token(String userId, String accessToken, String refreshToken, long expireTime) {
            this.userId = userId;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expireTime = expireTime;
        }
    }

    static Store load() {
        Store store = new Store();
        File[] files = new File("stubs/server").listFiles((d, name) -> name.equals("seed.json")
                || name.startsWith("seed-") && name.endsWith(".json"));
        try {
            if (files != null && files.length > 0) {
                // seed.json first, then the other seed files by name.
                Arrays.sort(files, (a, b) -> a.getName().equals("seed.json") ? -1
                        : b.getName().equals("seed.json") ? 1 : a.getName().compareTo(b.getName()));
                for (File file : files) {
                    store.seed(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                            StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } else {
                InputStream in = Store.class.getResourceAsStream("/server/seed.json");
                if (in == null) {
                    throw new IllegalStateException("seed.json not found beside the server");
                }
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    store.seed(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return store;
    }

    /** Adds a seed file's tables (rows appended) and records (fields merged). */
    private void seed(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            } else if (e.getValue().isJsonObject()) {
                JsonObject r = record(e.getKey());
                for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                    r.add(f.getKey(), f.getValue());
                }
            }
        }
    }

    private final Map<String, byte[]> images = new HashMap<>();

    /**
     * Keeps an uploaded image; it is served at the returned path ("/img/up_N_name"), which a
     * row can name like a seeded image.
     */
    public synchronized String putImage(String name, byte[] data) {
        String path = "/img/up_" + (images.size() + 1) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        images.put(path, data);
        return path;
    }

    /** An uploaded image by its path, or null (then the path gets a placeholder). */
    public synchronized byte[] image(String path) {
        return images.get(path);
    }

    /** Unix seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The rows of a table (created empty when unknown). Lock the store while walking it. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** A copy of the rows of a table whose field equals value (all rows when field is null). */
    public synchronized List<JsonObject> select(String name, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(name)) {
            if (field == null || value != null && value.equals(str(row, field))) {
                out.add(row);
            }
        }
        return out;
    }

    /** A single record of the seed (a top-level object), or an empty one. */
    public synchronized JsonObject record(String name) {
        JsonObject r = records.get(name);
        if (r == null) {
            r = new JsonObject();
            records.put(name, r);
        }
        return r;
    }

    public synchronized JsonObject find(String table, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject row : table(table)) {
            if (value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** The row, refused with {@link ApiError#NOT_FOUND} and the given message when missing. */
    public JsonObject get(String table, String field, String value, String missing) {
        JsonObject row = find(table, field, value);
        if (row == null) {
            throw new ApiError(ApiError.NOT_FOUND, missing);
        }
        return row;
    }

    /** Adds a row; when it has no idField it gets the next number after the table's largest. */
    public synchronized JsonObject add(String table, String idField, JsonObject row) {
        if (idField != null && !row.has(idField)) {
            long max = 0;
            for (JsonObject r : table(table)) {
                try {
                    max = Math.max(max, Long.parseLong(str(r, idField)));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers do not take part
                }
            }
            row.addProperty(idField, String.valueOf(max + 1));
        }
        table(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, String field, String value) {
        return table(table).removeIf(r -> value != null && value.equals(str(r, field)));
    }

    /** A field as text ("" when absent). */
    public static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // ---- users and tokens ----

    public JsonObject user(String userId) {
        return find("users", "user_id", userId);
    }

    /** The user whose id, email or mobile is account. */
    public synchronized JsonObject userByAccount(String account) {
        if (account == null) {
            return null;
        }
        for (JsonObject u : table("users")) {
            if (account.equals(str(u, "user_id")) || account.equalsIgnoreCase(str(u, "email"))
                    || account.equals(str(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    /**
     * Checks the password; a wrong one is refused with {@link ApiError#PASSWORD_ERROR}, an unknown
     * account with {@link ApiError#USER_NOT_FOUND}.
     */
    public JsonObject checkPassword(String account, String password) {
        JsonObject u = userByAccount(account);
        if (u == null) {
            throw new ApiError(ApiError.USER_NOT_FOUND, "账号不存在");
        }
        if (password == null || !password.equals(str(u, "password"))) {
            throw new ApiError(ApiError.PASSWORD_ERROR, "账号或密码错误");
        }
        return u;
    }

    /** A new login: fresh tokens; the user's earlier tokens stop working. */
    public synchronized Token login(String userId) {
        accessTokens.values().removeIf(t -> t.userId.equals(userId));
        refreshTokens.values().removeIf(t -> t.userId.equals(userId));
        Token t = new Token(userId, UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", ""), now() + TOKEN_TTL);
        accessTokens.put(t.accessToken, t);
        refreshTokens.put(t.refreshToken, t);
        return t;
    }

    /** New tokens for a valid refresh token of that user, else refused with 216. */
    public synchronized Token refresh(String userId, String refreshToken) {
        Token old = refreshTokens.get(refreshToken);
        if (old == null || !old.userId.equals(userId)) {
            throw new ApiError(ApiError.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return login(userId);
    }

    public synchronized void logout(String accessToken) {
        Token t = accessTokens.remove(accessToken);
        if (t != null) {
            refreshTokens.remove(t.refreshToken);
        }
    }

    /** 0 good, 1 expired, 2 unknown or not this user's (as the app's token status reads). */
    public synchronized int tokenStatus(String userId, String accessToken) {
        Token t = accessToken == null ? null : accessTokens.get(accessToken);
        if (t == null || !t.userId.equals(userId)) {
            return 2;
        }
        return now() > t.expireTime ? 1 : 0;
    }

    /** The token's user; refused with 205 when expired and 216 when unknown. */
    public JsonObject checkToken(String userId, String accessToken) {
        int status = tokenStatus(userId, accessToken);
        if (status == 1) {
            throw new ApiError(ApiError.TOKEN_EXPIRED, "登录已过期");
        }
        JsonObject u = user(userId);
        if (status == 2 || u == null) {
            throw new ApiError(ApiError.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return u;
    }

    /** Makes a token expire now, for a test of the app's refresh. */
    public synchronized void expire(String accessToken) {
        Token t = accessTokens.get(accessToken);
        if (t != null) {
            Token e = new Token(t.userId, t.accessToken, t.refreshToken, now() - 1);
            accessTokens.put(t.accessToken, e);
            refreshTokens.put(t.refreshToken, e);
        }
    }
}
