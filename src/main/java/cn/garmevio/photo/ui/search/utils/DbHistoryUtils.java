package cn.garmevio.photo.ui.search.utils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import java.util.List;

/**
 * Search history kept in a greenDAO table with a "key_value" and a "type" column (one type per
 * search tab). The newest entry comes first; searching a term again moves it to the top.
 */
public class DbHistoryUtils<D extends AbstractDao<T, ?>, T> {

    private D mDao;
    private Property mKeyProperty;
    private Property mTypeProperty;

    public DbHistoryUtils(D dao) {
        mDao = dao;
        for (Property property : dao.getProperties()) {
            if ("key_value".equals(property.name)) {
                mKeyProperty = property;
            } else if ("type".equals(property.name)) {
                mTypeProperty = property;
            }
        }
    }

    /** The entries of one type, newest first. */
    public List<T> queryBy(String type) {
        return mDao.queryBuilder().where(mTypeProperty.eq(type))
                .orderDesc(mDao.getPkProperty()).list();
    }

    /** Saves entry for key; an older entry with the same key and type is removed first. */
    public void insert(String key, String type, T entry) {
        List<T> old = mDao.queryBuilder().where(mKeyProperty.eq(key), mTypeProperty.eq(type)).list();
        if (!old.isEmpty()) {
            mDao.deleteInTx(old);
        }
        mDao.insert(entry);
    }

    public void deletBy(T entry) {
        mDao.delete(entry);
    }
}
