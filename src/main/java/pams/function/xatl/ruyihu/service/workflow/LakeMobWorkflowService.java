/*
 * Starts, queries, completes, revokes and deletes Activiti process instances for four process
 * definitions: document issue/receive ("lakemob_document"), leave ("lakemob_leave"), expense
 * application ("lakemob_apply_money") and business trip ("lakemob_business_trip"). Each start
 * method turns form data into process variables and passes the caller's application or document ID
 * as the business key, which the revoke and delete methods later use to find the instance again.
 * The approval methods find or claim a task and then complete it with decision variables such as
 * pass, comment or type. The pending-list and count methods use the same filters, so a returned
 * page and its reported total describe the same set of tasks.
 */
package pams.function.xatl.ruyihu.service.workflow;

import com.google.common.collect.Maps;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.activiti.engine.ActivitiTaskAlreadyClaimedException;
import org.activiti.engine.IdentityService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

import pams.function.xatl.ruyihu.bean.ApplyMoneyInfo;
import pams.function.xatl.ruyihu.bean.BusinessTripInfo;
import pams.function.xatl.ruyihu.bean.LeaveApprovalParam;
import pams.function.xatl.ruyihu.bean.StartIssueForm;
import pams.function.xatl.ruyihu.bean.StartReceiveForm;
import pams.function.xatl.ruyihu.util.LakeMobUtils;

/**
 * 工作流程服务
 *
 */
@Service
public class LakeMobWorkflowService {
    /**
     * Shared, class-wide logger used by the approval and claim paths to report tasks that could
     * not be found or claimed.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(LakeMobWorkflowService.class);
    @Resource
    private RuntimeService runtimeService;
    @Resource
    private TaskService taskService;
    @Resource
    private IdentityService identityService;

    /**
     * 发布公文
     *
     * @param form       发文表单
     * @param documentId 公文ID
     * @return 流程实例ID
     */
    @Transactional(rollbackFor = Exception.class)
    public String startIssueDocumentWorkflow(StartIssueForm form, String documentId) {
        // These variables become process variables of the new instance; the assignee lists and the
        // need* flags are stored together so the process can read both.
        Map<String, Object> vars = new HashMap<>(8);
        vars.put("docType", "issue");
        vars.put("officeFlowPersonList", form.getOfficeFlowPersonList());
        vars.put("countersignFlowPersonList", form.getCountersignFlowPersonList());
        vars.put("issueFlowPersonList", form.getIssueFlowPersonList());
        vars.put("doneFlowPersonList", form.getDoneFlowPersonList());
        // Spring's CollectionUtils.isEmpty treats null as empty, so a missing or empty countersign
        // list gives false, while a list such as ["u1"] gives true.
        vars.put("needCountersign", !CollectionUtils.isEmpty(form.getCountersignFlowPersonList()));
        vars.put("needIssue", !CollectionUtils.isEmpty(form.getIssueFlowPersonList()));
        // Issue and receive share the "lakemob_document" definition; the docType variable ("issue"
        // here, "receive" below) is what distinguishes them, and documentId becomes the business
        // key.
        ProcessInstance processInstance = runtimeService.startProcessInstanceByKey("lakemob_document", documentId, vars);
        return processInstance.getProcessInstanceId();
    }

    /**
     * 启动收文流程
     *
     * @param form       收文表单
     * @param documentId 公文ID
     * @return 流程实例ID
     */
    @Transactional(rollbackFor = Exception.class)
    public String startReceiveDocumentWorkflow(StartReceiveForm form, String documentId) {
        Map<String, Object> vars = new HashMap<>(8);
        vars.put("docType", "receive");
        vars.put("opinionFlowPersonList", form.getOpinionFlowPersonList());
        vars.put("leaderFlowPersonList", form.getLeaderFlowPersonList());
        vars.put("doneFlowPersonList", form.getDoneFlowPersonList());
        // needLeaderApproval is true only when the leader list has at least one entry; null counts
        // as empty.
        vars.put("needLeaderApproval", !CollectionUtils.isEmpty(form.getLeaderFlowPersonList()));
        ProcessInstance processInstance = runtimeService.startProcessInstanceByKey("lakemob_document", documentId, vars);
        return processInstance.getProcessInstanceId();
    }

