package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The schools a user teaches and the ones he joined.
 */
public class UserSchoolListBean implements Serializable {
    private List<SchoolListBean> tutor_list;
    private List<SchoolListBean> join_list;

    public List<SchoolListBean> getTutor_list() {
        return tutor_list;
    }

    public List<SchoolListBean> getJoin_list() {
        return join_list;
    }
}
