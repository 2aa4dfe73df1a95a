/*
 * Records an approval decision on a funding application. Deleted applications are refused first.
 * The current user must then appear in the flow association list for the application. Only after
 * that is the user's workflow task looked up and completed with the comment and approval type. If
 * the user has no open task, nothing is completed and the call still returns an empty map.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.activiti.engine.task.Task;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import pams.function.xatl.ruyihu.entity.ApplyMoneyEntity;
import pams.function.xatl.ruyihu.entity.FlowAssociateEntity;
import pams.function.xatl.ruyihu.enums.ApplyMoneyStatusEnum;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.FlowAssociateService;
import pams.function.xatl.ruyihu.service.IApplyMoneyService;
import pams.function.xatl.ruyihu.service.workflow.LakeMobWorkflowService;
import pams.function.xatl.ruyihu.util.LakeMobException;

@Service
public class ApprovalApplyMoney extends AbstractLakeMobMethod {

    @Resource
    private LakeMobWorkflowService lakeMobWorkflowService;
    @Resource
    private FlowAssociateService flowAssociateService;
    @Resource
    private IApplyMoneyService applyMoneyService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {

        // 经费申请 Id
        String applyId = request.needText("applyId");
        // 意见
        String comment = request.needText("comment", "");
        // 审批类型
        int type = request.needInt("type");

        ApplyMoneyEntity applyMoney = applyMoneyService.get(applyId);
        // This check comes before any workflow lookup, so a deleted application never reaches task
        // completion.
        if(applyMoney.getStatus() == ApplyMoneyStatusEnum.DELETE.value){
            throw new LakeMobException("该申请已经被删除");
        }

        List<FlowAssociateEntity> flowAssociateList = flowAssociateService.getFlowAssociateListByApplyMoneyId(applyId);
        // An application with no associations at all is rejected the same way as a user who is
        // missing from the list.
        if (CollectionUtils.isEmpty(flowAssociateList)) {
            logger.debug("非流程审批人员,applyId:{}, userId:{}", applyId, currentUser);
            throw new LakeMobException("非流程审批人员不能审批");
        }

        FlowAssociateEntity personFlowAssociateEntity = null;
        // A linear search for the first association whose personId equals the current user; its
        // only role here is to prove that the user belongs to the flow.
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

        // The task is found by user and by the application's workflow id, not through the
        // association matched above.
        Task task = lakeMobWorkflowService.getTask(currentUser, applyMoney.getWorkflowId());
        // When no task is found, nothing is completed, yet the caller receives the same empty map
        // as on success.
        if (null != task) {
            lakeMobWorkflowService.completeApplyMoneyApprovalTask(task.getId(), comment, type);
        }

        return new HashMap<>(8);
    }

}
