/*
 * Serializable set of four int counts for a personal page: activities joined, fans, follows and
 * medals. Each count is zero until its setter runs, and no range is checked, so a negative value
 * is kept as given.
 */
package cn.garmevio.photo.homepage;

import java.io.Serializable;

public class UserPersonPageCountsBean implements Serializable {
    /**
     * 个人中心 用户作品 集合等bean
     */
    private static final long serialVersionUID = 1L;

    private int actCnt; // 参与 项目数

    private int fansCnt; // 粉丝数

    private int followCnt; // 关注数

    private int medalCnt; // 获取 的荣誉

    public int getActCnt() {
        return actCnt;
    }

    public void setActCnt(int actCnt) {
        this.actCnt = actCnt;
    }

    public int getFansCnt() {
        return fansCnt;
    }

    public void setFansCnt(int fansCnt) {
        this.fansCnt = fansCnt;
    }

    public int getFollowCnt() {
        return followCnt;
    }

    public void setFollowCnt(int followCnt) {
        this.followCnt = followCnt;
    }

    public int getMedalCnt() {
        return medalCnt;
    }

    public void setMedalCnt(int medalCnt) {
        this.medalCnt = medalCnt;
    }

    @Override
    public String toString() {
        return "UserPersonPageCountsBean [actCnt=" + actCnt + ", fansCnt=" + fansCnt + ", followCnt=" + followCnt + ", medalCnt=" + medalCnt + "]";
    }

}
