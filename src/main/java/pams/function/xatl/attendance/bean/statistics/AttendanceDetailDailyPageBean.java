/*
 * Adds a person's code, name and department name, plus a flag, to the daily detail row inherited
 * from AttendanceDetailDailyBean.
 */
package pams.function.xatl.attendance.bean.statistics;

/**
 * 考勤日明细及其人员（flag 1：有考勤数据）
 */
public class AttendanceDetailDailyPageBean extends AttendanceDetailDailyBean {

	private String code;
	private String name;
	private String deptName;
	/**
	 * A string flag, so tests against it are text comparisons; a null flag matches no value.
	 */
	private String flag;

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
}
