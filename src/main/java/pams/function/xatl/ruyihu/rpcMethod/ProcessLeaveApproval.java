/*
 * Records an approver's decision on a leave request. It resolves the workflow task from taskId and
 * loads the leave record through the task's business key, then checks that the leaveId sent by the
 * client equals that key. The current user must also appear in the leave's flow-associate list and
 * must not already be marked as processed ("1"). Only then is the task completed with the pass
 * flag. The reply holds a single revoked flag, and two static maps on BusinessTripServiceImpl,
 * shared by every request, are then updated under this leaveId.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import javax.annotation.Resource;

import org.activiti.engine.task.Task;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.entity.FlowAssociateEntity;
import pams.function.xatl.ruyihu.entity.LeaveEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.FlowAssociateService;
import pams.function.xatl.ruyihu.service.LeaveQueryService;
import pams.function.xatl.ruyihu.service.impl.BusinessTripServiceImpl;
import pams.function.xatl.ruyihu.service.workflow.LakeMobWorkflowService;
import pams.function.xatl.ruyihu.util.LakeMobException;
import pams.function.xatl.ruyihu.util.QuickJson;

@Service
public class ProcessLeaveApproval extends AbstractLakeMobMethod {

    @Resource
    private LakeMobWorkflowService lakeMobWorkflowService;
    @Resource
    private FlowAssociateService flowAssociateService;
    @Resource
    private LeaveQueryService leaveQueryService;

    public static final Logger LOGGER = LoggerFactory.getLogger(ProcessLeaveApproval.class);

    @Override
    public Object execute0(String currentUser, SuperRequest request) {
        String taskId = request.needText("taskId");
        Task task = lakeMobWorkflowService.getTask(taskId);
        // A missing task, a blank business key and a missing leave record all raise the same
        // deleted-application message, so the client cannot tell which lookup failed.
        if (null == task) {
            throw new LakeMobException("该申请已经被删除");
        }
        String businessKey = lakeMobWorkflowService.getBusinessKey(task);
        if (!StringUtils.hasText(businessKey)) {
            throw new LakeMobException("该申请已经被删除");
        }
        LeaveEntity leave = leaveQueryService.getLeaveById(businessKey);
        if (null == leave) {
            throw new LakeMobException("该申请已经被删除");
        }
        //是否通过流程
        boolean pass = request.needBool("pass");
        //请假id
        final String leaveId = request.needText("leaveId");
        // Rejecting a mismatch keeps the decision tied to the leave that this task actually
        // belongs to, rather than to whatever leaveId the client sent.
        if (!businessKey.equals(leaveId)) {
            LOGGER.info("请假id与审批任务不一致。leaveId:" + leaveId + ", taskId:" + taskId + ", userId:" + currentUser);
            throw new LakeMobException("非流程审批人员不能审批");
        }

        //查询实际流程审批人员
        List<FlowAssociateEntity> flowAssociateList = flowAssociateService.getFlowAssociateListByLeaveId(leaveId);

        if(flowAssociateList == null || flowAssociateList.size() == 0 ){
            LOGGER.info("非流程审批人员。leaveId:" + leaveId + ", userId:" + currentUser);
            throw new LakeMobException("非流程审批人员不能审批");
        }
        //根据currentUser筛选
        FlowAssociateEntity personFlowAssociateEntity = null;
        // This is a linear search by personId that stops at the first match, so if one person has
        // several entries only the first one's status is checked.
        for(FlowAssociateEntity flowAssociateEntity:flowAssociateList){
            if(flowAssociateEntity.getPersonId().equals(currentUser)){
                personFlowAssociateEntity = flowAssociateEntity;
                break;
            }
        }

        if(personFlowAssociateEntity == null){
            LOGGER.info("非流程审批人员。leaveId:" + leaveId + ", userId:" + currentUser);
            throw new LakeMobException("非流程审批人员不能审批");
        }

        //已经审批状态，不能重复审批
        if("1".equals(personFlowAssociateEntity.getProcessStatus())){
            LOGGER.info("已审批过不能重复审批。leaveId:" +leaveId+ ", userId:" +currentUser);
            throw new LakeMobException("已审批过不能重复审批");
        }

        // revoked is the inverse of the completion result, so a false return from
        // completeLeaveApprovalTask produces {"revoked": true}.
        boolean success = this.lakeMobWorkflowService.completeLeaveApprovalTask(currentUser, taskId, pass);
        ObjectNode rst = QuickJson.newObjectNode();
        rst.put("revoked", !success);
        // Both static maps are written whatever the completion result was: false in the apply map
        // and true in the approve map, keyed by leaveId.
        BusinessTripServiceImpl.leaveApplyListNewStatusMap.put(leaveId, false);
        BusinessTripServiceImpl.leaveApproveListNewStatusMap.put(leaveId, true);
        return rst;
    }

}
