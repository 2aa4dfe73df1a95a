/*
 * Carries the input for a business trip request: applicant and traveller IDs, position, departure
 * and destination places, reason, funding source, planned dates, transport type, three leader ID
 * lists, and the actual dates and reason. Planned dates (startDate, endDate) and actual dates
 * (realStartDateStr, realEndDateStr) are separate strings, as are reason and tripReason, so
 * setting one never updates the other. The class only stores values, and all dates are plain
 * strings with no parsing or range check.
 */
package pams.function.xatl.ruyihu.bean;

import java.util.List;

/**
 * @Description 出差信息
 * @Project pams
 * ClassName BusinessTripInfo
 */
public class BusinessTripInfo {
	
	/**
	 * 申请人id
	 */
	private String applyUserId;

	/**
	 * 出差人id
	 */
	private String tripUserId;
	
	/**
	 * 职位(组长/副组长/组员)
	 */
	private String position;
	
	/**
	 * 出发地 A城市
	 */
	private String aAddStart;

	/**
	 * 出发地 省
	 */
	private String aAddEnd;

	/**
	 * 目的地 B城市
	 */
	private String bAddStart;
	
	/**
	 * 目的地 省
	 */
	private String bAddEnd;

	/**
	 * 出差事由
	 */
	private String reason;
	
	/**
	 * 经费来源
	 */
	private String payUnit;
	
	/**
	 * 开始时间
	 */
	private String startDate;
	
	/**
	 * 结束时间
	 */
	private String endDate;
	
	/**
	 * 交通工具：公共交通工具（包机）/公共交通工具/公共汽车/自驾汽车/自驾三轮摩托车/其他
	 */
	private String trafficType;
	
	/**
	 * 分管领导（列表）
	 */
	private List<String> deptLeader;
	
	/**
	 * 直接负责领导（列表）
	 */
	private List<String> directLeader;
	/**
	 * 主管院领导（列表）
	 */
	private List<String> mainLeader;
	
	/**
	 * 实际出差开始日期
	 */
	private String realStartDateStr;
	
	/**
	 * 实际出差结束日期
	 */
	private String realEndDateStr;
	
	/**
	 * 实际出差事由
	 */
	private String tripReason;
	
	/**
	 * The actual-date fields are null until set, so a request that lacks the actual trip part
	 * leaves them null.
	 */
	public String getRealStartDateStr() {
		return realStartDateStr;
	}

	public void setRealStartDateStr(String realStartDateStr) {
		this.realStartDateStr = realStartDateStr;
	}

	public String getRealEndDateStr() {
		return realEndDateStr;
	}

	public void setRealEndDateStr(String realEndDateStr) {
		this.realEndDateStr = realEndDateStr;
	}

	public String getTripReason() {
		return tripReason;
	}

	public void setTripReason(String tripReason) {
		this.tripReason = tripReason;
	}

	public String getApplyUserId() {
		return applyUserId;
	}

	public void setApplyUserId(String applyUserId) {
		this.applyUserId = applyUserId;
	}

	public String getTripUserId() {
		return tripUserId;
	}

	public void setTripUserId(String tripUserId) {
		this.tripUserId = tripUserId;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Place accessors keep the lowercase a or b after get, so property lookup by method name
	 * relies on this spelling.
	 */
	public String getaAddStart() {
		return aAddStart;
	}

	public void setaAddStart(String aAddStart) {
		this.aAddStart = aAddStart;
	}

	public String getaAddEnd() {
		return aAddEnd;
	}

	public void setaAddEnd(String aAddEnd) {
		this.aAddEnd = aAddEnd;
	}

	public String getbAddStart() {
		return bAddStart;
	}

	public void setbAddStart(String bAddStart) {
		this.bAddStart = bAddStart;
	}

	public String getbAddEnd() {
		return bAddEnd;
	}

	public void setbAddEnd(String bAddEnd) {
		this.bAddEnd = bAddEnd;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getPayUnit() {
		return payUnit;
	}

	public void setPayUnit(String payUnit) {
		this.payUnit = payUnit;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * trafficType is a free string, and the transport choices in the field comment are not
	 * enforced here.
	 */
	public String getTrafficType() {
		return trafficType;
	}

	public void setTrafficType(String trafficType) {
		this.trafficType = trafficType;
	}

	/**
	 * Each leader list holds IDs per the field comments and is stored by reference; a null list
	 * and an empty list are both kept as given.
	 */
	public List<String> getDeptLeader() {
		return deptLeader;
	}

	public void setDeptLeader(List<String> deptLeader) {
		this.deptLeader = deptLeader;
	}

	public List<String> getDirectLeader() {
		return directLeader;
	}

	public void setDirectLeader(List<String> directLeader) {
		this.directLeader = directLeader;
	}

	public List<String> getMainLeader() {
		return mainLeader;
	}

	public void setMainLeader(List<String> mainLeader) {
		this.mainLeader = mainLeader;
	}
}
