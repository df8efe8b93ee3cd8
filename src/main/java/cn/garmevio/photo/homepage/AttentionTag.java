/*
 * Carries a list position together with a followed user's bean as one Serializable object, for
 * example as a view tag.
 */
package cn.garmevio.photo.homepage;

import java.io.Serializable;

// 用于关注用户 tag , 特别键入
public class AttentionTag implements Serializable {

    private static final long serialVersionUID = 1L;

    private int position; // 当前item 位置

    private PocoCenterUserBean bean; // 当前关注的用户的 bean

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public PocoCenterUserBean getBean() {
        return bean;
    }

    public void setBean(PocoCenterUserBean bean) {
        this.bean = bean;
    }

    @Override
    public String toString() {
        // Prints the bean through its own toString, and a null bean prints as null.
        return "AttentionTag [position=" + position + ", bean=" + bean + "]";
    }

}
