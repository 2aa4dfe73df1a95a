/*
 * Holds the detail view of one business trip application: applicant and traveller IDs, the
 * traveller's name and position, departure and destination places, reason, funding, dates,
 * transport type, a revoke flag, created and updated times as strings, and loosely typed workflow
 * data. The copy list, the workflow trace and the trip detail are lists or maps of String to
 * Object, so their keys are set by whoever fills them, not by this class. Each field is read and
 * written only through its getter and setter, with no checks.
 */
package pams.function.xatl.ruyihu.bean;

import java.util.List;
import java.util.Map;

/**
 * @Description 出差详情Bean
 * @Project pams
 * ClassName BusinessTripDetailBean
 */
public class BusinessTripDetailBean {
	
	/**
	 * 申请ID
	 */
	private String applyId;
	
	/**
	 * 申请人ID
	 */
	private String applyUserId;
	
	/**
	 * 出差人ID
	 */
	private String tripUserId;

	/**
	 * 出差人姓名
	 */
	private String tripUserName;

	/**
	 * 职位(组长/副组长/组员)
	 */
	private String position;

	/**
	 * 出发地:A城市
	 */
	private String aAddStart;

	/**
	 * 出发地：省
	 */
	private String aAddEnd;

	/**
	 * 目的地:B城市
	 */
	private String bAddStart;

	/**
	 * 目的地：省
	 */
	private String bAddEnd;

	/**
	 * 出差事由
	 */
	private String reason;

	/**
	 * 出差经费
	 */
	private String payUnit;

	/**
	 * 出差开始时间
	 */
	private String startDate;

	/**
	 * 出差结束时间
	 */
	private String endDate;

	/**
	 * 交通工具类型：公共交通工具（包机）/公共交通工具/公共汽车/自驾汽车/自驾三轮摩托车/其他
	 */
	private String trafficType;
	
	/**
	 * 是否可撤销
	 */
	private boolean canRevoke;
	
	/**
	 * 抄送人员列表
	 */
	private List<Map<String, Object>> workflowPersonList;
	
	/**
	 * 流程详情
	 */
	private List<Map<String, Object>> workflowTraceList;
	
	/**
	 * 创建时间
	 */
	private String createTimeStr;
	
	/**
	 * 出差信息
	 */
	private Map<String, Object> tripDetail;
	
	/**
	 * 更新时间
	 */
	private String updateTimeStr;
	
	public String getUpdateTimeStr() {
		return updateTimeStr;
	}

	public void setUpdateTimeStr(String updateTimeStr) {
		this.updateTimeStr = updateTimeStr;
	}

	/**
	 * tripDetail sits beside the flat trip fields, and nothing here keeps the map and those fields
	 * in step.
	 */
	public Map<String, Object> getTripDetail() {
		return tripDetail;
	}

	public void setTripDetail(Map<String, Object> tripDetail) {
		this.tripDetail = tripDetail;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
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

	public String getTripUserName() {
		return tripUserName;
	}

	public void setTripUserName(String tripUserName) {
		this.tripUserName = tripUserName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Accessor names keep the field's lowercase first letter, as in getaAddStart, so anything that
	 * finds properties by method name relies on this exact spelling; the same holds for the other
	 * three place accessors.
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

	public String getTrafficType() {
		return trafficType;
	}

	public void setTrafficType(String trafficType) {
		this.trafficType = trafficType;
	}

	/**
	 * canRevoke is a primitive boolean, so it is false until set, and its getter uses the is
	 * prefix.
	 */
	public boolean isCanRevoke() {
		return canRevoke;
	}

	public void setCanRevoke(boolean canRevoke) {
		this.canRevoke = canRevoke;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes change this bean's list.
	 */
	public List<Map<String, Object>> getWorkflowPersonList() {
		return workflowPersonList;
	}

	public void setWorkflowPersonList(List<Map<String, Object>> workflowPersonList) {
		this.workflowPersonList = workflowPersonList;
	}

	/**
	 * The trace list is kept apart from the copy list; both accept null and the setters store the
	 * reference directly.
	 */
	public List<Map<String, Object>> getWorkflowTraceList() {
		return workflowTraceList;
	}

	public void setWorkflowTraceList(List<Map<String, Object>> workflowTraceList) {
		this.workflowTraceList = workflowTraceList;
	}
	
}
