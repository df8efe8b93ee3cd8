/*
 * Groups a list of ImgFile records with a qiniu_upload_token String and a url String. The list is
 * null when the data key is absent.
 */
package cn.garmevio.photo.data.model.img;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ImgFileData {
    @SerializedName("data")
    private List<ImgFile> data;
    @SerializedName("qiniu_upload_token")
    private String qiniuUploadToken;
    @SerializedName("url")
    private String url;

    public List<ImgFile> getData() {
        return data;
    }

    public String getQiniuUploadToken() {
        return qiniuUploadToken;
    }

    public String getUrl() {
        return url;
    }

}
