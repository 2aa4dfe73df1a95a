/*
 * Carries a user id and a leave id, plus actual start and end dates with half-day markers and an
 * actual day count.
 */
package pams.function.xatl.ruyihu.bean;

/**
 * 请假详情、撤销与销假的参数（real* 为实际请假时间）
 */
public class LeaveDetailParam {

    private String userId;
    private String leaveId;
    private String realStartDate;
    /**
     * The half-day markers are primitive ints, so an unset marker reads as 0.
     */
    private int realStartHalfDay;
    private String realEndDate;
    private int realEndHalfDay;
    /**
     * realDayCount is a float given by the caller. Nothing in this class computes it from the
     * dates or half-day markers.
     */
    private float realDayCount;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getLeaveId() { return leaveId; }
    public void setLeaveId(String leaveId) { this.leaveId = leaveId; }
    public String getRealStartDate() { return realStartDate; }
    public void setRealStartDate(String realStartDate) { this.realStartDate = realStartDate; }
    public int getRealStartHalfDay() { return realStartHalfDay; }
    public void setRealStartHalfDay(int realStartHalfDay) { this.realStartHalfDay = realStartHalfDay; }
    public String getRealEndDate() { return realEndDate; }
    public void setRealEndDate(String realEndDate) { this.realEndDate = realEndDate; }
    public int getRealEndHalfDay() { return realEndHalfDay; }
    public void setRealEndHalfDay(int realEndHalfDay) { this.realEndHalfDay = realEndHalfDay; }
    public float getRealDayCount() { return realDayCount; }
    public void setRealDayCount(float realDayCount) { this.realDayCount = realDayCount; }
}
