package cn.garmevio.photo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.data.db.table.SchoolIssueTable;
import cn.garmevio.photo.data.db.table.SearchHistoryKey;
import cn.garmevio.photo.data.db.table.WorksImageTable;
import cn.garmevio.photo.data.db.table.WorksTaskTable;
import cn.garmevio.photo.greendao.gen.DaoSession;
import cn.garmevio.photo.greendao.gen.SchoolIssueTableDao;
import cn.garmevio.photo.greendao.gen.SearchHistoryKeyDao;
import cn.garmevio.photo.ui.interested.InterestedStatusDBManager;
import cn.garmevio.photo.ui.send.db.WorksDBManager;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoRoundTripTest {

    @Test
    public void rowsWrittenThroughTheAppSessionReadBack() {
        InterestedStatusDBManager interested = InterestedStatusDBManager.getInstance();
        assertFalse(interested.queryAccountStatus("u1"));
        interested.insertAccountStatus("u1");
        assertTrue(interested.queryAccountStatus("u1"));

        WorksTaskTable task = new WorksTaskTable();
        task.setCid("c1");
        task.setUser_id("u1");
        task.setState(2);
        WorksDBManager works = WorksDBManager.getInstance();
        works.saveOrUpdateWorksTask(task);
        WorksImageTable image = new WorksImageTable();
        image.setCid("c1");
        image.setImage_local_path("/sdcard/a.jpg");
        works.saveOrUpdateWorksImage("c1", image);
        assertEquals("c1", works.getTaskWillUploadFromDB("u1").get(0).getCid());
        assertEquals("/sdcard/a.jpg", works.getImagesFromDB("c1").get(0).getImage_local_path());
        works.deleteTask("c1");
        assertTrue(works.getUploadImages("c1").isEmpty());

        DaoSession session = MyApplication.getInstances().getDaoSession();
        SchoolIssueTable issue = new SchoolIssueTable(null, 3, 7, false);
        session.getSchoolIssueTableDao().save(issue);
        issue.setIsClicked(true);
        session.getSchoolIssueTableDao().update(issue);
        SchoolIssueTable read = session.getSchoolIssueTableDao().queryBuilder()
                .where(SchoolIssueTableDao.Properties.SchoolId.eq(7)).unique();
        assertEquals(3, read.getIssueId());
        assertTrue(read.getIsClicked());

        session.getSearchHistoryKeyDao().insert(new SearchHistoryKey(null, "sunset", "0"));
        List<SearchHistoryKey> keys = session.getSearchHistoryKeyDao().queryBuilder()
                .where(SearchHistoryKeyDao.Properties.Type.eq("0")).list();
        assertEquals("sunset", keys.get(0).getKey_value());
    }
}
