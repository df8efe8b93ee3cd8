/*
 * Holds a content String and a long time, both read-only after Gson parsing; a missing time reads
 * 0.
 */
package cn.garmevio.photo.data.model.message.poco;

import com.google.gson.annotations.SerializedName;

/**
 * One message of an official account (message/get_official_list).
 */
public class PocoMsgInfo {
    @SerializedName("content")
    private String content;
    @SerializedName("time")
    private long time;

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
