/*
 * Handles leave requests from application to the end of their workflow. applyLeave checks that the
 * applicant exists, saves the request as in approval, attaches files and writes one
 * planned-approver row per approver in order. It then starts the workflow and saves the returned
 * workflow id back on the request. Revocation only checks and hands off to the workflow service,
 * while doneLeave is the end point that sets the final status and notifies the applicant.
 * Cancellation after approval records the actual dates and adds a processing record.
 */
package pams.function.xatl.ruyihu.service.impl;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;

import pams.function.xatl.ruyihu.bean.ApplyLeaveInfo;
import pams.function.xatl.ruyihu.bean.LeaveDetailParam;
import pams.function.xatl.ruyihu.dao.AttachmentDao;
import pams.function.xatl.ruyihu.dao.FlowAssociateDao;
import pams.function.xatl.ruyihu.dao.LeaveDao;
import pams.function.xatl.ruyihu.entity.AttachmentEntity;
import pams.function.xatl.ruyihu.entity.FlowAssociateEntity;
import pams.function.xatl.ruyihu.entity.LeaveEntity;
import pams.function.xatl.ruyihu.service.FlowTraceService;
import pams.function.xatl.ruyihu.service.LakeMobPushService;
import pams.function.xatl.ruyihu.service.LeaveService;
import pams.function.xatl.ruyihu.service.workflow.LakeMobWorkflowService;
import pams.function.xatl.ruyihu.util.LakeMobConst;
import pams.function.xatl.ruyihu.util.LakeMobException;
import pams.function.xatl.ruyihu.util.LakeMobUtils;
import pams.function.xatl.ruyihu.util.LakeMobWorkflowConst;

/**
 * 请假外出：申请（附件、审批人、流程）、撤销、销假与审批结束
 */
@Service
public class LeaveServiceImpl implements LeaveService {

    @Resource
    private LeaveDao leaveDao;

    @Resource
    private AttachmentDao attachmentDao;

    @Resource
    private FlowAssociateDao flowAssociateDao;

    @Resource
    private FlowTraceService flowTraceService;

    @Resource
    private LakeMobWorkflowService lakeMobWorkflowService;

    @Resource
    private LakeMobPushService lakeMobPushService;

    @Resource
    private UserManageService userManageService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String applyLeave(ApplyLeaveInfo info, List<AttachmentEntity> attachmentList) {
        // An unknown applicant stops the call before anything is saved.
        Person person = userManageService.queryPersonById(info.getUserId());
        if (person == null) {
            throw new LakeMobException("人员" + info.getUserId() + "不存在");
        }
        LeaveEntity leave = new LeaveEntity();
        leave.setLeaveType(info.getType());
        leave.setPersonId(info.getUserId());
        // The department is copied from the person record at application time and does not follow
        // later changes.
        leave.setDepId(person.getDepId());
        leave.setBeginDate(LakeMobUtils.parseDate(info.getBeginDate()));
        leave.setBeginHalfDay(info.getBeginHalfDay());
        leave.setEndDate(LakeMobUtils.parseDate(info.getEndTime()));
        leave.setEndHalfDay(info.getEndHalfDay());
        leave.setDayCount(info.getDayCount());
        leave.setJoinDate(info.getJoinDate());
        leave.setCellLeaderId(info.getCellLeaderId());
        leave.setReason(info.getReason());
        leave.setCreateTime(LakeMobUtils.now());
        leave.setApprovalStatus(LakeMobConst.LEAVE_STATUS_ING);
        // The first save comes before attachments and approver rows, which take
        // leave.getLeaveId(); the request is saved again once the workflow id is known.
        leaveDao.saveLeave(leave);

        int order = 1;
        // Each attachment passed in gets this request as owner, the leave type and its position
        // starting at 1.
        for (AttachmentEntity attachment : attachmentList) {
            attachment.setOwnerId(leave.getLeaveId());
            attachment.setType(LakeMobConst.ATTACHMENT_TYPE_LEAVE);
            attachment.setOrderNum(order++);
            attachmentDao.saveAttachment(attachment);
        }
        List<String> approvers = info.getWorkflowPersonList();
        // The order number follows the approver's position in the list: [X, Y] gives X 1 and Y 2,
        // all under the approval task.
        for (int i = 0; i < approvers.size(); i++) {
            FlowAssociateEntity one = new FlowAssociateEntity();
            one.setBusinessType(LakeMobConst.BUSINESS_TYPE_LEAVE);
            one.setBusinessId(leave.getLeaveId());
            one.setTaskKey(LakeMobWorkflowConst.LEAVE_TASK_APPROVAL);
            one.setPersonId(approvers.get(i));
            one.setProcessStatus(LakeMobConst.PROCESS_STATUS_ING);
            one.setOrderNum(i + 1);
            one.setCreateTime(LakeMobUtils.now());
            flowAssociateDao.saveFlowAssociate(one);
        }
        // The workflow starts only after the rows are written; any exception here rolls back the
        // request, attachments and approver rows.
        leave.setWorkflowId(lakeMobWorkflowService.startLeaveWorkflow(leave.getLeaveId(), info.getUserId(), approvers));
        leaveDao.saveLeave(leave);
        return leave.getLeaveId();
    }

