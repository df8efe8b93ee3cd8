package cn.garmevio.photo.data.db.gen;

import cn.garmevio.photo.data.model.ad.AdBean;

import java.util.Map;

import org.greenrobot.a.c.d;
import org.greenrobot.a.c_2;
import org.greenrobot.a.d.a_2;

public class DaoSession extends c_2 {

    private final AdBeanDao adBeanDao;

    private final a_2 adBeanDaoConfig;

    public DaoSession(org.greenrobot.a.b.a_2 db, d type, Map<Class<? extends org.greenrobot.a.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // Throws NullPointerException if AdBeanDao was not registered in DaoMaster, because get
        // returns null.
        adBeanDaoConfig = daoConfigMap.get(AdBeanDao.class).a();
        adBeanDaoConfig.a(type);
        adBeanDao = new AdBeanDao(adBeanDaoConfig, this);
        
        // Registers AdBeanDao under AdBean.class, so the session can find the DAO from the entity
        // class.
        registerDao(AdBean.class, adBeanDao);
    }
    
    public void clear() {
        adBeanDaoConfig.c();
    }

    public AdBeanDao getAdBeanDao() {
        return adBeanDao;
    }

}
