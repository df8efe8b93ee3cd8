/*
 * Serializable result for a personal home page: a header bean, a counts bean, the list of recent
 * works and a hasMore flag, with a code and a message kept beside the data. Each part is set and
 * read on its own, and the getters return the stored objects themselves, not copies.
 */
package cn.garmevio.photo.homepage;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePageUser implements Serializable {

    /**
     *  个人中心 首页用户信息bean
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to false until setHasMore runs.
     */
    private boolean hasMore;

    private UserPersonPageHeadBean headBean; // 头相关信息bean

    private UserPersonPageCountsBean countsBean; // 团体项目作品 ，粉丝等 相关信息

    /**
     * Null until set, and toString then prints recent=null.
     */
    private ArrayList<HomePageWork> recent; // 作品列表

    /**
     * Held as a String here, unlike the int code in PocoCenterUserSet and PocoHonourSet.
     */
    private String code;

    private String msg;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public UserPersonPageHeadBean getHeadBean() {
        return headBean;
    }

    public void setHeadBean(UserPersonPageHeadBean headBean) {
        this.headBean = headBean;
    }

    public UserPersonPageCountsBean getCountsBean() {
        return countsBean;
    }

    public void setCountsBean(UserPersonPageCountsBean countsBean) {
        this.countsBean = countsBean;
    }

    public ArrayList<HomePageWork> getRecent() {
        return recent;
    }

    public void setRecent(ArrayList<HomePageWork> recent) {
        this.recent = recent;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "HomePageUser [hasMore=" + hasMore + ", headBean=" + headBean + ", countsBean=" + countsBean + ", recent=" + recent + ", code=" + code + ", msg=" + msg + "]";
    }

}
