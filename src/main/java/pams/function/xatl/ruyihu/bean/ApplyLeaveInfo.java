/*
 * Carries one leave request from the applicant: who asks, the leave type, a start and an end each
 * given as a date plus a half-day code, the total days, the reason, a join date, a group leader
 * and a list of copied-person IDs. The class only stores values through paired getters and setters
 * and does no parsing, checking or computing, so dates stay as strings and dayCount is not derived
 * from the date range here.
 */
package pams.function.xatl.ruyihu.bean;

import java.util.List;

/**
 * 请假申请Bean
 * @Project pams
 * ClassName ApplyLeaveInfo
 */
public class ApplyLeaveInfo {
	
	/**
	 * 申请人ID
	 */
	private String userId;

	/**
	 * 假类型
	 */
	private String type;

	/**
	 * 开始日期
	 */
	private String beginDate;

	/**
	 * 开始时间段0：上午1：下午２：全天
	 */
	private Integer beginHalfDay;

	/**
	 * 结束 日期
	 */
	private String endTime;

	/**
	 * 结束时间段0：上午1：下午
	 */
	private Integer endHalfDay;

	/**
	 * 总天数
	 */
	private Float dayCount;

	/**
	 * 请假事由
	 */
	private String reason;

	/**
	 * 入职日期
	 */
	private String joinDate;

	/**
	 * 组长Id
	 */
	private String cellLeaderId;
	
	/**
	 * 组长姓名
	 */
	private String cellLeaderName;

	/**
	 * 抄送人员ID列表
	 */
	private List<String> workflowPersonList;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	/**
	 * Half-day codes per the field comments are 0 morning, 1 afternoon and 2 whole day; the end
	 * half-day lists only 0 and 1.
	 */
	public Integer getBeginHalfDay() {
		return beginHalfDay;
	}

	public void setBeginHalfDay(Integer beginHalfDay) {
		this.beginHalfDay = beginHalfDay;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Integer getEndHalfDay() {
		return endHalfDay;
	}

	public void setEndHalfDay(Integer endHalfDay) {
		this.endHalfDay = endHalfDay;
	}

	/**
	 * dayCount is a boxed Float, so it reads null until set, unlike a primitive float.
	 */
	public Float getDayCount() {
		return dayCount;
	}

	public void setDayCount(Float dayCount) {
		this.dayCount = dayCount;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getJoinDate() {
		return joinDate;
	}

	public void setJoinDate(String joinDate) {
		this.joinDate = joinDate;
	}

	public String getCellLeaderId() {
		return cellLeaderId;
	}

	public void setCellLeaderId(String cellLeaderId) {
		this.cellLeaderId = cellLeaderId;
	}

	public String getCellLeaderName() {
		return cellLeaderName;
	}

	public void setCellLeaderName(String cellLeaderName) {
		this.cellLeaderName = cellLeaderName;
	}

	public List<String> getWorkflowPersonList() {
		return workflowPersonList;
	}

	/**
	 * Stores the caller's list reference as given, so later changes to that list show through this
	 * bean.
	 */
	public void setWorkflowPersonList(List<String> workflowPersonList) {
		this.workflowPersonList = workflowPersonList;
	}
	
}
