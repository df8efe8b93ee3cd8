/*
 * Decodes only the envelope's code and message; Gson skips any other key, such as "data", so any
 * answer in that envelope can be read into it.
 */
package cn.garmevio.photo.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * An answer that carries only the envelope's code and message.
 */
public class SimpleSet {
    /**
     * code reads as 0 when the key is missing, and message reads as null.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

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
}
