// Not a class of the AMap library: the link of this project's AMap stand-ins (search and location) to the place
// service of the stub server (stubs/server/PlaceApi), on the app's API host (ApiConfig key_api_url). The real
// clients ask only their maker's host, which can't be had here.
package com.amap.api.services.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.garmevio.photo.base.config.sp.ApiConfig;

public final class PlaceService {

    private PlaceService() {
    }

    /**
     * GETs host/action with the given name, value pairs and answers the "data" of the reply; an IOException when
     * no host is set or the service can't be reached, a JSONException when it refuses the request.
     */
    public static JSONObject get(String action, Object... params) throws IOException, JSONException {
        String host = new ApiConfig().getApiUrl();
        if (TextUtils.isEmpty(host)) {
            throw new IOException("no place service host");
        }
        StringBuilder url = new StringBuilder(host).append('/').append(action);
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1] == null ? "" : String.valueOf(params[i + 1]), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            if (reply.optInt("code") != 10000) {
                throw new JSONException(reply.optString("message"));
            }
            return reply.getJSONObject("data");
        } finally {
            connection.disconnect();
        }
    }
}
