/*
 * Keeps a local greenDAO table of school-to-issue rows that decides whether the school list shows
 * a new-item marker. One lazily created instance holds the DAO taken from the application's
 * session. saveSchoolIssue looks up the stored row by school id. A missing row is inserted. An
 * existing row is updated in place when its click flag goes from false to true or its issue id
 * differs, and is otherwise left alone. hasNewSchoolList reads one issue's rows and reports true
 * while any of them is unclicked or none exist.
 */
package cn.garmevio.photo.ui.school.db;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.data.db.table.SchoolIssueTable;
import cn.garmevio.photo.greendao.gen.SchoolIssueTableDao;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.school.bean.SchoolListBean;

import java.util.List;

public class SchoolIssueManager {

    private SchoolIssueTableDao mSchoolIssueTableDao;

    private SchoolIssueManager() {
        mSchoolIssueTableDao = MyApplication.getInstances().getDaoSession().getSchoolIssueTableDao();
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile SchoolIssueManager mManager;

    public static SchoolIssueManager getInstance() {
        if (mManager == null) {
            synchronized (SchoolIssueManager.class) {
                // The second null check under the lock stops two threads that both passed the
                // first check from each building an instance.
                if (mManager == null) {
                    mManager = new SchoolIssueManager();
                }
            }
        }
        return mManager;
    }

    public List<SchoolIssueTable> queryListByIssue(int issueId) {
        return mSchoolIssueTableDao.queryBuilder()
                .orderDesc(SchoolIssueTableDao.Properties.IssueId)
                .where(SchoolIssueTableDao.Properties.IssueId.eq(issueId))
                .build()
                .list();
    }

    public void saveSchoolIssue(SchoolIssueTable schoolIssueTable) {
        // Inserts only for a school id not yet stored; otherwise shouldSaveThisItem may update the
        // stored row itself and returns false.
        if (shouldSaveThisItem(schoolIssueTable)) {
            mSchoolIssueTableDao.save(schoolIssueTable);
        }
    }

    public void saveSchoolIssue(int issueId, List<SchoolListBean> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            SchoolListBean schoolListBean = list.get(i);
            int schoolId = schoolListBean.getSchool_id();
            SchoolIssueTable schoolIssueTable = new SchoolIssueTable();
            schoolIssueTable.setIssueId(issueId);
            schoolIssueTable.setSchoolId(schoolId);
            // A school counts as clicked when visitor_join_status is 1, or when its tutor user id,
            // turned into a string, equals the logged-in uid (tutor 42 matches uid "42").
            schoolIssueTable.setIsClicked(schoolListBean.getVisitor_join_status() == 1 || String.valueOf(schoolListBean.getTutor_user_id()).equals(LoginManager.sharedManager().loginUid()));

            // The constructor is private, so the singleton and this are the same object and the
            // row goes through the same dedup check.
            SchoolIssueManager.getInstance().saveSchoolIssue(schoolIssueTable);
        }
    }

    public void updateSchoolIssue(SchoolIssueTable schoolIssueTable) {
        mSchoolIssueTableDao.update(schoolIssueTable);
    }

    /**
     * 该届是否已经点开了校园列表
     * 如果有未点开则认为有新校园，小红点就显示
     * 否则不显示小红点
     */
    public boolean hasNewSchoolList(int issueId) {
        List<SchoolIssueTable> list = queryListByIssue(issueId);
        // An issue with no stored rows counts as new, so the marker shows for an issue never
        // saved.
        if (list == null || list.size() <= 0) {
            return true;
        }

        for (SchoolIssueTable schoolIssueTable : list) {
            if (!schoolIssueTable.getIsClicked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否应该保存该条数据   根据schoolId来判断
     */
    private boolean shouldSaveThisItem(SchoolIssueTable schoolIssueTable) {
        // School id acts as the key: each save either inserts the first row for a school or
        // rewrites that row, so unique() finds at most that one row or null.
        SchoolIssueTable table = (SchoolIssueTable) mSchoolIssueTableDao.queryBuilder()
                .orderDesc(SchoolIssueTableDao.Properties.IssueId)
                .where(SchoolIssueTableDao.Properties.SchoolId.eq(schoolIssueTable.getSchoolId()))
                .build()
                .unique();

        if (table == null) {
            return true;
        }

        // The stored row takes both the incoming flag and the incoming issue id, so moving a
        // school to a new issue also replaces its click state.
        if (shouldUpdateThisItem(schoolIssueTable)) {
            table.setIsClicked(schoolIssueTable.getIsClicked());
            table.setIssueId(schoolIssueTable.getIssueId());
            updateSchoolIssue(table);
        }
        return false;
    }

    /**
     * 是否应该更新该条数据
     * 根据isClick或者issueId判断
     */
    private boolean shouldUpdateThisItem(SchoolIssueTable schoolIssueTable) {
        SchoolIssueTable table = (SchoolIssueTable) mSchoolIssueTableDao.queryBuilder()
                .orderDesc(SchoolIssueTableDao.Properties.IssueId)
                .where(SchoolIssueTableDao.Properties.SchoolId.eq(schoolIssueTable.getSchoolId()))
                .build()
                .unique();

        // Only a change from unclicked to clicked counts here; a stored true and an incoming false
        // falls through to the issue check.
        if (!table.getIsClicked() && schoolIssueTable.getIsClicked()) {
            return true;
        }

        // A different issue updates regardless of flags: stored issue 3 clicked plus incoming
        // issue 4 unclicked gives issue 4 unclicked.
        if (table.getIssueId() != schoolIssueTable.getIssueId()) {
            return true;
        }

        return false;
    }


}
