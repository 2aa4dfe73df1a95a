/*
 * Carries one person's attendance summary row as plain serializable data: identity fields, a flag,
 * and day and occurrence counts, all held as Strings. Any caller doing arithmetic on a count must
 * parse it first. An instance is filled either through the setters after the no-argument
 * constructor, or in one step through the thirteen-argument constructor.
 */
package pams.function.xatl.attendance.bean.statistics;

import java.io.Serializable;

public class AttendanceSumaryBean implements Serializable{
	/**
	 * 人员考勤报表
	 */
	
	private static final long serialVersionUID = -4448663636212027166L;
	
	private String personId;
	
	private String code;
	
	private String name;
	
	private String deptName;
	
	private String flag;
	
	private String actualDay;
	
	private String weekendDay;
	
	private String beLateNum;
	
	private String leaveEarlyNum;
	
	private String absentDay;
	
	private String leaveDay;
	
	private String evectionDay;
	
	private String absentNum;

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

	public String getActualDay() {
		return actualDay;
	}

	public void setActualDay(String actualDay) {
		this.actualDay = actualDay;
	}

	public String getBeLateNum() {
		return beLateNum;
	}

	public void setBeLateNum(String beLateNum) {
		this.beLateNum = beLateNum;
	}

	public String getLeaveEarlyNum() {
		return leaveEarlyNum;
	}

	public void setLeaveEarlyNum(String leaveEarlyNum) {
		this.leaveEarlyNum = leaveEarlyNum;
	}

	public String getAbsentDay() {
		return absentDay;
	}

	public void setAbsentDay(String absentDay) {
		this.absentDay = absentDay;
	}

	public String getAbsentNum() {
		return absentNum;
	}

	public void setAbsentNum(String absentNum) {
		this.absentNum = absentNum;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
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

	public String getWeekendDay() {
		return weekendDay;
	}

	public void setWeekendDay(String weekendDay) {
		this.weekendDay = weekendDay;
	}

	

	/**
	 * Leaves every field null, so each value must be supplied through its setter.
	 */
	public AttendanceSumaryBean(){
		
	}

	
	/**
	 * Parameter order differs from field order: flag, leaveDay, evectionDay and weekendDay come
	 * after absentNum. Because every parameter is a String, swapped arguments still compile and
	 * silently land in the wrong fields.
	 */
	public AttendanceSumaryBean(String personId, String code, String name, String deptName, String actualDay,
			String beLateNum, String leaveEarlyNum, String absentDay, String absentNum,String flag,String leaveDay,String evectionDay,String weekendDay) {
		super();
		this.personId = personId;
		this.code = code;
		this.name = name;
		this.deptName = deptName;
		this.actualDay = actualDay;
		// weekendDay is taken from the last constructor parameter, not the sixth.
		this.weekendDay = weekendDay;
		this.beLateNum = beLateNum;
		this.leaveEarlyNum = leaveEarlyNum;
		this.absentDay = absentDay;
		this.absentNum = absentNum;
		this.flag = flag;
		this.leaveDay = leaveDay;
		this.evectionDay = evectionDay;
	}

}
