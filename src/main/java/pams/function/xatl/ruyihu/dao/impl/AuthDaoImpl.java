/*
 * Reads, deletes and saves AuthEntity records grouped by an auth type, with every call handed to
 * the shared BaseDao. Reads and saves go through the entity mapping. The delete runs native SQL on
 * t_lakemob_auth, so it removes rows without loading or touching any AuthEntity instances.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import pams.function.xatl.ruyihu.dao.AuthDao;
import pams.function.xatl.ruyihu.entity.AuthEntity;

/**
 * Title: AuthDaoImpl
 * Description: DAO
 */
@Repository
public class AuthDaoImpl implements AuthDao {

    @Resource
    private BaseDao baseDao;

    @Override
    public List<AuthEntity> getAuthByType(String authType) {
        // The unchecked cast holds because the HQL selects only AuthEntity, so every element is of
        // that type.
        List<?> list = baseDao.getListByHQL("from AuthEntity e where e.authType=?", new Object[] { authType });
        return (List<AuthEntity>) list;
    }

    @Override
    public void deleteAuthByType(String authType) {
        baseDao.updateBySql("delete from t_lakemob_auth where auth_type=?", new Object[] { authType });
    }

    @Override
    public void saveAuth(AuthEntity e) {
        baseDao.saveOrUpdate(e);
    }

}
