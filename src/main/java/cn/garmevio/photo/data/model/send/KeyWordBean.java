/*
 * Keeps a keyword with its id and the is_comp_title flag as public fields that Gson fills
 * directly.
 */
package cn.garmevio.photo.data.model.send;

import com.google.gson.annotations.SerializedName;

public class KeyWordBean {
    @SerializedName("id")
    public String id;
    @SerializedName("is_comp_title")
    public boolean isCompTitle;
    @SerializedName("key_word")
    public String keyWord;
}
