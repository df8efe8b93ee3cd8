/*
 * Carries one decoded API answer; Gson fills code, message and data from the matching JSON keys.
 */
package cn.garmevio.photo.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The API envelope {"code","message","data"} with its data typed by the caller.
 */
public class BaseDataListSet<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    /**
     * Gson builds data as T only when it is handed the full parameterized type; given the raw
     * class, a JSON object here comes back as a map.
     */
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
