/*
 * Serializable record of the logged-in user's ranking position: id, nickname, avatar, rank, works
 * heat and rank name. RvRankParentAdapter shows it as the header row.
 */
package cn.garmevio.photo.ui.main.bean;

import java.io.Serializable;

/**
 * 登录用户自己在排行榜中的位置
 */
public class UserRankInfo implements Serializable {
    private int user_id;
    private String user_nickname;
    private String user_avatar;
    /**
     * The rank adapter treats a value of 0 or below as not on the list.
     */
    private int rank_num;
    private int works_heat;
    private String rank_name;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getRank_num() {
        return rank_num;
    }

    public int getWorks_heat() {
        return works_heat;
    }

    public String getRank_name() {
        return rank_name;
    }
}
