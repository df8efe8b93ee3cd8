/*
 * Reads only the "data" object into ArticleData; Gson skips the other top-level keys.
 */
package cn.garmevio.photo.data.model.article;

import com.google.gson.annotations.SerializedName;

public class ArticleResponse {
    @SerializedName("data")
    private ArticleData data;

    public ArticleData getData() {
        return data;
    }

}
