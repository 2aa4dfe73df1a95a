/*
 * Records one approver's decision on a business trip application in the workflow engine. It loads
 * the application, rejects revoked or deleted ones, and confirms the caller is among the people
 * associated with the application's flow. Only then does it complete the caller's pending task
 * with the requested decision type. The checks run before the workflow call, so a failed check
 * leaves the workflow untouched.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.activiti.engine.task.Task;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import pams.function.xatl.ruyihu.entity.BusinessTripEntity;
import pams.function.xatl.ruyihu.entity.FlowAssociateEntity;
import pams.function.xatl.ruyihu.entity.FlowNoticeEntity;
import pams.function.xatl.ruyihu.enums.BusinessTripStatusEnum;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.FlowAssociateService;
import pams.function.xatl.ruyihu.service.IBusinessTripService;
import pams.function.xatl.ruyihu.service.IFlowNoticeService;
import pams.function.xatl.ruyihu.service.workflow.LakeMobWorkflowService;
import pams.function.xatl.ruyihu.util.LakeMobException;

/**
 * 出差申请审批
 *
 */
@Service
public class ApprovalBusinessTrip extends AbstractLakeMobMethod {

    @Resource
    private LakeMobWorkflowService lakeMobWorkflowService;

    @Resource
    private FlowAssociateService flowAssociateService;

    @Resource
    private IBusinessTripService businessTripService;

    @Resource
    private IFlowNoticeService flowNoticeService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {

        // Both parameters are required; type is passed unchanged to the workflow service as the
        // approval outcome.
        String applyId = request.needText("applyId");
        int type = request.needInt("type");


        BusinessTripEntity businessTrip = businessTripService.get(applyId);
        // A revoked application first clears the caller's own "business_trip" notices for it and
        // then fails, so the stale notice goes away even though the approval is refused.
        if (businessTrip.getStatus() == BusinessTripStatusEnum.REVOKE.value) {
            List<FlowNoticeEntity> flowNoticeEntities = flowNoticeService.get(applyId, "business_trip", currentUser);
            if (!CollectionUtils.isEmpty(flowNoticeEntities)){
                for (FlowNoticeEntity flowNoticeEntity: flowNoticeEntities){
                    flowNoticeService.delete(flowNoticeEntity);
                }
            }
            throw new LakeMobException("该申请已经被撤销");
        } else if (businessTrip.getStatus() == BusinessTripStatusEnum.DELETE.value) {
            throw new LakeMobException("该申请已经被删除");
        }

        // 判断审批人是否在此流程中
        List<FlowAssociateEntity> flowAssociateList = flowAssociateService.getFlowAssociateListByBusinessTripId(applyId);
        // Two separate checks raise the same error: the application has no associates at all, or
        // none of them has a personId exactly equal to the caller.
        if (CollectionUtils.isEmpty(flowAssociateList)) {
            logger.debug("非流程审批人员,applyId:{}, userId:{}", applyId, currentUser);
            throw new LakeMobException("非流程审批人员不能审批");
        }
        FlowAssociateEntity personFlowAssociateEntity = null;
        for (FlowAssociateEntity flowAssociateEntity : flowAssociateList) {
            if (flowAssociateEntity.getPersonId().equals(currentUser)) {
                personFlowAssociateEntity = flowAssociateEntity;
                break;
            }
        }
        if (null == personFlowAssociateEntity) {
            logger.debug("非流程审批人员,applyId:{}, userId:{}", applyId, currentUser);
            throw new LakeMobException("非流程审批人员不能审批");
        }

        // 获取审批人的待办任务
        Task task = lakeMobWorkflowService.getTask(currentUser, businessTrip.getWorkflowId());
        if (null != task) {//理论上不为null
            //审批人审批
            lakeMobWorkflowService.completeBusinessTripApprovalTask(task.getId(), type);
        }
        // The reply is an empty map; success is signalled only by the absence of an exception.
        return new HashMap<>(8);
    }
}