    /**
     * 启动请假外出申请流程
     *
     * @param leaveId            请假外出申请ID
     * @param currentUser        当前用户ID
     * @param workflowPersonList 流程人员名单
     * @return 流程实例ID
     */
    @Transactional(rollbackFor = Exception.class)
    public String startLeaveWorkflow(String leaveId, String currentUser, List<String> workflowPersonList) {
        // Sets the engine's thread-bound authenticated user so Activiti records currentUser as the
        // starter of the instance.
        identityService.setAuthenticatedUserId(currentUser);
        try {
            Map<String, Object> vars = new HashMap<>(8);
            // 设置审批人员名单
            vars.put("workflowPersonList", workflowPersonList);
            ProcessInstance processInstance = runtimeService.startProcessInstanceByKey("lakemob_leave", leaveId, vars);
            return processInstance.getProcessInstanceId();
        } finally {
            // Cleared in finally so the user ID does not stay attached to this thread for later
            // engine calls, even when the start throws.
            identityService.setAuthenticatedUserId(null);
        }
    }

    /**
     * 撤回请假外出申请流程
     *
     * @param personId 撤回人（一般为提交人）
     * @param leaveId  请假外出申请ID
     * @return 是否撤回成功
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean revokeLeave(String personId, String leaveId) {
        // Matches only the "revokeTask" step of the leave instance whose business key is leaveId
        // and whose assignee is personId; singleResult throws if more than one task matches.
        Task task = taskService.createTaskQuery()
                // 请假外出申请工作流
                .processDefinitionKey("lakemob_leave")
                // 撤回人
                .taskAssignee(personId)
                // 请假外出申请ID
                .processInstanceBusinessKey(leaveId)
                // 等待撤回的任务
                .taskDefinitionKey("revokeTask")
                .singleResult();

        // No match (the revoke step has already passed, or personId is not its assignee) leaves
        // the process untouched and returns false.
        if (task != null) {
            // 设置流程变量，告诉taskKey为“revokeTask”这一环节的assignee，该申请已经被“撤回”
            // 将由该assignee更新请假外出申请的状态。
            HashMap<String, Object> vars = Maps.newHashMap();
            // Completing the revoke step with revoked=true is how the withdrawal is signalled to
            // the process; the task is completed rather than the instance deleted.
            vars.put("revoked", true);
            taskService.complete(task.getId(), vars);
            return true;
        }

        return false;
    }

    /**
     * 根据审批人员ID获取请假外出申请审批任务列表
     *
     * @param leaveApprovalParam 请假审批参数
     * @param pageSize           任务列表的最大长度
     * @return 任务列表
     */
    public List<Task> getTopPendingLeaveApprovalList(LeaveApprovalParam leaveApprovalParam, int pageSize) {
        // The timestamp acts as an upper bound on task creation time; zero or a negative value
        // means "now", so for example 0 lists every task created before the call.
        long timestamp = leaveApprovalParam.getTimestamp();
        String currentUser = leaveApprovalParam.getUserId();
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }

