/*
 * Carries one person's daily attendance record together with the query values used to look such
 * records up. The query side holds two paging pairs, a list of person ids and the start and end of
 * a range. The record side holds an id, date, type, person and department, then three periods, and
 * finally overtime and creation time. Each period has clock-in and clock-out times, statuses and
 * status times, its own start and end, and its on and off limits. The class has only getters and
 * setters and checks no field.
 */
package pams.function.xatl.attendance.bean.statistics;

import java.io.Serializable;
import java.util.List;

public class AttendanceDetailDailyBean implements Serializable {

	/**
	 * Fixed serialization id; changing it breaks deserialization of instances written with the old
	 * id.
	 */
	private static final long serialVersionUID = 87947025644840070L;

	/**
	 * There are two paging pairs, pageSize/pageNo and page/rows. Nothing here links them, so
	 * setting one pair leaves the other null.
	 */
	private String pageSize;
	private String pageNo;

	private String page;
	private String rows;
	/**
	 * Stored by reference, not copied, so later changes to the caller's list show here; it is kept
	 * apart from the single personId field below.
	 */
	private List<String> personIds; // 集合接收
	/**
	 * These range bounds for a query are separate from startTime1 to startTime3 and endTime1 to
	 * endTime3, which hold the per-period times of the record.
	 */
	private String startTime; // 开始时间
	private String endTime; // 结束时间
	private String detailDailyId;
	private String deptId;
	private String dailyDate;
	/**
	 * Primitive int, so an unset type reads as 0 and cannot be told apart from an explicit 0.
	 */
	private int dailyType;
	private String personId;
	private String clockInTime1;
	private String clockInStatus1;
	/**
	 * The clock-in status times of all three periods are Strings; compare clockOutStatusTime1
	 * below.
	 */
	private String clockInStatusTime1;
	/**
	 * Each period keeps four bounds as text: onLimitTime, startTime, endTime and offLimitTime.
	 * Nothing here enforces any order among them.
	 */
	private String onLimitTime1;
	private String startTime1;
	private String endTime1;
	private String offLimitTime1;
	private String clockOutTime1;
	/**
	 * Notes exist only for the first period.
	 */
	private String clockInNote1;
	private String clockOutNote1;
	private String clockOutStatus1;
	/**
	 * A boxed Integer, unlike every other status time here, so it is null when unset, and unboxing
	 * it to int then throws NullPointerException. clockOutStatusTime2 and clockOutStatusTime3 are
	 * Strings, so code that walks all three periods cannot read them the same way.
	 */
	private Integer clockOutStatusTime1;
	/**
	 * The second period repeats the first one's fields without the notes, and its
	 * clockOutStatusTime is a String.
	 */
	private String clockInTime2;
	private String clockInStatus2;
	private String clockInStatusTime2;
	private String onLimitTime2;
	private String startTime2;
	private String endTime2;
	private String offLimitTime2;
	private String clockOutTime2;
	private String clockOutStatus2;
	private String clockOutStatusTime2;
	/**
	 * The third period has the same shape as the second.
	 */
	private String clockInTime3;
	private String clockInStatus3;
	private String clockInStatusTime3;
	private String onLimitTime3;
	private String startTime3;
	private String endTime3;
	private String offLimitTime3;
	private String clockOutTime3;
	private String clockOutStatus3;
	private String clockOutStatusTime3;
	/**
	 * Overtime and creation time are text here, while AttendanceRulePeriod keeps its creation time
	 * as a Long; any conversion between the two is left to callers.
	 */
	private String overTime;
	private String createTime;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getRows() {
		return rows;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public List<String> getPersonIds() {
		return personIds;
	}

	public void setPersonIds(List<String> personIds) {
		this.personIds = personIds;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDetailDailyId() {
		return detailDailyId;
	}

	public void setDetailDailyId(String detailDailyId) {
		this.detailDailyId = detailDailyId;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDailyDate() {
		return dailyDate;
	}

	public void setDailyDate(String dailyDate) {
		this.dailyDate = dailyDate;
	}

	public int getDailyType() {
		return dailyType;
	}

	public void setDailyType(int dailyType) {
		this.dailyType = dailyType;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getClockInTime1() {
		return clockInTime1;
	}

	public void setClockInTime1(String clockInTime1) {
		this.clockInTime1 = clockInTime1;
	}

	public String getClockInStatus1() {
		return clockInStatus1;
	}

	public void setClockInStatus1(String clockInStatus1) {
		this.clockInStatus1 = clockInStatus1;
	}

	public String getClockInStatusTime1() {
		return clockInStatusTime1;
	}

	public void setClockInStatusTime1(String clockInStatusTime1) {
		this.clockInStatusTime1 = clockInStatusTime1;
	}

	public String getOnLimitTime1() {
		return onLimitTime1;
	}

	public void setOnLimitTime1(String onLimitTime1) {
		this.onLimitTime1 = onLimitTime1;
	}

	public String getStartTime1() {
		return startTime1;
	}

	public void setStartTime1(String startTime1) {
		this.startTime1 = startTime1;
	}

	public String getEndTime1() {
		return endTime1;
	}

	public void setEndTime1(String endTime1) {
		this.endTime1 = endTime1;
	}

	public String getOffLimitTime1() {
		return offLimitTime1;
	}

	public void setOffLimitTime1(String offLimitTime1) {
		this.offLimitTime1 = offLimitTime1;
	}

	public String getClockOutTime1() {
		return clockOutTime1;
	}

	public void setClockOutTime1(String clockOutTime1) {
		this.clockOutTime1 = clockOutTime1;
	}

	public String getClockOutStatus1() {
		return clockOutStatus1;
	}

	public void setClockOutStatus1(String clockOutStatus1) {
		this.clockOutStatus1 = clockOutStatus1;
	}

	public Integer getClockOutStatusTime1() {
		return clockOutStatusTime1;
	}

	public void setClockOutStatusTime1(Integer clockOutStatusTime1) {
		this.clockOutStatusTime1 = clockOutStatusTime1;
	}

	public String getClockInTime2() {
		return clockInTime2;
	}

	public void setClockInTime2(String clockInTime2) {
		this.clockInTime2 = clockInTime2;
	}

	public String getClockInStatus2() {
		return clockInStatus2;
	}

	public void setClockInStatus2(String clockInStatus2) {
		this.clockInStatus2 = clockInStatus2;
	}

	public String getClockInStatusTime2() {
		return clockInStatusTime2;
	}

	public void setClockInStatusTime2(String clockInStatusTime2) {
		this.clockInStatusTime2 = clockInStatusTime2;
	}

	public String getOnLimitTime2() {
		return onLimitTime2;
	}

	public void setOnLimitTime2(String onLimitTime2) {
		this.onLimitTime2 = onLimitTime2;
	}

	public String getStartTime2() {
		return startTime2;
	}

	public void setStartTime2(String startTime2) {
		this.startTime2 = startTime2;
	}

	public String getEndTime2() {
		return endTime2;
	}

	public void setEndTime2(String endTime2) {
		this.endTime2 = endTime2;
	}

	public String getOffLimitTime2() {
		return offLimitTime2;
	}

	public void setOffLimitTime2(String offLimitTime2) {
		this.offLimitTime2 = offLimitTime2;
	}

	public String getClockOutTime2() {
		return clockOutTime2;
	}

	public void setClockOutTime2(String clockOutTime2) {
		this.clockOutTime2 = clockOutTime2;
	}

	public String getClockOutStatus2() {
		return clockOutStatus2;
	}

	public void setClockOutStatus2(String clockOutStatus2) {
		this.clockOutStatus2 = clockOutStatus2;
	}

	public String getClockOutStatusTime2() {
		return clockOutStatusTime2;
	}

	public void setClockOutStatusTime2(String clockOutStatusTime2) {
		this.clockOutStatusTime2 = clockOutStatusTime2;
	}

	public String getClockInTime3() {
		return clockInTime3;
	}

	public void setClockInTime3(String clockInTime3) {
		this.clockInTime3 = clockInTime3;
	}

	public String getClockInStatus3() {
		return clockInStatus3;
	}

	public void setClockInStatus3(String clockInStatus3) {
		this.clockInStatus3 = clockInStatus3;
	}

	public String getClockInStatusTime3() {
		return clockInStatusTime3;
	}

	public void setClockInStatusTime3(String clockInStatusTime3) {
		this.clockInStatusTime3 = clockInStatusTime3;
	}

	public String getOnLimitTime3() {
		return onLimitTime3;
	}

	public void setOnLimitTime3(String onLimitTime3) {
		this.onLimitTime3 = onLimitTime3;
	}

	public String getStartTime3() {
		return startTime3;
	}

	public void setStartTime3(String startTime3) {
		this.startTime3 = startTime3;
	}

	public String getEndTime3() {
		return endTime3;
	}

	public void setEndTime3(String endTime3) {
		this.endTime3 = endTime3;
	}

	public String getOffLimitTime3() {
		return offLimitTime3;
	}

	public void setOffLimitTime3(String offLimitTime3) {
		this.offLimitTime3 = offLimitTime3;
	}

	public String getClockOutTime3() {
		return clockOutTime3;
	}

	public void setClockOutTime3(String clockOutTime3) {
		this.clockOutTime3 = clockOutTime3;
	}

	public String getClockOutStatus3() {
		return clockOutStatus3;
	}

	public void setClockOutStatus3(String clockOutStatus3) {
		this.clockOutStatus3 = clockOutStatus3;
	}

	public String getClockOutStatusTime3() {
		return clockOutStatusTime3;
	}

	public void setClockOutStatusTime3(String clockOutStatusTime3) {
		this.clockOutStatusTime3 = clockOutStatusTime3;
	}

	public String getOverTime() {
		return overTime;
	}

	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Getters and setters for the second paging pair sit here, apart from page and rows above, but
	 * they behave the same way: they store and return the text unchanged.
	 */
	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * The note accessors sit at the end but belong to the first period only; there are no note
	 * fields for the second and third periods.
	 */
	public String getClockInNote1() {
		return clockInNote1;
	}

	public void setClockInNote1(String clockInNote1) {
		this.clockInNote1 = clockInNote1;
	}

	public String getClockOutNote1() {
		return clockOutNote1;
	}

	public void setClockOutNote1(String clockOutNote1) {
		this.clockOutNote1 = clockOutNote1;
	}

}
