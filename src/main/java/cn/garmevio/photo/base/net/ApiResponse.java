package cn.garmevio.photo.base.net;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * One answer of the v1_1 API: the envelope's code and message, and the whole answer read into
 * the response type (body). A failed request has code -1, no body and the error as message.
 */
public class ApiResponse<T> {

    public final int code;
    public final T body;
    public final String errorMessage;

    public ApiResponse(Throwable error) {
        code = -1;
        body = null;
        errorMessage = error.getMessage();
    }

    public ApiResponse(String json, Type typeOfT) {
        int responseCode = -1;
        String message = null;
        T responseBody = null;
        try {
            JSONObject root = new JSONObject(json);
            responseCode = root.optInt("code", -1);
            message = root.optString("message");
            responseBody = new Gson().fromJson(json, typeOfT);
        } catch (Exception e) {
            message = e.getMessage();
        }
        code = responseCode;
        body = responseBody;
        errorMessage = message;
    }

    public boolean isSuccessful() {
        return code == NetWarnMsg.SUCCESS && body != null;
    }
}
