/*
 * Holds the single CartoonReadDao for a database session. The DAO is built from a copy of the
 * CartoonReadDao config, with the identity scope set to the requested type, and it is registered
 * so that generic session calls on CartoonRead reach it.
 */
package com.welvano.android.dao;

import com.welvano.android.bean.CartoonRead;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cartoonReadDaoConfig;

    private final CartoonReadDao cartoonReadDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from other sessions built from the
        // same config map.
        cartoonReadDaoConfig = daoConfigMap.get(CartoonReadDao.class).clone();
        cartoonReadDaoConfig.initIdentityScope(type);

        cartoonReadDao = new CartoonReadDao(cartoonReadDaoConfig, this);

        registerDao(CartoonRead.class, cartoonReadDao);
    }
    
    /**
     * Empties only the cached entity identity scope and leaves the table rows untouched.
     */
    public void clear() {
        cartoonReadDaoConfig.clearIdentityScope();
    }

    public CartoonReadDao getCartoonReadDao() {
        return cartoonReadDao;
    }

}
