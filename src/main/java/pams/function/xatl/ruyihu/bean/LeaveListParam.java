/*
 * Carries leave-list filters for a user: type, status, a begin and end date range as Strings, and
 * a paging cursor.
 */
package pams.function.xatl.ruyihu.bean;

/**
 * 请假列表查询条件（timestamp 为分页游标，毫秒）
 */
public class LeaveListParam {

    private String userId;
    /**
     * The String filters are null when unset, while the primitive timestamp reads as 0.
     */
    private String type;
    private String status;
    private String beginDate;
    private String endDate;
    private long timestamp;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getBeginDate() { return beginDate; }
    public void setBeginDate(String beginDate) { this.beginDate = beginDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
