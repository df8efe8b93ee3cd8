/*
 * Opens a GET with 15-second connect and read timeouts and returns the body stream on HTTP 200.
 * Any other status closes the connection and returns null. Connection failures surface as
 * IOException, and closing the stream is left to the caller.
 */
package cn.garmevio.photo.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain GET whose body is read by the caller.
 */
public class UrlConnectionUtil {
    public static InputStream getRequest(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("GET");
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            return null;
        }
        return connection.getInputStream();
    }
}
