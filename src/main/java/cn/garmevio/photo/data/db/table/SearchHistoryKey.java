/*
 * Pairs a search key_value with its type string, plus a nullable Long id, read and written through
 * plain getters and setters.
 */
package cn.garmevio.photo.data.db.table;

/**
 * One search key of the history, by search type.
 */
public class SearchHistoryKey {

    private Long id;
    private String key_value;
    private String type;

    public SearchHistoryKey() {
    }

    /**
     * Stores the three values as given; any of them may be null.
     */
    public SearchHistoryKey(Long id, String key_value, String type) {
        this.id = id;
        this.key_value = key_value;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey_value() {
        return key_value;
    }

    public void setKey_value(String key_value) {
        this.key_value = key_value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
