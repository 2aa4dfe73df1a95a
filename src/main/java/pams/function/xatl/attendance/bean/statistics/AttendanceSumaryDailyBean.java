/*
 * Joins paging and filter input for an attendance query (page, rows, status, a start/end range, a
 * list of person ids) with the fields of one person's daily attendance record, so one object can
 * act as both query input and result row. Paging and range values are Strings, so they are parsed
 * wherever they are used. Counts use boxed Integer and Float, so an unset count reads as null
 * rather than zero. dailyType alone is a primitive int and so always has a value.
 */
package pams.function.xatl.attendance.bean.statistics;

import java.io.Serializable;
import java.util.List;

/*
 * 考勤Bean
 * 
 */
public class AttendanceSumaryDailyBean implements Serializable{
	/**
	 * Fixed so serialized instances stay readable across compatible changes to the fields.
	 */
	private static final long serialVersionUID = -8637056487889072441L;
	
	/**
	 * page and rows are kept as text; whoever builds a paged query must parse them, and null or
	 * non-numeric text is not rejected here.
	 */
	private String page;
	
	private String rows;
	
	private String actualDay;
	
	private String weekendDay;
	
	private String status;
	
	/**
	 * startTime and endTime are stored as given; this class does not check their format or that
	 * start precedes end.
	 */
	private String startTime;
		
	private String endTime;
	
	/**
	 * The setter keeps the caller's list itself, not a copy, so later changes to that list show
	 * through getPersonIds.
	 */
	private List<String> personIds;
	
	//主键
	private String summaryDailyId;
	
	//部门id
	private String deptId;
	
	//考勤时间 : 日期
	private String dailyDate;
	
	//考勤类型:0出勤  1未出勤
	private int dailyType;
	
	//人员Id
	private String personId;
	/** 迟到次数 */
	private Integer beLateNum;
	/** 早退次数 */
	private Integer leaveEarlyNum;
	/** 旷工天数 */
	private Float absentDay;
	/*请假天数*/
	private Float leaveDay;
	/*出差天数*/
	private Float evectionDay;
	/** 旷工时长(秒):当前实体类的该字段废弃 */
	private Integer absentTime;
	/** 旷工次数:当前实体类的该字段废弃 */
	private Integer absentNum;
	/** 外出次数:当前实体类的该字段废弃 */
	private Integer outWorkNum;
	
	//创建时间
	private String createTime;
	
	//当天打卡加班时长（小时）
	private String overTime;
	
	public String getActualDay() {
		return actualDay;
	}

	public void setActualDay(String actualDay) {
		this.actualDay = actualDay;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public List<String> getPersonIds() {
		return personIds;
	}

	public void setPersonIds(List<String> personIds) {
		this.personIds = personIds;
	}

	public String getSummaryDailyId() {
		return summaryDailyId;
	}

	public void setSummaryDailyId(String summaryDailyId) {
		this.summaryDailyId = summaryDailyId;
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

	/**
	 * Being a primitive, an object whose setter was never called reports 0, which by the field
	 * comment means attended, so "unset" cannot be told apart from "attended".
	 */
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

	/**
	 * May return null when never set; unboxing the result into an int, for example in a sum, then
	 * throws NullPointerException.
	 */
	public Integer getBeLateNum() {
		return beLateNum;
	}

	public void setBeLateNum(Integer beLateNum) {
		this.beLateNum = beLateNum;
	}

	public Integer getLeaveEarlyNum() {
		return leaveEarlyNum;
	}

	public void setLeaveEarlyNum(Integer leaveEarlyNum) {
		this.leaveEarlyNum = leaveEarlyNum;
	}

	/**
	 * Float lets the value be fractional, such as 0.5, and null when unset, so callers should
	 * check for null before unboxing.
	 */
	public Float getAbsentDay() {
		return absentDay;
	}

	public void setAbsentDay(Float absentDay) {
		this.absentDay = absentDay;
	}

	public Integer getAbsentTime() {
		return absentTime;
	}

	public void setAbsentTime(Integer absentTime) {
		this.absentTime = absentTime;
	}

	public Integer getAbsentNum() {
		return absentNum;
	}

	public void setAbsentNum(Integer absentNum) {
		this.absentNum = absentNum;
	}

	public Integer getOutWorkNum() {
		return outWorkNum;
	}

	public void setOutWorkNum(Integer outWorkNum) {
		this.outWorkNum = outWorkNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Overtime hours are carried as text and must be parsed before any arithmetic.
	 */
	public String getOverTime() {
		return overTime;
	}

	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}

	public Float getLeaveDay() {
		return leaveDay;
	}

	public void setLeaveDay(Float leaveDay) {
		this.leaveDay = leaveDay;
	}

	public Float getEvectionDay() {
		return evectionDay;
	}

	public void setEvectionDay(Float evectionDay) {
		this.evectionDay = evectionDay;
	}

	public String getWeekendDay() {
		return weekendDay;
	}

	public void setWeekendDay(String weekendDay) {
		this.weekendDay = weekendDay;
	}

}
