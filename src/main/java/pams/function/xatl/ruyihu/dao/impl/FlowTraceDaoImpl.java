/*
 * Persists flow-trace records and reads them back through the injected BaseDao. Records can be
 * looked up by business id, business type, task key, workflow, task or person. The list queries
 * return a business item's entries oldest first by createTime, which is the order its steps were
 * recorded. The single-object lookups cast whatever getObjectByHQL returns, so they suit only
 * conditions that pick out one record.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import pams.function.xatl.ruyihu.dao.FlowTraceDao;
import pams.function.xatl.ruyihu.entity.FlowTraceEntity;

@Repository
public class FlowTraceDaoImpl implements FlowTraceDao {

    @Resource
    private BaseDao baseDao;

    @Override
    public void saveFlowTrace(FlowTraceEntity trace) {
        baseDao.saveOrUpdate(trace);
    }

    @Override
    public List<FlowTraceEntity> getFlowTraceListByDocumentId(String documentId) {
        // The document id is matched against businessId, so a document's trace is whatever was
        // stored with its id as the business id.
        return baseDao.getListByHQL("from FlowTraceEntity e where e.businessId=? order by e.createTime asc", new Object[]{documentId});
    }

    @Override
    public List<FlowTraceEntity> getFlowTraceListByBusinessTypeAndId(String businessType, String businessId) {
        return baseDao.getListByHQL("from FlowTraceEntity e where e.businessType=? and e.businessId=? order by e.createTime asc", new Object[]{businessType, businessId});
    }

    @Override
    public List<FlowTraceEntity> getFlowTraceByBusinessAndTaskKey(String businessId, String taskKey) {
        // Returns every entry recorded for one task key of a business item, oldest first, so a
        // task key that was visited more than once yields several rows.
        return baseDao.getListByHQL("from FlowTraceEntity e where e.businessId=? and e.taskKey=? order by e.createTime asc", new Object[]{businessId, taskKey});
    }

    @Override
    public FlowTraceEntity getFlowTraceByBusinessAndWorkflowIdAndPerson(String businessId, String workflowId, String personId) {
        return (FlowTraceEntity) baseDao.getObjectByHQL("from FlowTraceEntity e where e.businessId=? and e.workflowId=? and e.personId=?", new Object[]{businessId, workflowId, personId});
    }

    /**
     * Same lookup as the three-argument overload with taskKey as an extra condition. This narrows
     * the match when the same person and workflow recur under different task keys.
     */
    @Override
    public FlowTraceEntity getFlowTraceByBusinessAndWorkflowIdAndPerson(String taskKey, String businessId, String workflowId, String personId) {
        return (FlowTraceEntity) baseDao.getObjectByHQL("from FlowTraceEntity e where e.taskKey = ? and e.businessId=? and e.workflowId=? and e.personId=?", new Object[]{taskKey, businessId, workflowId, personId});
    }

    @Override
    public FlowTraceEntity getFlowTraceByBusinessAndTaskIdAndPerson(String businessId, String taskId, String personId) {
        return (FlowTraceEntity) baseDao.getObjectByHQL("from FlowTraceEntity e where e.businessId=? and e.taskId=? and e.personId=?", new Object[]{businessId, taskId, personId});
    }

}
