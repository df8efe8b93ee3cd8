/*
 * Holds the cmt_id int of an added reply; a missing key reads 0.
 */
package cn.garmevio.photo.data.model.reply.add;

import com.google.gson.annotations.SerializedName;

public class Info {
    @SerializedName("cmt_id")
    private int cmtId;

    public int getCmtId() {
        return cmtId;
    }

}
