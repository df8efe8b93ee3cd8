/*
 * Holds one uploaded-image record: file_url, filename, an int media_id and Strings for
 * qiniu_file_name, sign, time and userid. All are filled by Gson and read through getters.
 */
package cn.garmevio.photo.data.model.img;

import com.google.gson.annotations.SerializedName;

public class ImgFile {
    @SerializedName("file_url")
    private String fileUrl;
    @SerializedName("filename")
    private String filename;
    /**
     * media_id is the only numeric field, and it reads 0 when the key is missing.
     */
    @SerializedName("media_id")
    private int mediaId;
    @SerializedName("qiniu_file_name")
    private String qiniuFileName;
    @SerializedName("sign")
    private String sign;
    @SerializedName("time")
    private String time;
    @SerializedName("userid")
    private String userid;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFilename() {
        return filename;
    }

    public int getMediaId() {
        return mediaId;
    }

    public String getQiniuFileName() {
        return qiniuFileName;
    }

    public String getSign() {
        return sign;
    }

    public String getTime() {
        return time;
    }

    public String getUserid() {
        return userid;
    }

}
