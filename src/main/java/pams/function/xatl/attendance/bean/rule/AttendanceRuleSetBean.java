/*
 * Groups a rule with its periods, addresses and wifi entries, held as three lists, plus an admin
 * name, so that a rule and all its parts travel as one object.
 */
package pams.function.xatl.attendance.bean.rule;

import java.io.Serializable;
import java.util.List;

public class AttendanceRuleSetBean extends AttendanceRuleBean implements Serializable {
	private static final long serialVersionUID = 7696989408502569301L;

	/**
	 * Each list is stored and returned by reference, never copied, so edits made through a
	 * getter's result change this bean. All three lists start as null rather than empty.
	 */
	private List<AttendanceRulePeriod> attendanceRulePeriod;
	private List<AttendanceRuleAddress> attendanceRuleAddress;
	private List<AttendanceRuleWifi> attendanceRuleWifi;
	/**
	 * A display name kept beside the lists; nothing here ties it to any other field.
	 */
	private String ruleAdminName;

	public String getRuleAdminName() {
		return ruleAdminName;
	}

	public void setRuleAdminName(String ruleAdminName) {
		this.ruleAdminName = ruleAdminName;
	}

	public List<AttendanceRulePeriod> getAttendanceRulePeriod() {
		return attendanceRulePeriod;
	}

	public void setAttendanceRulePeriod(
	                                    List<AttendanceRulePeriod> attendanceRulePeriod) {
		this.attendanceRulePeriod = attendanceRulePeriod;
	}

	public List<AttendanceRuleAddress> getAttendanceRuleAddress() {
		return attendanceRuleAddress;
	}

	public void setAttendanceRuleAddress(
	                                     List<AttendanceRuleAddress> attendanceRuleAddress) {
		this.attendanceRuleAddress = attendanceRuleAddress;
	}

	public List<AttendanceRuleWifi> getAttendanceRuleWifi() {
		return attendanceRuleWifi;
	}

	public void setAttendanceRuleWifi(List<AttendanceRuleWifi> attendanceRuleWifi) {
		this.attendanceRuleWifi = attendanceRuleWifi;
	}
}
