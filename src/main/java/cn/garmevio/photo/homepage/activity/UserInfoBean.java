package cn.garmevio.photo.homepage.activity;

/**
 * The one stored row of UserInfoDBManager's user-info table (id is its key).
 */
public class UserInfoBean {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