        // The offset is always 0, so an older page is reached by passing an earlier timestamp, not
        // by moving an offset; results are newest first.
        return taskService.createTaskQuery()
                .processDefinitionKey("lakemob_leave")
                .taskDefinitionKey("leaveApprovalTask")
                .taskAssignee(currentUser)
                .taskCreatedBefore(new Date(timestamp))
                .orderByTaskCreateTime().desc()
                .listPage(0, pageSize);
    }

    /**
     * 获取请假外出申请审批任务列表总数
     *
     * @param leaveApprovalParam 请假审批参数
     * @return 任务列表
     */
    public int countTopPendingLeaveApprovalList(LeaveApprovalParam leaveApprovalParam) {
        long timestamp = leaveApprovalParam.getTimestamp();
        String currentUser = leaveApprovalParam.getUserId();
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }

        // Uses the same definition, task key, assignee and time filters as
        // getTopPendingLeaveApprovalList, so this count matches the tasks that method can page
        // through.
        long count = taskService.createTaskQuery()
                .processDefinitionKey("lakemob_leave")
                .taskDefinitionKey("leaveApprovalTask")
                .taskAssignee(currentUser)
                .taskCreatedBefore(new Date(timestamp))
                .count();

        // The long count is narrowed to int by a plain cast.
        return (int) count;
    }


    /**
     * 根据审批人员ID获取公文待签收和待审批任务列表
     *
     * @param currentUser 审批人员ID
     * @param pageSize    任务列表的最大长度
     * @return 任务列表
     */
    public List<Task> getTopPendingDocumentApprovalList(String currentUser, long timestamp, int pageSize) {
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }

        // taskInvolvedUser matches tasks where the user is assignee, owner or in an identity link
        // such as candidate, so both unclaimed and claimed document tasks are returned; there is
        // no task-key filter.
        return taskService.createTaskQuery()
                .processDefinitionKey("lakemob_document")
                .taskInvolvedUser(currentUser)
                .taskCreatedBefore(new Date(timestamp))
                .orderByTaskCreateTime().desc()
                .listPage(0, pageSize);
    }

    /**
     * 根据审批人员ID获取公文待签收和待审批任务列表总数
     *
     * @param currentUser 审批人员ID
     * @return 任务列表
     */
    public int countTopPendingDocumentApprovalList(String currentUser, long timestamp) {
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }

        // Uses the same filters as getTopPendingDocumentApprovalList so the two results agree for
        // a given user and timestamp.
        long count = taskService.createTaskQuery()
                .processDefinitionKey("lakemob_document")
                .taskInvolvedUser(currentUser)
                .taskCreatedBefore(new Date(timestamp))
                .count();

        return (int) count;
    }

    /**
     * 获取任务的businessKey
     *
     * @param task 任务
     * @return businessKey
     */
    public String getBusinessKey(Task task) {
        // Reads the business key from the running process instance of the task, which is the
        // document or application ID passed when the instance was started.
        return runtimeService.createProcessInstanceQuery()
                .processInstanceId(task.getProcessInstanceId())
                .singleResult()
                .getBusinessKey();
    }

    /**
     * 获取任务
     *
     * @param taskId 任务ID
     * @return 任务
     */
    public Task getTask(String taskId) {
        // Returns null when no task with this ID exists.
        return taskService.createTaskQuery()
                .taskId(taskId)
                .singleResult();
    }

    /**
     * 审批公文
     *
     * @param currentUser     审批人员
     * @param taskId          公文审批任务ID
     * @param comment         审批意见
     * @param forwardToList   处理情况：拟请<院领导><人力资源部>阅
     * @param copyToList      传阅情况: <总经理>，<院领导>，<人力资源部>
     * @return 审批是否成功
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean completeDocumentApprovalTask(String currentUser, String taskId, String comment,
                                                List<String> forwardToList, List<String> copyToList) {
        // A candidate query only returns tasks the user may claim and that have no assignee yet,
        // which distinguishes "needs claiming" from "already mine".
        Task candidateTask = taskService.createTaskQuery()
                .processDefinitionKey("lakemob_document")
                .taskCandidateUser(currentUser)
                .taskId(taskId)
                .singleResult();

        Task waitTask;
        if (candidateTask != null) {
            try {
                // 签收任务
                taskService.claim(taskId, currentUser);
                waitTask = candidateTask;
            } catch (ActivitiTaskAlreadyClaimedException e) {
                LOGGER.warn("{}签收任务{}:{}失败", currentUser, taskId, candidateTask.getName());
                return false;
            }
        } else {
            // Otherwise the task is accepted only if it is already assigned to currentUser; any
            // other case leaves waitTask null.
            waitTask = taskService.createTaskQuery()
                    .processDefinitionKey("lakemob_document")
                    .taskAssignee(currentUser)
                    .taskId(taskId)
                    .singleResult();
        }

        if (waitTask != null) {
            HashMap<String, Object> vars = new HashMap<>(8);
            vars.put("forwardToList", forwardToList);
            vars.put("copyToList", copyToList);
            vars.put("comment", comment);

            // forwardToList, copyToList and comment become process variables when the task is
            // completed, after which the engine advances to the next step.
            taskService.complete(taskId, vars);
            return true;
        }

        LOGGER.warn("未找到符合要求的待审批公文任务");
        return false;
    }

    /**
     * 审批请假外出申请
     *
     * @param currentUser 审批人员
     * @param taskId      审批任务ID
     * @param pass        是否同意
     * @return 是否审批成功
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean completeLeaveApprovalTask(String currentUser, String taskId, boolean pass) {
        // Leave approval has no claim step: only a task already assigned to currentUser in the
        // leave process is completed.
        Task waitTask = taskService.createTaskQuery()
                .processDefinitionKey("lakemob_leave")
                .taskAssignee(currentUser)
                .taskId(taskId)
                .singleResult();

        if (waitTask != null) {
            HashMap<String, Object> vars = new HashMap<>(8);
            // The approver's decision is passed as the boolean variable pass.
            vars.put("pass", pass);

            taskService.complete(taskId, vars);
            return true;
        }

        LOGGER.warn("未找到符合要求的待审批请假外出申请");
        return false;
    }

    /**
     * 启动费用申请流程
     *
     * @param applyMoney 费用申请信息
     * @param applyId    费用申请ID
     * @return 流程实例ID
     */
    @Transactional(rollbackFor = Exception.class)
    public String startApplyMoneyWorkflow(ApplyMoneyInfo applyMoney, String applyId) {
        Map<String, Object> vars = new HashMap<>(8);
        vars.put("deptLeaderFlowPersonList", applyMoney.getDeptLeader());
        vars.put("leaderFlowPersonList", applyMoney.getLeader());
        vars.put("directorFlowPersonList", applyMoney.getDirector());
        vars.put("secretaryFlowPersonList", applyMoney.getSecretary());
        // needSecretary is true only when the secretary list is non-null and non-empty.
        vars.put("needSecretary", !CollectionUtils.isEmpty(applyMoney.getSecretary()));
        // applyId becomes the business key of the expense instance.
        ProcessInstance processInstance = runtimeService.startProcessInstanceByKey("lakemob_apply_money", applyId, vars);
        return processInstance.getProcessInstanceId();
    }


    /**
     * 启动出差申请流程
     *
     * @param businessTripInfo 出差申请信息
     * @param applyId          出差申请ID
     * @return 流程实例ID
     */
    @Transactional(rollbackFor = Exception.class)
    public String startBusinessTripWorkflow(BusinessTripInfo businessTripInfo, String applyId) {
        String currentUser = businessTripInfo.getApplyUserId();
        // The applicant is set as the authenticated user so the engine records them as the
        // starter; it is reset in finally below.
        identityService.setAuthenticatedUserId(currentUser);
        try {
            // 设置参数
            Map<String, Object> vars = new HashMap<>(8);
            vars.put("deptLeaderFlowPersonList", businessTripInfo.getDeptLeader());
            vars.put("directLeaderFlowPersonList", businessTripInfo.getDirectLeader());
            vars.put("mainLeaderFlowPersonList", businessTripInfo.getMainLeader());
            ProcessInstance processInstance = runtimeService.startProcessInstanceByKey("lakemob_business_trip", applyId, vars);
            return processInstance.getProcessInstanceId();
        } finally {
            identityService.setAuthenticatedUserId(null);
        }
    }

    /**
     * 获取任务
     *
     * @param currentUser 审批人员
     * @param workflowId  流程实例Id
     * @return 审批任务
     */
    public Task getTask(String currentUser, String workflowId) {
        // 申请人同为审批人时还持有撤回任务，只取审批任务
        for (Task task : taskService.createTaskQuery()
                .taskAssignee(currentUser)
                .processInstanceId(workflowId)
                .list()) {
            // The user's own "revokeTask" is skipped, so the first non-revoke task in list order
            // is returned; null means the user has no such task in this instance.
            if (!"revokeTask".equals(task.getTaskDefinitionKey())) {
                return task;
            }
        }
        return null;
    }

    /**
     * 领导（部门领导、公司领导）审批费用申请
     *
     * @param taskId  审批任务ID
     * @param comment 审批结果
     * @param type    审批类型：1标识部门领导审批费用申请、2标识公司领导审批费用申请
     */
    @Transactional(rollbackFor = Exception.class)
    public void completeApplyMoneyApprovalTask(String taskId, String comment, int type) {
        // Only an empty or null taskId is rejected; the task is completed without checking its
        // assignee.
        if (StringUtils.isNotEmpty(taskId)) {
            // 根据comment，确定是同意还是不同意
            HashMap<String, Object> vars = new HashMap<>(8);
            vars.put("comment", comment);
            // type records which level approved: 1 for department leader, 2 for company leader.
            vars.put("type", type);
            taskService.complete(taskId, vars);
        } else {
            LOGGER.warn("未找到符合要求的待审批申请");
        }
    }

    /**
     * 领导（部门领导、处级领导、公司领导）审批出差申请
     *
     * @param taskId 审批任务ID
     * @param type   审批类型：1标识部门领导审批、2标识处级领导审批、3标识公司领导审批
     */
    @Transactional(rollbackFor = Exception.class)
    public void completeBusinessTripApprovalTask(String taskId, int type) {
        if (StringUtils.isNotEmpty(taskId)) {
            // 根据comment，确定是同意还是不同意
            HashMap<String, Object> vars = new HashMap<>(8);
            vars.put("type", type);
            // comment is set to "批准" when LakeMobUtils.isTrue(type) holds and to "拒绝" otherwise,
            // so the caller only supplies type.
            vars.put("comment", LakeMobUtils.isTrue(type) ? "批准" : "拒绝");
            taskService.complete(taskId, vars);
        } else {
            LOGGER.warn("未找到符合要求的待审批申请");
        }
    }

    /**
     * 撤回出差申请流程
     *
     * @param personId 撤回人（一般为提交人）
     * @param applyId  出差申请ID
     */
    public void revokeBusinessTrip(String personId, String applyId) {
        // Same lookup as revokeLeave, but against the business-trip definition with applyId as the
        // business key.
        Task task = taskService.createTaskQuery()
                // 出差申请工作流
                .processDefinitionKey("lakemob_business_trip")
                // 撤回人
                .taskAssignee(personId)
                // 出差申请ID
                .processInstanceBusinessKey(applyId)
                // 等待撤回的任务
                .taskDefinitionKey("revokeTask")
                .singleResult();

        // When no matching revoke task exists nothing happens, and the caller is not told either
        // way.
        if (task != null) {
            // 设置流程变量，告诉taskKey为“revokeTask”这一环节的assignee，该申请已经被“撤回”
            HashMap<String, Object> vars = Maps.newHashMap();
            vars.put("revoked", true);
            taskService.complete(task.getId(), vars);
        }
    }

    /**
     * 删除（未完成）的流程实例
     *
     * @param applyId    申请Id
     * @param processKey 工作流key
     */
    public void delete(String applyId, String processKey) {
        // 查询流程实例
        ProcessInstance instance = runtimeService.createProcessInstanceQuery()
                .processInstanceBusinessKey(applyId, processKey)
                .singleResult();
        // Only running instances are found; a finished or missing instance leaves nothing to
        // delete and the call returns quietly.
        if (instance != null) {
            String processInstanceId = instance.getProcessInstanceId();
            // The reason text is stored by the engine as the deletion reason of the instance.
            runtimeService.deleteProcessInstance(processInstanceId, "删除流程实例");
        }
    }
}
