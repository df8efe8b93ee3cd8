/*
 * Gives one session its own AD_BEAN DAO, built by DaoMaster.newSession from the master's
 * registered configurations.
 */
package cn.garmevio.photo.data.db.gen;

import cn.garmevio.photo.data.model.ad.AdBean;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final AdBeanDao adBeanDao;

    private final DaoConfig adBeanDaoConfig;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope belongs to it alone and is
        // not shared with other sessions from the same DaoMaster.
        adBeanDaoConfig = daoConfigMap.get(AdBeanDao.class).clone();
        adBeanDaoConfig.initIdentityScope(type);
        adBeanDao = new AdBeanDao(adBeanDaoConfig, this);
        
        registerDao(AdBean.class, adBeanDao);
    }
    
    public void clear() {
        // Empties only this session's cache of loaded entities; rows in the database are left as
        // they are.
        adBeanDaoConfig.clearIdentityScope();
    }

    public AdBeanDao getAdBeanDao() {
        return adBeanDao;
    }

}
