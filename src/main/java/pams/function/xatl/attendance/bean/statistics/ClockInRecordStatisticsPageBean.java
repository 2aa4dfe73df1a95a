/*
 * Extends a clock record with the person's code, name and department name for display, and adds no
 * logic.
 */
package pams.function.xatl.attendance.bean.statistics;

/**
 * 出差打卡记录及其人员
 */
public class ClockInRecordStatisticsPageBean extends ClockInRecordStatisticsBean {

	private String code;
	private String name;
	private String deptName;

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
}
