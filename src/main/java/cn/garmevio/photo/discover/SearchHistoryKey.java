/*
 * Serializable bean that pairs an int id with a key string. It has no behaviour beyond its
 * accessors; the id is 0 and the string is null until they are set.
 */
package cn.garmevio.photo.discover;

import java.io.Serializable;

/**
 * One saved search key (discover/DBOperManager).
 */
public class SearchHistoryKey implements Serializable {

    private int id;
    private String key_value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey_value() {
        return key_value;
    }

    public void setKey_value(String key_value) {
        this.key_value = key_value;
    }
}
