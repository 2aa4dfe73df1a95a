/*
 * Holds one time period of an attendance rule, linked to its rule by ruleId. Its start, end and
 * limit times are kept as strings and its creation time as a Long, and the class only stores and
 * returns these values.
 */
package pams.function.xatl.attendance.bean.rule;

import java.io.Serializable;

public class AttendanceRulePeriod implements Serializable {
	/**
	 * Fixed serialization id; changing it makes instances serialized under the old id fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 7671111132363511719L;
	private String rulePeriodId;
	private String ruleId;
	private String periodName;
	private String startTime;
	private String endTime;
	/**
	 * Kept as a String, so any numeric ordering must parse it first; nothing here checks its
	 * format.
	 */
	private String sort;
	/**
	 * Boxed Long, so it stays null until set instead of defaulting to 0.
	 */
	private Long createTime;
	/**
	 * The on and off limit times are text like the start and end times, and nothing here keeps
	 * them in any order relative to each other.
	 */
	private String onLimitTime;
	private String offLimitTime;

	public String getRulePeriodId() {
		return rulePeriodId;
	}

	public void setRulePeriodId(String rulePeriodId) {
		this.rulePeriodId = rulePeriodId;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getPeriodName() {
		return periodName;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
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

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public String getOnLimitTime() {
		return onLimitTime;
	}

	public void setOnLimitTime(String onLimitTime) {
		this.onLimitTime = onLimitTime;
	}

	public String getOffLimitTime() {
		return offLimitTime;
	}

	public void setOffLimitTime(String offLimitTime) {
		this.offLimitTime = offLimitTime;
	}

}
