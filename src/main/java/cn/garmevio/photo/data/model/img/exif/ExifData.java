/*
 * Wraps one ExifInfo under the data key; getData returns null if that key is missing.
 */
package cn.garmevio.photo.data.model.img.exif;

import cn.garmevio.photo.data.model.blog.ExifInfo;
import com.google.gson.annotations.SerializedName;

public class ExifData {
    @SerializedName("data")
    private ExifInfo data;

    public ExifInfo getData() {
        return data;
    }

}
