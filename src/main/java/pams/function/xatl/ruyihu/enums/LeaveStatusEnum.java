/*
 * Lists leave approval states, each keyed by a lowercase string code with a display description.
 * Static lookups turn a stored code back into the constant or its description, with null when
 * nothing matches.
 */
package pams.function.xatl.ruyihu.enums;

public enum LeaveStatusEnum {

    LEAVE_APPROVAL_PASS("leave_approval_pass", "审批通过"),

    LEAVE_APPROVAL_ING("leave_approval_ing", "审批中"),

    LEAVE_APPROVAL_REJECT("leave_approval_reject", "未通过"),

    LEAVE_APPROVAL_REVOKE("leave_approval_revoke", "已撤销");


    /** 取值 */
    private String status;
    /** 描述 */
    private String statusDesc;

    LeaveStatusEnum(String status, String statusDesc) {
        this.status = status;
        this.statusDesc = statusDesc;
    }

    /**
     * The match is exact and case-sensitive, so "leave_approval_ing" finds LEAVE_APPROVAL_ING
     * while "LEAVE_APPROVAL_ING" or null returns null.
     */
    public static LeaveStatusEnum getLeaveStatus(String status) {
        for (LeaveStatusEnum leaveStatusEnum : LeaveStatusEnum.values()) {
            if (leaveStatusEnum.getStatus().equals(status)) {
                return leaveStatusEnum;
            }
        }
        return null;
    }

    /**
     * Returns null when the code is unknown, so callers must check before displaying the result.
     */
    public static String getLeaveStatusDesc(String status) {
        LeaveStatusEnum leaveStatusEnum = getLeaveStatus(status);
        if (leaveStatusEnum == null) {
            return null;
        }
        return leaveStatusEnum.getStatusDesc();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
