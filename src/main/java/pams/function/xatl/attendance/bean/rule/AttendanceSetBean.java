/*
 * Carries attendance settings and query parameters as flat strings: paging values, person and
 * department ids, and the attendance name, type, work days, time, site, wifi, effective distance
 * and admin name. Every field is a String with no parsing or validation, so callers convert and
 * check values themselves. The class only stores and returns values.
 */
package pams.function.xatl.attendance.bean.rule;

import java.io.Serializable;

public class AttendanceSetBean implements Serializable {

	private static final long serialVersionUID = -6374728618571764295L;

	/**
	 * The paging values are text, and an unset page or rows is null, so code that reads them must
	 * handle both null and non-numeric input before use.
	 */
	private String page;
	private String rows;
	private String personId;
	private String deptId;

	private String attendanceId;
	private String attendanceName;
	private String attendanceType;
	/**
	 * Work days, time, site and wifi are each a single String here, whereas the rule set bean
	 * holds periods, addresses and wifi entries as lists.
	 */
	private String attendanceWorkDay;
	private String attendanceTime;
	private String attendanceSite;
	private String attendanceWifi;
	/**
	 * Text, not a number, so comparing it with a measured distance needs parsing first.
	 */
	private String effectiveDistance;
	private String ruleAdminName;

	public String getRuleAdminName() {
		return ruleAdminName;
	}

	public void setRuleAdminName(String ruleAdminName) {
		this.ruleAdminName = ruleAdminName;
	}

	public String getEffectiveDistance() {
		return effectiveDistance;
	}

	public void setEffectiveDistance(String effectiveDistance) {
		this.effectiveDistance = effectiveDistance;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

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

	public String getAttendanceId() {
		return attendanceId;
	}

	public void setAttendanceId(String attendanceId) {
		this.attendanceId = attendanceId;
	}

	public String getAttendanceName() {
		return attendanceName;
	}

	public void setAttendanceName(String attendanceName) {
		this.attendanceName = attendanceName;
	}

	public String getAttendanceType() {
		return attendanceType;
	}

	public void setAttendanceType(String attendanceType) {
		this.attendanceType = attendanceType;
	}

	public String getAttendanceWorkDay() {
		return attendanceWorkDay;
	}

	public void setAttendanceWorkDay(String attendanceWorkDay) {
		this.attendanceWorkDay = attendanceWorkDay;
	}

	public String getAttendanceTime() {
		return attendanceTime;
	}

	public void setAttendanceTime(String attendanceTime) {
		this.attendanceTime = attendanceTime;
	}

	public String getAttendanceSite() {
		return attendanceSite;
	}

	public void setAttendanceSite(String attendanceSite) {
		this.attendanceSite = attendanceSite;
	}

	public String getAttendanceWifi() {
		return attendanceWifi;
	}

	public void setAttendanceWifi(String attendanceWifi) {
		this.attendanceWifi = attendanceWifi;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
}
