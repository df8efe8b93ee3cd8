package cn.garmevio.photo.ui.send.db;

import cn.garmevio.photo.data.db.table.CameraHistory;
import cn.garmevio.photo.greendao.gen.CameraHistoryDao;

import java.util.List;

/**
 * The cameras used before (greenDAO table CAMERA_HISTORY), newest first.
 */
public class CameraHistoryUtils {

    private static CameraHistoryUtils sInstance;

    private CameraHistoryDao mDao;

    private CameraHistoryUtils(CameraHistoryDao dao) {
        mDao = dao;
    }

    public static synchronized CameraHistoryUtils getInstance(CameraHistoryDao dao) {
        if (sInstance == null || sInstance.mDao != dao) {
            sInstance = new CameraHistoryUtils(dao);
        }
        return sInstance;
    }

    /**
     * Stores a camera once: an earlier row of the same brand and type is replaced. A null camera
     * or one without a type is not stored.
     */
    public void insert(CameraHistory history) {
        if (history == null || history.getType() == null) {
            return;
        }
        for (CameraHistory one : mDao.loadAll()) {
            if (history.getType().equals(one.getType()) && equal(history.getBrand_cn(), one.getBrand_cn())
                    && equal(history.getBrand_en(), one.getBrand_en())) {
                mDao.delete(one);
            }
        }
        history.setId(null);
        mDao.insert(history);
    }

    public List<CameraHistory> loadAll() {
        return mDao.queryBuilder().orderDesc(CameraHistoryDao.Properties.Id).list();
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
