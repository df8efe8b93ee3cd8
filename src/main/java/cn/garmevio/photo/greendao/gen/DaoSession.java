/*
 * Holds one working set of the six table DAOs over a shared database. The constructor copies each
 * DAO's config from the map that DaoMaster prepared, gives each copy an identity scope of the
 * requested type, builds the DAO on that copy, and registers it under its entity class so the
 * session's generic methods can find it. clear() empties those scopes. The getters return the DAOs
 * built once in the constructor.
 */
package cn.garmevio.photo.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.garmevio.photo.data.db.table.InterestedStatusTable;
import cn.garmevio.photo.data.db.table.SchoolIssueTable;
import cn.garmevio.photo.data.db.table.SearchHistoryKey;
import cn.garmevio.photo.data.db.table.CameraHistory;
import cn.garmevio.photo.data.db.table.WorksImageTable;
import cn.garmevio.photo.data.db.table.WorksTaskTable;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configs. They own this session's identity
     * scopes, which is why clear() works on them.
     */
    private final DaoConfig interestedStatusTableDaoConfig;
    private final DaoConfig schoolIssueTableDaoConfig;
    private final DaoConfig searchHistoryKeyDaoConfig;
    private final DaoConfig cameraHistoryDaoConfig;
    private final DaoConfig worksImageTableDaoConfig;
    private final DaoConfig worksTaskTableDaoConfig;

    private final InterestedStatusTableDao interestedStatusTableDao;
    private final SchoolIssueTableDao schoolIssueTableDao;
    private final SearchHistoryKeyDao searchHistoryKeyDao;
    private final CameraHistoryDao cameraHistoryDao;
    private final WorksImageTableDao worksImageTableDao;
    private final WorksTaskTableDao worksTaskTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone() leaves the master's config untouched, so sessions with different scope types can
        // exist side by side. A DAO class missing from the map makes get return null, and the
        // clone call then fails.
        interestedStatusTableDaoConfig = daoConfigMap.get(InterestedStatusTableDao.class).clone();
        // The Session scope caches loaded entities by key, so within this session the same row
        // returns the same object.
        interestedStatusTableDaoConfig.initIdentityScope(type);

        schoolIssueTableDaoConfig = daoConfigMap.get(SchoolIssueTableDao.class).clone();
        schoolIssueTableDaoConfig.initIdentityScope(type);

        searchHistoryKeyDaoConfig = daoConfigMap.get(SearchHistoryKeyDao.class).clone();
        searchHistoryKeyDaoConfig.initIdentityScope(type);

        cameraHistoryDaoConfig = daoConfigMap.get(CameraHistoryDao.class).clone();
        cameraHistoryDaoConfig.initIdentityScope(type);

        worksImageTableDaoConfig = daoConfigMap.get(WorksImageTableDao.class).clone();
        worksImageTableDaoConfig.initIdentityScope(type);

        worksTaskTableDaoConfig = daoConfigMap.get(WorksTaskTableDao.class).clone();
        worksTaskTableDaoConfig.initIdentityScope(type);

        // Configs must be fully set up before the DAOs are built, because each DAO reads its
        // config, including the identity scope, in its constructor.
        interestedStatusTableDao = new InterestedStatusTableDao(interestedStatusTableDaoConfig, this);
        schoolIssueTableDao = new SchoolIssueTableDao(schoolIssueTableDaoConfig, this);
        searchHistoryKeyDao = new SearchHistoryKeyDao(searchHistoryKeyDaoConfig, this);
        cameraHistoryDao = new CameraHistoryDao(cameraHistoryDaoConfig, this);
        worksImageTableDao = new WorksImageTableDao(worksImageTableDaoConfig, this);
        worksTaskTableDao = new WorksTaskTableDao(worksTaskTableDaoConfig, this);

        // Registration maps each entity class to its DAO, so a generic session call such as
        // insert(entity) reaches the right table.
        registerDao(InterestedStatusTable.class, interestedStatusTableDao);
        registerDao(SchoolIssueTable.class, schoolIssueTableDao);
        registerDao(SearchHistoryKey.class, searchHistoryKeyDao);
        registerDao(CameraHistory.class, cameraHistoryDao);
        registerDao(WorksImageTable.class, worksImageTableDao);
        registerDao(WorksTaskTable.class, worksTaskTableDao);
    }
    
    /**
     * Only empties the entity caches; database rows are untouched. Objects already handed out keep
     * their values, but later loads no longer return those same instances.
     */
    public void clear() {
        interestedStatusTableDaoConfig.clearIdentityScope();
        schoolIssueTableDaoConfig.clearIdentityScope();
        searchHistoryKeyDaoConfig.clearIdentityScope();
        cameraHistoryDaoConfig.clearIdentityScope();
        worksImageTableDaoConfig.clearIdentityScope();
        worksTaskTableDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of the session.
     */
    public InterestedStatusTableDao getInterestedStatusTableDao() {
        return interestedStatusTableDao;
    }

    public SchoolIssueTableDao getSchoolIssueTableDao() {
        return schoolIssueTableDao;
    }

    public SearchHistoryKeyDao getSearchHistoryKeyDao() {
        return searchHistoryKeyDao;
    }

    public CameraHistoryDao getCameraHistoryDao() {
        return cameraHistoryDao;
    }

    public WorksImageTableDao getWorksImageTableDao() {
        return worksImageTableDao;
    }

    public WorksTaskTableDao getWorksTaskTableDao() {
        return worksTaskTableDao;
    }

}
