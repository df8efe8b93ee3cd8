/*
 * Holds one emoji read by Gson from the character key, exposed through a single getter.
 */
package cn.garmevio.photo.data.model.send;

import com.google.gson.annotations.SerializedName;

public class ChatEmoji {
    @SerializedName("character")
    private String character;

    public String getCharacter() {
        return character;
    }

}
