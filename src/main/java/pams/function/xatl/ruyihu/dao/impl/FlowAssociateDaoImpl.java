/*
 * Stores and looks up FlowAssociateEntity records, which tie a person and a task key to one
 * business item named by type and id. Single lookups cast the first result to the entity, while
 * list lookups return records ordered by orderNum ascending, so callers see associates in their
 * set order.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import pams.function.xatl.ruyihu.dao.FlowAssociateDao;
import pams.function.xatl.ruyihu.entity.FlowAssociateEntity;

/**
 * Title: FlowAssociateDaoImpl
 * Description: 流程相关人的DAO
 */
@Repository
public class FlowAssociateDaoImpl implements FlowAssociateDao {

    @Resource
    private BaseDao baseDao;

    @Override
    public void saveFlowAssociate(FlowAssociateEntity fa) {
        baseDao.saveOrUpdate(fa);
    }

    /**
     * The match needs the business type, business id, task key and person. businessKey is bound to
     * the businessId property.
     */
    @Override
    public FlowAssociateEntity getFlowAssociate(String businessType, String businessKey, String taskKey, String assignee) {

        Object rst = baseDao.getObjectByHQL(
                "from FlowAssociateEntity e where e.businessType=? and e.businessId=? and e.taskKey=? and e.personId=?",
                new Object[] {businessType, businessKey, taskKey, assignee });

        return (FlowAssociateEntity) rst;
    }

    /**
     * Filters on businessId alone, with no business type, so ids shared across business types
     * would be mixed in the result.
     */
    public List<FlowAssociateEntity> getFlowAssociateListByDocumentId(String documentId) {
        return baseDao.getListByHQL("from FlowAssociateEntity e where e.businessId=? order by e.orderNum asc", new Object[] { documentId });
    }

    @Override
    public List<FlowAssociateEntity> getFlowAssociateListByBusinessTypeAndId(String businessType, String businessId) {
        return baseDao.getListByHQL("from FlowAssociateEntity e where e.businessType=? and e.businessId=? order by e.orderNum asc", new Object[] {
                businessType, businessId });
    }

    /**
     * Without a person, the type, id and task key triple is expected to name a single associate.
     */
    @Override
    public FlowAssociateEntity getFlowAssociate(String businessType, String businessKey, String taskKey) {
        Object rst = baseDao.getObjectByHQL("from FlowAssociateEntity e where e.businessType=? and e.businessId=? and e.taskKey=?",
                new Object[] { businessType, businessKey, taskKey });
        return (FlowAssociateEntity) rst;
    }

    /**
     * Finds the person's associate record for the business item whatever the task key. The triple
     * is expected to name at most one row.
     */
    @Override
    public FlowAssociateEntity getFlowAssociateByBussinessAndPersonId(String businessType, String businessId, String personId) {
        Object rst =baseDao.getObjectByHQL("from FlowAssociateEntity e where e.businessType=? and e.businessId=? and e.personId=?",
                new Object[] { businessType, businessId, personId });
        return (FlowAssociateEntity) rst;
    }

}
