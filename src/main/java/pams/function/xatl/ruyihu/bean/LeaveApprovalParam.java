/*
 * Carries a user id and a long paging cursor for querying pending leave approvals.
 */
package pams.function.xatl.ruyihu.bean;

/**
 * 待审批请假查询条件（timestamp 为分页游标，毫秒）
 */
public class LeaveApprovalParam {

    private String userId;
    /**
     * This is a primitive long, so a cursor that was never set reads as 0, not null.
     */
    private long timestamp;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
