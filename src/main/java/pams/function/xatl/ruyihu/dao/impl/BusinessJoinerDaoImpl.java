/*
 * Stores and finds BusinessJoinerEntity records, each linking a person to one business item named
 * by a business type and a business id, through BaseDao.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import pams.function.xatl.ruyihu.dao.BusinessJoinerDao;
import pams.function.xatl.ruyihu.entity.BusinessJoinerEntity;

/**
 * Title: BusinessJoinerDaoImpl
 * Description: DAO
 */
@Repository
public class BusinessJoinerDaoImpl implements BusinessJoinerDao {

    @Resource
    private BaseDao baseDao;

    @Override
    public BusinessJoinerEntity getBusinessJoiner(String businessType, String businessId, String personId) {

        // All three keys must match and the result is cast to one entity. The type, id and person
        // triple is therefore treated as naming at most one joiner row.
        Object rst = baseDao.getObjectByHQL(
                "from BusinessJoinerEntity e where e.businessType=? and e.businessId=? and e.personId=?",
                new Object[] { businessType, businessId, personId });

        return (BusinessJoinerEntity) rst;
    }

    @Override
    public void saveBusinessJoiner(BusinessJoinerEntity joiner) {
        baseDao.saveOrUpdate(joiner);
    }


}
