/*
 * Pairs a type String with a NoticeDetails. It has setters only, so it is built in code; Gson
 * reads fields directly and would write them under the annotated keys.
 */
package cn.garmevio.photo.data.model.message.notice;

import com.google.gson.annotations.SerializedName;

public class NoticeBean {
    @SerializedName("data")
    private NoticeDetails data;
    @SerializedName("type")
    private String type;

    public void setData(NoticeDetails data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

}
