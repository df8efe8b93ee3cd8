package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server: one request as a handler sees it. Parameters come from the
 * query and from a form-encoded or multipart body. The app packs its parameters into one field whose value may
 * be JSON (with the fields at the top or under "param"); such a value is unpacked too, so a
 * handler reads every field by its name.
 */
public class Call {

    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The raw body. */
    public final byte[] body;
    /** The file parts of a multipart upload, by field name (the file name is the parameter). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final String contentType;
    public final String remoteAddress;
    public final Store store;
    /** "http://127.0.0.1:PORT", no trailing slash. */
    public final String base;

    Call(String method, String path, String query, byte[] body, String contentType,
         String remoteAddress, Store store, String base) {
        this.method = method;
        this.path = path;
        this.body = body;
        this.contentType = contentType == null ? "" : contentType;
        this.remoteAddress = remoteAddress;
        this.store = store;
        this.base = base;
        parseForm(query);
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            if (this.contentType.contains("json")) {
                unpack(text);
            } else if (this.contentType.contains("multipart/form-data")) {
                parseMultipart();
            } else {
                parseForm(text);
            }
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(key, value);
            unpack(value);
        }
    }

    /** Text parts become parameters; file parts go to {@link #files} by field name. */
    private void parseMultipart() {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so indices in the text are indices in the body.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        int at = raw.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            if (raw.startsWith("--", start)) {
                break;
            }
            int headersEnd = raw.indexOf("\r\n\r\n", start);
            int next = raw.indexOf("\r\n" + boundary, headersEnd < 0 ? start : headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = raw.substring(start, headersEnd);
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            if (name != null && filename != null) {
                files.put(name, data);
                params.put(name, filename);
            } else if (name != null) {
                String value = new String(data, StandardCharsets.UTF_8);
                params.put(name, value);
                unpack(value);
            }
            at = next + 2;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private void unpack(String value) {
        String text = value.trim();
        if (!text.startsWith("{")) {
            return;
        }
        JsonObject json;
        try {
            json = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        putAll(json, false);
        JsonElement param = json.get("param");
        if (param != null && param.isJsonObject()) {
            putAll(param.getAsJsonObject(), true);
        }
    }

    /** The call's own fields (under "param") win over the client fields beside them. */
    private void putAll(JsonObject json, boolean override) {
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                continue;
            }
            String text = v.isJsonPrimitive() ? v.getAsString() : v.toString();
            if (override) {
                params.put(e.getKey(), text);
            } else {
                params.putIfAbsent(e.getKey(), text);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The parameter, or null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The parameter, refused with {@link ApiError#PARAM_MISSING} when absent or empty. */
    public String require(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) {
            throw new ApiError(ApiError.PARAM_MISSING, "缺少参数 " + name);
        }
        return v;
    }

    /**
     * The signed-in user named by user_id and access_token; refused with the token codes the app
     * handles (expired 205, unknown 216).
     */
    public JsonObject user() {
        return store.checkToken(require("user_id"), require("access_token"));
    }

    /** The signed-in user when user_id and access_token are sent, else null (a visitor). */
    public JsonObject visitor() {
        if (param("access_token", null) == null || param("user_id", null) == null) {
            return null;
        }
        return user();
    }

    /**
     * One page of rows (parameters start, default 0, and length, default 20) in the list form the
     * app reads (data/model/BaseDataListData): {"list","total","has_more","time_point"}.
     */
    public JsonObject listData(List<? extends JsonElement> rows) {
        int start = Math.max(0, intParam("start", 0));
        int length = Math.max(1, intParam("length", 20));
        JsonArray list = new JsonArray();
        for (int i = start; i < rows.size() && i < start + length; i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", rows.size());
        data.addProperty("has_more", start + length < rows.size());
        data.addProperty("time_point", param("time_point", String.valueOf(Store.now())));
        return data;
    }

    /**
     * The reply form of data (a JsonElement, map, list or bean): a copy in which no "password"
     * field is left and every text naming an image of this server ("/img/…") is an absolute URL,
     * but an image info's file_url, which the app's server gives protocol-relative ("//host/…"):
     * its readers add the scheme themselves ("http:" + url, ImageLoader.completeHttp, getLoadUrl).
     */
    public JsonElement out(Object data) {
        if (data == null) {
            return new JsonObject();
        }
        JsonElement e = StubServer.toJson(data);
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if ("file_url".equals(f.getKey()) && f.getValue().isJsonPrimitive()) {
                    copy.addProperty("file_url", schemeless(f.getValue().getAsString()));
                } else if (!"password".equals(f.getKey())) {
                    copy.add(f.getKey(), out(f.getValue()));
                }
            }
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                copy.add(out(item));
            }
            return copy;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/img/")) {
            return new JsonPrimitive(url(e.getAsString()));
        }
        return e;
    }

    /** The protocol-relative address ("//host/img/…") of an image of this server; other texts as they are. */
    public String schemeless(String image) {
        String abs = image != null && image.startsWith("/img/") ? url(image) : image;
        return abs != null && abs.startsWith(base + "/img/") ? abs.substring(base.indexOf("//")) : abs;
    }

    /** An absolute URL on this server for a path its data names ("/img/…"). */
    public String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return base + (path.startsWith("/") ? path : "/" + path);
    }
}
