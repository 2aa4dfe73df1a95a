/*
 * Declares the operations for completing a flow association and for listing FlowAssociateEntity
 * records by document, leave, apply-money or business-trip id.
 */
package pams.function.xatl.ruyihu.service;

import java.util.List;

import pams.function.xatl.ruyihu.entity.FlowAssociateEntity;

public interface FlowAssociateService {
    void completeFlowAssociate(String documentId, String taskId, String leaveId,String ruyihuFlag);
    /**
     * Unlike getFlowAssociateListByDocumentId, the name states that done tasks are merged into the
     * result.
     */
    List<FlowAssociateEntity> getFlowAssociateListByDocumentIdMergeDoneTask(String documentId);
    List<FlowAssociateEntity> getFlowAssociateListByDocumentId(String documentId);
    List<FlowAssociateEntity> getFlowAssociateListByLeaveId(String leaveId);

    List<FlowAssociateEntity> getFlowAssociateListByApplyMoneyId(String applyMoneyId);

    List<FlowAssociateEntity> getFlowAssociateListByBusinessTripId(String businessTripId);
}
