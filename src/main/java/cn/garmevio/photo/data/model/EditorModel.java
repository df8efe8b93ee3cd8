package cn.garmevio.photo.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A profile field handed to the editor screen in an Intent (hence Serializable): key names the
 * field, value is its text.
 */
public class EditorModel implements Serializable {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
