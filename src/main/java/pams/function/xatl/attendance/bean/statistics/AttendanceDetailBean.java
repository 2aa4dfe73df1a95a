/*
 * Holds one person's attendance for one day as display text: identity and department, a date and a
 * time, up to three clock-in and clock-out pairs with their statuses, notes for the first pair,
 * and leave and evection days. Values go in either one by one through the setters or all at once
 * through the long constructor, and they come out through the getters unchanged. Every field is a
 * String, so times and statuses arrive already formatted and the bean does no conversion.
 */
package pams.function.xatl.attendance.bean.statistics;

import java.io.Serializable;

public class AttendanceDetailBean implements Serializable {

	private static final long serialVersionUID = -6887427430854232426L;

	private String personId;
	private String code;
	private String name;
	private String deptName;
	/**
	 * Plain String; no fixed set of values is enforced here.
	 */
	private String flag;
	private String dailyDate;
	private String time;

	/**
	 * Only the first clock pair has notes and the leave and evection days beside it; pairs two and
	 * three hold just times and statuses.
	 */
	private String clockInTime1;
	private String clockInStatus1;
	private String clockOutTime1;
	private String clockOutStatus1;
	private String clockInNote1;
	private String clockOutNote1;
	private String leaveDay;
	private String evectionDay;

	private String clockInTime2;
	private String clockInStatus2;
	private String clockOutTime2;
	private String clockOutStatus2;

	/**
	 * Neither constructor sets the third pair, so it stays null unless its setters are called.
	 */
	private String clockInTime3;
	private String clockInStatus3;
	private String clockOutTime3;
	private String clockOutStatus3;

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getDailyDate() {
		return dailyDate;
	}

	public void setDailyDate(String dailyDate) {
		this.dailyDate = dailyDate;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public String getLeaveDay() {
		return leaveDay;
	}

	public void setLeaveDay(String leaveDay) {
		this.leaveDay = leaveDay;
	}

	public String getEvectionDay() {
		return evectionDay;
	}

	public void setEvectionDay(String evectionDay) {
		this.evectionDay = evectionDay;
	}

	/**
	 * Leaves every field null so that callers can fill the bean through its setters.
	 */
	public AttendanceDetailBean() {
	}

	/**
	 * Sets every field except the third clock pair. The parameters do not follow the field order:
	 * flag is the fifth field but comes last here, after the second pair. All nineteen parameters
	 * are String, so swapping two arguments still compiles and quietly stores a value in the wrong
	 * field. For example, passing a note where clockInStatus1 belongs stores that note as the
	 * status.
	 */
	public AttendanceDetailBean(String personId, String code, String name,
	                            String deptName, String dailyDate, String time,
	                            String clockInTime1, String clockInStatus1,
	                            String clockOutTime1, String clockOutStatus1,
	                            String clockInNote1, String clockOutNote1,
	                            String leaveDay, String evectionDay,
	                            String clockInTime2, String clockInStatus2,
	                            String clockOutTime2, String clockOutStatus2, String flag) {
		this.personId = personId;
		this.code = code;
		this.name = name;
		this.deptName = deptName;
		this.dailyDate = dailyDate;
		this.time = time;
		this.clockInTime1 = clockInTime1;
		this.clockInStatus1 = clockInStatus1;
		this.clockOutTime1 = clockOutTime1;
		this.clockOutStatus1 = clockOutStatus1;
		this.clockInNote1 = clockInNote1;
		this.clockOutNote1 = clockOutNote1;
		this.leaveDay = leaveDay;
		this.evectionDay = evectionDay;
		this.clockInTime2 = clockInTime2;
		this.clockInStatus2 = clockInStatus2;
		this.clockOutTime2 = clockOutTime2;
		this.clockOutStatus2 = clockOutStatus2;
		this.flag = flag;
	}

}
