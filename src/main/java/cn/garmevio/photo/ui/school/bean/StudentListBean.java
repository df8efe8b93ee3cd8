/*
 * One page of members: the tutor, a separate list of gold students and the regular list. has_more
 * tells whether another page can be requested, and it is false when never set.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a school's members: tutor, gold students and students.
 */
public class StudentListBean implements Serializable {
    private TutorInfoBean tutor_info;
    /**
     * Both lists hold ListBean rows, so a row's follow state is set the same way in either list.
     */
    private List<ListBean> good_student_list;
    private List<ListBean> list;
    private boolean has_more;

    public TutorInfoBean getTutor_info() {
        return tutor_info;
    }

    public List<ListBean> getGood_student_list() {
        return good_student_list;
    }

    public List<ListBean> getList() {
        return list;
    }

    public boolean isHas_more() {
        return has_more;
    }
}
