/*
 * Describes one leave request in an approval list. It holds a task id beside the leave id, the
 * applicant's id and name, the leave period and day count, and type and status codes each paired
 * with display text. Every field is a String except the float day count and the boolean newStatus
 * flag, so this bean does no formatting or parsing.
 */
package pams.function.xatl.ruyihu.bean;

/**
 * 待审批请假列表项
 */
public class LeaveApprovalListNode {

    private String taskId;
    /**
     * createTime is a String here, not a number. It is set independently of createTimeStr, and
     * nothing links the two.
     */
    private String createTime;
    private String leaveId;
    private String type;
    /**
     * type and status hold codes, and typeDesc and statusDesc hold their display text. Setting a
     * code does not update its description.
     */
    private String typeDesc;
    private String status;
    private String statusDesc;
    private String leaveBeginTime;
    private String leaveEndTime;
    private String createTimeStr;
    private String personId;
    private String personName;
    /**
     * dayCount is a float, so half days such as 1.5 can be represented.
     */
    private float dayCount;
    private boolean newStatus;

    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getLeaveId() { return leaveId; }
    public void setLeaveId(String leaveId) { this.leaveId = leaveId; }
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
    public String getCreateTimeStr() { return createTimeStr; }
    public void setCreateTimeStr(String createTimeStr) { this.createTimeStr = createTimeStr; }
    public String getPersonId() { return personId; }
    public void setPersonId(String personId) { this.personId = personId; }
    public String getPersonName() { return personName; }
    public void setPersonName(String personName) { this.personName = personName; }
    public float getDayCount() { return dayCount; }
    public void setDayCount(float dayCount) { this.dayCount = dayCount; }
    /**
     * The getter is getNewStatus, so the bean property is newStatus; an unset flag reads as false.
     */
    public boolean getNewStatus() { return newStatus; }
    public void setNewStatus(boolean newStatus) { this.newStatus = newStatus; }
}
