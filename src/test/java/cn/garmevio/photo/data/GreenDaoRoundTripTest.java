/*
 * Writes rows through each greenDAO DAO of the application's DaoSession and queries them back by
 * column, in one test made of four independent round trips run in sequence. The trips are the
 * interest status of account u1, a works task and its image that share cid c1, a school issue that
 * is saved and then updated, and a search history key filtered by type. Between them they cover
 * save, update, insert and deleteInTx, with reads through query builders using unique() or list().
 */
package cn.garmevio.photo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.data.db.table.InterestedStatusTable;
import cn.garmevio.photo.data.db.table.SchoolIssueTable;
import cn.garmevio.photo.data.db.table.SearchHistoryKey;
import cn.garmevio.photo.data.db.table.WorksImageTable;
import cn.garmevio.photo.data.db.table.WorksTaskTable;
import cn.garmevio.photo.greendao.gen.DaoSession;
import cn.garmevio.photo.greendao.gen.InterestedStatusTableDao;
import cn.garmevio.photo.greendao.gen.SchoolIssueTableDao;
import cn.garmevio.photo.greendao.gen.SearchHistoryKeyDao;
import cn.garmevio.photo.greendao.gen.WorksImageTableDao;
import cn.garmevio.photo.greendao.gen.WorksTaskTableDao;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoRoundTripTest {

    @Test
    public void rowsWrittenThroughTheAppSessionReadBack() {
        // The session is taken from the application object, so the test goes through the same
        // generated DAOs and schema the app uses.
        DaoSession session = MyApplication.getInstances().getDaoSession();
        InterestedStatusTable status = new InterestedStatusTable();
        status.setAccountId("u1");
        status.setIsOperaPage(true);
        session.getInterestedStatusTableDao().save(status);
        // unique() expects at most one row for account u1; greenDAO throws when a query given to
        // unique() matches more than one.
        assertTrue(session.getInterestedStatusTableDao().queryBuilder()
                .where(InterestedStatusTableDao.Properties.AccountId.eq("u1")).unique().getIsOperaPage());

        WorksTaskTable task = new WorksTaskTable();
        task.setCid("c1");
        task.setUser_id("u1");
        task.setState(2);
        session.getWorksTaskTableDao().save(task);
        WorksImageTable image = new WorksImageTable();
        image.setCid("c1");
        image.setImage_local_path("/sdcard/a.jpg");
        session.getWorksImageTableDao().save(image);
        assertEquals(Integer.valueOf(2), session.getWorksTaskTableDao().queryBuilder()
                .where(WorksTaskTableDao.Properties.Cid.eq("c1")).unique().getState());
        // The image is filtered on Image_state 0 as well as cid even though the test never sets
        // that column, so the match relies on a new WorksImageTable holding 0 there.
        List<WorksImageTable> images = session.getWorksImageTableDao().queryBuilder()
                .where(WorksImageTableDao.Properties.Cid.eq("c1"), WorksImageTableDao.Properties.Image_state.eq(0)).list();
        assertEquals("/sdcard/a.jpg", images.get(0).getImage_local_path());
        // deleteInTx removes the listed rows in one transaction; the next query, by cid alone,
        // confirms that no image row for c1 is left.
        session.getWorksImageTableDao().deleteInTx(images);
        assertTrue(session.getWorksImageTableDao().queryBuilder()
                .where(WorksImageTableDao.Properties.Cid.eq("c1")).list().isEmpty());

        // A null id leaves the key to greenDAO on save, and update needs that assigned key to find
        // the row: issue 3 of school 7 is saved unclicked, updated to clicked, then read back by
        // school id.
        SchoolIssueTable issue = new SchoolIssueTable(null, 3, 7, false);
        session.getSchoolIssueTableDao().save(issue);
        issue.setIsClicked(true);
        session.getSchoolIssueTableDao().update(issue);
        SchoolIssueTable read = session.getSchoolIssueTableDao().queryBuilder()
                .where(SchoolIssueTableDao.Properties.SchoolId.eq(7)).unique();
        assertEquals(3, read.getIssueId());
        assertTrue(read.getIsClicked());

        // insert adds a row rather than choosing between insert and update as save does; the null
        // id again lets the database assign the key.
        session.getSearchHistoryKeyDao().insert(new SearchHistoryKey(null, "sunset", "0"));
        List<SearchHistoryKey> keys = session.getSearchHistoryKeyDao().queryBuilder()
                .where(SearchHistoryKeyDao.Properties.Type.eq("0")).list();
        assertEquals("sunset", keys.get(0).getKey_value());
    }
}
