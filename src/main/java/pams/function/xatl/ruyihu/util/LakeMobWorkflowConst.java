/*
 * Workflow identifiers. Process keys select the document, leave, fund-application and
 * business-trip process definitions, and task keys identify which step of a process a task belongs
 * to.
 */
package pams.function.xatl.ruyihu.util;

/**
 * PAMS LakeMob功能工作流相关常量
 */
public interface LakeMobWorkflowConst {

    /**
     * 公文流程 KEY
     */
    String PROCESS_KEY_DOCUMENT = "lakemob_document";

    /**
     * 请假流程 KEY
     */
    String PROCESS_KEY_LEAVE = "lakemob_leave";
    
    /**
     * 入院经费申请审批流程 KEY
     */
    String  PROCESS_KEY_APPLY_MONEY = "lakemob_apply_money";

    /**
     * 入院差旅出访申请审批流程 KEY
     */
    String  PROCESS_KEY_BUSINESS_TRIP = "lakemob_business_trip";
    /**
     * 公文流程 办公室审核任务 KEY
     */
    String DOCUMENT_TASK_OFFICE_AUDIT = "officeAuditTask";

    /**
     * 公文流程 会签任务 KEY
     */
    String DOCUMENT_TASK_COUNTERSIGN = "countersignTask";

    /**
     * 公文流程 签发任务 KEY
     */
    String DOCUMENT_TASK_ISSUE = "issueTask";

    /**
     * 公文流程 意见任务 KEY
     */
    String DOCUMENT_TASK_OPINION = "opinionTask";

    /**
     * 公文流程 领导审批 KEY
     */
    String DOCUMENT_TASK_LEADER_AUDIT = "leaderAuditTask";

    /**
     * 公文流程 填写批注任务 KEY
     */
    String DOCUMENT_TASK_DONE = "doneTask";

    /**
     * 请假流程 审批 KEY
     */
    String LEAVE_TASK_APPROVAL = "leaveApprovalTask";
    
    /**
     * 请假流程 撤销 KEY
     */
    String LEAVE_TASK_REVOKE = "revokeTask";
    
    /**
     * Fund-application task keys are distinct only within their own process. "deptLeaderTask" is
     * also the business-trip value, so compare a task key together with its process key.
     */
    String APPLY_MONEY_TASK_DEPTLEADER = "deptLeaderTask";
    String APPLY_MONEY_TASK_LEADER = "leaderTask";
    String APPLY_MONEY_TASK_DIRECTOR = "directorTask";
    String APPLY_MONEY_TASK_SECRETARY = "secretaryTask";

    String BUSINESS_TRIP_TASK_DEPTLEADER = "deptLeaderTask";
    String BUSINESS_TRIP_TASK_DIRECTLEADER = "directLeaderTask";
    String BUSINESS_TRIP_TASK_MAINLEADER = "mainLeaderTask";
    /**
     * This has the same value as LEAVE_TASK_REVOKE, so one key matches the revoke step in both the
     * leave and trip processes.
     */
    String BUSINESS_TRIP_TASK_REVOKE = "revokeTask";

}
