package cn.garmevio.photo.homepage;

import java.io.Serializable;

/**
 * The field an editor screen changes and its value.
 */
public class EditorModelTag implements Serializable {

    private String key;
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
