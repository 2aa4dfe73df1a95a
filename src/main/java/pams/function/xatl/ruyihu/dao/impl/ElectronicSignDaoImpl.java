/*
 * Finds and saves a person's ElectronicSignEntity through BaseDao.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.google.common.collect.Iterables;
import com.ralvalor.pams.common.basedao.BaseDao;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.dao.ElectronicSignDao;
import pams.function.xatl.ruyihu.entity.ElectronicSignEntity;

/**
 * Title: ElectronicSignDaoImpl
 * Description: 电子签名
 */
@Repository
public class ElectronicSignDaoImpl implements ElectronicSignDao {
    @Resource
    private BaseDao baseDao;

    @Override
    public ElectronicSignEntity getElectronicSignByPerson(String personId) {
        // A null or blank personId returns null without running a query.
        if (StringUtils.hasText(personId)) {
            List<ElectronicSignEntity> result = baseDao.getListByHQL("from ElectronicSignEntity e where e.personId=?", new Object[] { personId });
            // If several rows share the person id, only the first one returned is used. An empty
            // result gives null.
            return (ElectronicSignEntity) Iterables.getFirst(result, null);
        }

        return null;
    }

    @Override
    public void saveElectronicSign(ElectronicSignEntity old) {
        baseDao.saveOrUpdate(old);
    }
}
