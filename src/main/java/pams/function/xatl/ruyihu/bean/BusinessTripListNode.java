/*
 * Holds one row of a business-trip list, pairing the traveller's id and name with the
 * application's id, status and times.
 */
package pams.function.xatl.ruyihu.bean;

/**
 * 出差列表项
 */
public class BusinessTripListNode {

    private String applyId;
    private String tripUserId;
    private String tripUserName;
    /**
     * createTime is a raw long and createTimeStr is a text form of a time. Nothing here keeps the
     * two in step, so whoever fills the node must set both.
     */
    private long createTime;
    /**
     * The start date is kept as a String, so its format is whatever the filling code writes.
     */
    private String startDate;
    private int status;
    private boolean isNew;
    private String createTimeStr;

    public String getApplyId() { return applyId; }
    public void setApplyId(String applyId) { this.applyId = applyId; }
    public String getTripUserId() { return tripUserId; }
    public void setTripUserId(String tripUserId) { this.tripUserId = tripUserId; }
    public String getTripUserName() { return tripUserName; }
    public void setTripUserName(String tripUserName) { this.tripUserName = tripUserName; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    /**
     * Because the getter is named getIsNew, the bean property is isNew; an unset flag reads as
     * false.
     */
    public boolean getIsNew() { return isNew; }
    public void setIsNew(boolean isNew) { this.isNew = isNew; }
    public String getCreateTimeStr() { return createTimeStr; }
    public void setCreateTimeStr(String createTimeStr) { this.createTimeStr = createTimeStr; }
}
