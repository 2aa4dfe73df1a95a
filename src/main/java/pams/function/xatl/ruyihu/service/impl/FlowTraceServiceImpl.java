/*
 * Appends and reads processing records for workflow tasks. addFlowTrace copies its ten arguments
 * into a new record and saves it, so every call adds a row and none is updated. Reads go by
 * document, by business id with task id and person, by business id with task key, or by business
 * type and id, with the leave variant fixing the type.
 */
package pams.function.xatl.ruyihu.service.impl;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.ruyihu.dao.FlowTraceDao;
import pams.function.xatl.ruyihu.entity.FlowTraceEntity;
import pams.function.xatl.ruyihu.service.FlowTraceService;
import pams.function.xatl.ruyihu.util.LakeMobConst;

/**
 * 流程处理记录
 */
@Service
public class FlowTraceServiceImpl implements FlowTraceService {

    @Resource
    private FlowTraceDao flowTraceDao;

    /**
     * 调用方的参数顺序为（业务类型，业务id，流程实例id，任务id，环节，处理人，意见，是否通过，任务创建时间，处理时间）
     */
    @Override
    @Transactional
    public void addFlowTrace(String businessType, String businessId, String workflowId, String taskId, String taskKey, String personId,
            String processComment, String pass, Date createTime, Date doneTime) {
        // No field is defaulted; nulls are stored as given, as when leave cancellation passes null
        // task id and key, and processing the same task twice gives two rows.
        FlowTraceEntity trace = new FlowTraceEntity();
        trace.setBusinessType(businessType);
        trace.setBusinessId(businessId);
        trace.setWorkflowId(workflowId);
        trace.setTaskId(taskId);
        trace.setTaskKey(taskKey);
        trace.setPersonId(personId);
        trace.setProcessComment(processComment);
        trace.setPass(pass);
        trace.setCreateTime(createTime);
        trace.setDoneTime(doneTime);
        flowTraceDao.saveFlowTrace(trace);
    }

    @Override
    public List<FlowTraceEntity> getFlowTraceListByDocumentId(String documentId) {
        // Documents use their own DAO method, while leave uses the general type-and-id lookup.
        return flowTraceDao.getFlowTraceListByDocumentId(documentId);
    }

    @Override
    public FlowTraceEntity getFlowTraceByBusinessAndTaskIdAndPerson(String businessId, String taskId, String personId) {
        return flowTraceDao.getFlowTraceByBusinessAndTaskIdAndPerson(businessId, taskId, personId);
    }

    @Override
    public List<FlowTraceEntity> getFlowTraceByBusinessAndTaskKey(String businessId, String taskKey) {
        return flowTraceDao.getFlowTraceByBusinessAndTaskKey(businessId, taskKey);
    }

    @Override
    public List<FlowTraceEntity> getFlowTraceListByLeaveId(String leaveId) {
        return flowTraceDao.getFlowTraceListByBusinessTypeAndId(LakeMobConst.BUSINESS_TYPE_LEAVE, leaveId);
    }

    /**
     * 调用方的参数顺序为（业务类型，业务id）
     */
    @Override
    public List<FlowTraceEntity> getFlowTraceListByBusiness(String businessType, String businessId) {
        // With the leave type constant this returns the same list as getFlowTraceListByLeaveId.
        return flowTraceDao.getFlowTraceListByBusinessTypeAndId(businessType, businessId);
    }
}