    /**
     * 本人的、审批中且尚无审批记录的请假才能撤销
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean revokeLeave(LeaveDetailParam param) {
        LeaveEntity leave = leaveDao.getLeaveById(param.getLeaveId());
        // Returns false without calling the workflow when the request is missing, belongs to
        // someone else, is no longer in approval, or already has any processing record.
        if (leave == null || !leave.getPersonId().equals(param.getUserId()) || !LakeMobConst.LEAVE_STATUS_ING.equals(leave.getApprovalStatus())
                || !flowTraceService.getFlowTraceListByLeaveId(leave.getLeaveId()).isEmpty()) {
            return false;
        }
        // The request's status is not changed here; the workflow service's result is returned as
        // is.
        return lakeMobWorkflowService.revokeLeave(param.getUserId(), param.getLeaveId());
    }

    /**
     * 本人的、已通过的请假才能销假：记下实际请假时间，并记一条销假记录
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean cancelLeave(LeaveDetailParam param) {
        LeaveEntity leave = leaveDao.getLeaveById(param.getLeaveId());
        // Only the applicant's own approved request can be cancelled; otherwise it returns false
        // with nothing saved.
        if (leave == null || !leave.getPersonId().equals(param.getUserId()) || !LakeMobConst.LEAVE_STATUS_PASS.equals(leave.getApprovalStatus())) {
            return false;
        }
        // The actual dates overwrite any earlier values and the approval status stays as passed;
        // only the cancel status is set.
        leave.setRealStartDate(LakeMobUtils.parseDate(param.getRealStartDate()));
        leave.setRealStartHalfDay(param.getRealStartHalfDay());
        leave.setRealEndDate(LakeMobUtils.parseDate(param.getRealEndDate()));
        leave.setRealEndHalfDay(param.getRealEndHalfDay());
        leave.setRealDayCount(param.getRealDayCount());
        leave.setCancelStatus(LakeMobConst.LEAVE_CANCEL_STATE_YES);
        leaveDao.saveLeave(leave);
        Date now = LakeMobUtils.now();
        // The record has no task id or key, an empty comment, "3" as its pass value, and the same
        // time as both creation and done time.
        flowTraceService.addFlowTrace(LakeMobConst.BUSINESS_TYPE_LEAVE, leave.getLeaveId(), leave.getWorkflowId(), null, null, param.getUserId(),
                "", "3", now, now);
        return true;
    }

    /**
     * 流程结束：按撤销、通过、未通过置状态并通知申请人；请假已被删除时不做处理
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void doneLeave(String leaveId, boolean revoked, boolean pass) {
        LeaveEntity leave = leaveDao.getLeaveById(leaveId);
        // A missing request returns quietly, so the end of a workflow for a deleted request does
        // not fail.
        if (leave == null) {
            return;
        }
        // Revoked takes precedence: revoked true with pass true still gives the revoked status.
        leave.setApprovalStatus(revoked ? LakeMobConst.LEAVE_STATUS_REVOKE : pass ? LakeMobConst.LEAVE_STATUS_PASS : LakeMobConst.LEAVE_STATUS_REJECT);
        leave.setDoneTime(LakeMobUtils.now());
        leaveDao.saveLeave(leave);
        // Only a passed or rejected request sends a push, and only to the applicant.
        if (!revoked) {
            lakeMobPushService.pushLeaveEnd(Collections.singletonList(leave.getPersonId()));
        }
    }
}
