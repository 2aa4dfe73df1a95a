/*
 * Manages FlowNoticeEntity records that tie a person to a business item by id and type. Single
 * records go through the entity mapping, while bulk deletes and the count run native SQL on
 * t_lakemob_flow_notice.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import pams.function.xatl.ruyihu.dao.IFlowNoticeDao;
import pams.function.xatl.ruyihu.entity.FlowNoticeEntity;

/**
 * Title: FlowNoticeDaoImpl DAO
 */
@Repository
public class FlowNoticeDaoImpl implements IFlowNoticeDao {

    @Resource
    private BaseDao baseDao;

    @Override
    public void save(FlowNoticeEntity flowNotice) {
        baseDao.saveOrUpdate(flowNotice);
    }

    @Override
    public FlowNoticeEntity get(String id) {
        return (FlowNoticeEntity) baseDao.getObjectById(FlowNoticeEntity.class, id);
    }

    /**
     * The parameter order differs from the HQL order, so the array lists businessType first to
     * line up with the positional "?" marks.
     */
    @Override
    public List<FlowNoticeEntity> get(String businessId, String businessType, String personId) {
        List<?> listByHQL = baseDao.getListByHQL("from FlowNoticeEntity e where e.businessType=? and e.businessId=? and e.personId=?", new Object[] { businessType, businessId, personId });
        return (List<FlowNoticeEntity>) listByHQL;
    }

    @Override
    public void delete(FlowNoticeEntity flowNotice) {
        baseDao.delete(flowNotice);
    }

    /**
     * Removes this person's notices for one business item in a single SQL statement. The other
     * delete below clears them for every person.
     */
    @Override
    public void delete(String businessId, String businessType, String personId) {
        baseDao.updateBySql("delete from t_lakemob_flow_notice where business_id = ? and business_type = ? and person_id = ?", new Object[] {businessId, businessType,personId});
    }

    @Override
    public void delete(String businessId, String businessType) {
        baseDao.updateBySql("delete from t_lakemob_flow_notice where business_id = ? and business_type = ?", new Object[] {businessId, businessType});
    }

    /**
     * Counts distinct business items, not notice rows, that have notices for the person and type.
     * Three notices on one item count as 1.
     */
    @Override
    public int count(String personId, String businessType) {
        Object count = baseDao.getObjectBySQL("select count(distinct business_id) AS count from t_lakemob_flow_notice where person_id = ? and business_type = ?", new Object[] {personId, businessType});
        // A null result from the query is reported as 0.
        if(null != count){
            return Integer.parseInt(count.toString());
        }

        return 0;
    }
}
