/*
 * Reads and updates the planned handler rows for each workflow task, keyed by business type and
 * business id. Completion marks one person's row in one task as done. For documents there is also
 * a merged view that turns all candidates of the done task into one row.
 */
package pams.function.xatl.ruyihu.service.impl;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.ruyihu.dao.FlowAssociateDao;
import pams.function.xatl.ruyihu.entity.FlowAssociateEntity;
import pams.function.xatl.ruyihu.service.FlowAssociateService;
import pams.function.xatl.ruyihu.util.LakeMobConst;
import pams.function.xatl.ruyihu.util.LakeMobWorkflowConst;

/**
 * 流程各环节计划的处理人
 */
@Service
public class FlowAssociateServiceImpl implements FlowAssociateService {

    @Resource
    private FlowAssociateDao flowAssociateDao;

    /**
     * 调用方的参数顺序为（业务类型，业务id，环节，人员id）：该人在该环节置为已处理
     */
    @Override
    @Transactional
    public void completeFlowAssociate(String businessType, String businessId, String taskKey, String personId) {
        // A missing row is ignored; only the status changes, and other rows for the same task stay
        // as they are.
        FlowAssociateEntity one = flowAssociateDao.getFlowAssociate(businessType, businessId, taskKey, personId);
        if (one != null) {
            one.setProcessStatus(LakeMobConst.PROCESS_STATUS_DONE);
            flowAssociateDao.saveFlowAssociate(one);
        }
    }

    /**
     * 公文的处理人，办结环节的多个候选人合为一行（人员为 0，任一人已处理即已处理）
     */
    @Override
    public List<FlowAssociateEntity> getFlowAssociateListByDocumentIdMergeDoneTask(String documentId) {
        // Other rows keep their order, and the merged row takes the position of the first
        // done-task row. Example: [audit A in progress, done B in progress, done C done] gives
        // [audit A, done row with B's id and order, person "0", status done].
        List<FlowAssociateEntity> merged = new ArrayList<FlowAssociateEntity>();
        FlowAssociateEntity done = null;
        for (FlowAssociateEntity one : getFlowAssociateListByDocumentId(documentId)) {
            if (!LakeMobWorkflowConst.DOCUMENT_TASK_DONE.equals(one.getTaskKey())) {
                merged.add(one);
            } else if (done == null) {
                // A new object is built so the loaded rows keep their own person ids; id, order
                // and time come from the first done-task row in list order.
                done = new FlowAssociateEntity();
                done.setId(one.getId());
                done.setBusinessType(one.getBusinessType());
                done.setBusinessId(one.getBusinessId());
                done.setTaskKey(one.getTaskKey());
                done.setPersonId("0");
                done.setProcessStatus(one.getProcessStatus());
                done.setOrderNum(one.getOrderNum());
                done.setCreateTime(one.getCreateTime());
                merged.add(done);
            } else if (LakeMobConst.PROCESS_STATUS_DONE.equals(one.getProcessStatus())) {
                // Later done-task rows can only raise the merged status to done, never lower it.
                done.setProcessStatus(LakeMobConst.PROCESS_STATUS_DONE);
            }
        }
        return merged;
    }

    @Override
    public List<FlowAssociateEntity> getFlowAssociateListByDocumentId(String documentId) {
        // These lookups differ only in the business type constant they pass to the same DAO
        // method.
        return flowAssociateDao.getFlowAssociateListByBusinessTypeAndId(LakeMobConst.BUSINESS_TYPE_DOCUMENT, documentId);
    }

    @Override
    public List<FlowAssociateEntity> getFlowAssociateListByLeaveId(String leaveId) {
        return flowAssociateDao.getFlowAssociateListByBusinessTypeAndId(LakeMobConst.BUSINESS_TYPE_LEAVE, leaveId);
    }

    @Override
    public List<FlowAssociateEntity> getFlowAssociateListByApplyMoneyId(String applyMoneyId) {
        return flowAssociateDao.getFlowAssociateListByBusinessTypeAndId(LakeMobConst.BUSINESS_TYPE_APPLY_MONEY, applyMoneyId);
    }

    @Override
    public List<FlowAssociateEntity> getFlowAssociateListByBusinessTripId(String businessTripId) {
        return flowAssociateDao.getFlowAssociateListByBusinessTypeAndId(LakeMobConst.BUSINESS_TYPE_BUSINESS_TRIP, businessTripId);
    }
}
