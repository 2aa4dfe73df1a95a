/*
 * Gathers what is shown for one leave request: the request's own fields, its attachments as a
 * Jackson ArrayNode, the actual start, end and day count, and two nested lists of approvers and
 * workflow records. WorkflowPerson and WorkflowTrace are non-static inner classes, so each of
 * their instances is created from an enclosing LeaveDetail instance and holds a reference to it.
 * The two workflow lists start empty and have no setters, so callers fill them through their
 * getters. All other fields are plain get/set properties.
 */
package pams.function.xatl.ruyihu.bean;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.node.ArrayNode;

/**
 * 请假详情：请假信息（由请假实体复制）、附件、审批人与审批记录
 */
public class LeaveDetail {

    private String leaveId;
    private String personId;
    private String personName;
    private String depId;
    private String type;
    private String typeDesc;
    private String status;
    private String statusDesc;
    private String leaveBeginTime;
    private String leaveEndTime;
    /**
     * The planned day count is a float and is separate from realDayCount. Both allow fractional
     * values such as 0.5.
     */
    private float dayCount;
    private String joinDate;
    private String cellLeaderId;
    private String cellLeaderName;
    private String reason;
    private String createTimeStr;
    private String realStartTime;
    private String realEndTime;
    private float realDayCount;
    private String cancelStatus;
    /**
     * attachmentList is a Jackson ArrayNode rather than a typed list, so its JSON elements pass
     * through unchanged. It stays null until set.
     */
    private ArrayNode attachmentList;
    /**
     * Starts as an empty ArrayList and is exposed only through a getter, so it is never null;
     * entries are added with getWorkflowPersonList().add(...).
     */
    private List<WorkflowPerson> workflowPersonList = new ArrayList<WorkflowPerson>();
    /**
     * Also starts empty with no setter. Entries keep the order in which they are added, because
     * nothing here sorts them.
     */
    private List<WorkflowTrace> workflowTraceList = new ArrayList<WorkflowTrace>();
    private String workflowBeginTime;
    private String workflowEndTime;
    /**
     * A primitive boolean, so it is false unless it is set.
     */
    private boolean canRevoke;

    /**
     * 审批人
     */
    public class WorkflowPerson {

        /**
         * Instances must be built through an enclosing LeaveDetail, for example detail.new
         * WorkflowPerson().
         */
        private String id;
        private String personId;
        private String personName;
        /**
         * Defaults to false. The getter is isProcessed, which gives the bean property name
         * processed.
         */
        private boolean processed;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getPersonId() { return personId; }
        public void setPersonId(String personId) { this.personId = personId; }
        public String getPersonName() { return personName; }
        public void setPersonName(String personName) { this.personName = personName; }
        public boolean isProcessed() { return processed; }
        public void setProcessed(boolean processed) { this.processed = processed; }
    }

    /**
     * 审批记录（flag：1 提交、0 审批、2 撤销、3 销假）
     */
    public class WorkflowTrace {

        /**
         * Like WorkflowPerson, this is a non-static inner class, so instances are built through an
         * enclosing LeaveDetail.
         */
        private String id;
        /**
         * flag is a plain int, so any value can be stored, not only the four listed in the class
         * comment.
         */
        private int flag;
        private String personId;
        private String personName;
        private String statusDesc;
        private String createTime;
        /**
         * Holds the electronic-signature location as a String, or null when unset.
         */
        private String electronicSignUrl;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public int getFlag() { return flag; }
        public void setFlag(int flag) { this.flag = flag; }
        public String getPersonId() { return personId; }
        public void setPersonId(String personId) { this.personId = personId; }
        public String getPersonName() { return personName; }
        public void setPersonName(String personName) { this.personName = personName; }
        public String getStatusDesc() { return statusDesc; }
        public void setStatusDesc(String statusDesc) { this.statusDesc = statusDesc; }
        public String getCreateTime() { return createTime; }
        public void setCreateTime(String createTime) { this.createTime = createTime; }
        public String getElectronicSignUrl() { return electronicSignUrl; }
        public void setElectronicSignUrl(String electronicSignUrl) { this.electronicSignUrl = electronicSignUrl; }
    }

    public String getLeaveId() { return leaveId; }
    public void setLeaveId(String leaveId) { this.leaveId = leaveId; }
    public String getPersonId() { return personId; }
    public void setPersonId(String personId) { this.personId = personId; }
    public String getPersonName() { return personName; }
    public void setPersonName(String personName) { this.personName = personName; }
    public String getDepId() { return depId; }
    public void setDepId(String depId) { this.depId = depId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTypeDesc() { return typeDesc; }
    public void setTypeDesc(String typeDesc) { this.typeDesc = typeDesc; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getStatusDesc() { return statusDesc; }
    public void setStatusDesc(String statusDesc) { this.statusDesc = statusDesc; }
    public String getLeaveBeginTime() { return leaveBeginTime; }
    public void setLeaveBeginTime(String leaveBeginTime) { this.leaveBeginTime = leaveBeginTime; }
    public String getLeaveEndTime() { return leaveEndTime; }
    public void setLeaveEndTime(String leaveEndTime) { this.leaveEndTime = leaveEndTime; }
    public float getDayCount() { return dayCount; }
    public void setDayCount(float dayCount) { this.dayCount = dayCount; }
    public String getJoinDate() { return joinDate; }
    public void setJoinDate(String joinDate) { this.joinDate = joinDate; }
    public String getCellLeaderId() { return cellLeaderId; }
    public void setCellLeaderId(String cellLeaderId) { this.cellLeaderId = cellLeaderId; }
    public String getCellLeaderName() { return cellLeaderName; }
    public void setCellLeaderName(String cellLeaderName) { this.cellLeaderName = cellLeaderName; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public String getCreateTimeStr() { return createTimeStr; }
    public void setCreateTimeStr(String createTimeStr) { this.createTimeStr = createTimeStr; }
    public String getRealStartTime() { return realStartTime; }
    public void setRealStartTime(String realStartTime) { this.realStartTime = realStartTime; }
    public String getRealEndTime() { return realEndTime; }
    public void setRealEndTime(String realEndTime) { this.realEndTime = realEndTime; }
    public float getRealDayCount() { return realDayCount; }
    public void setRealDayCount(float realDayCount) { this.realDayCount = realDayCount; }
    public String getCancelStatus() { return cancelStatus; }
    public void setCancelStatus(String cancelStatus) { this.cancelStatus = cancelStatus; }
    public ArrayNode getAttachmentList() { return attachmentList; }
    public void setAttachmentList(ArrayNode attachmentList) { this.attachmentList = attachmentList; }
    /**
     * Returns the live list, not a copy, so anything added through it changes this detail.
     */
    public List<WorkflowPerson> getWorkflowPersonList() { return workflowPersonList; }
    public List<WorkflowTrace> getWorkflowTraceList() { return workflowTraceList; }
    public String getWorkflowBeginTime() { return workflowBeginTime; }
    public void setWorkflowBeginTime(String workflowBeginTime) { this.workflowBeginTime = workflowBeginTime; }
    public String getWorkflowEndTime() { return workflowEndTime; }
    public void setWorkflowEndTime(String workflowEndTime) { this.workflowEndTime = workflowEndTime; }
    /**
     * The getter is isCanRevoke, which gives the bean property name canRevoke.
     */
    public boolean isCanRevoke() { return canRevoke; }
    public void setCanRevoke(boolean canRevoke) { this.canRevoke = canRevoke; }
}
