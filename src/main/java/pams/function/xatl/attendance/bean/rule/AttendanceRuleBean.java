/*
 * Carries one attendance rule and also serves as a query, with page and rows as paging strings. It
 * is Serializable with a fixed serialVersionUID.
 */
package pams.function.xatl.attendance.bean.rule;

import java.io.Serializable;

/**
 * 考勤规则（考勤组）
 */
public class AttendanceRuleBean implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable while the class changes in compatible ways;
	 * change it only when old serialized forms must be refused.
	 */
	private static final long serialVersionUID = 2316374592180345127L;

	/**
	 * page and rows are strings and are not parsed or checked here, so callers convert them before
	 * they use them for paging.
	 */
	private String page;
	private String rows;
	private String ruleId;
	private String ruleName;
	private String ruleMethod; // 考勤方式
	/**
	 * For example, "2,3,4,5,6" names Monday to Friday, because Calendar.MONDAY is 2 and
	 * Calendar.FRIDAY is 6.
	 */
	private String workday; // 工作日：Calendar.DAY_OF_WEEK 的值，逗号分隔
	private String deptId; // 所属单位
	private String creatorId;
	/**
	 * An Integer, so null means no status was set, as happens in a query bean.
	 */
	private Integer status;
	/**
	 * A String here but an Integer in AttendanceRuleAddress, so a value copied between them has to
	 * be parsed.
	 */
	private String effectiveDistance; // 考勤地点的有效范围（米）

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

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getRuleMethod() {
		return ruleMethod;
	}

	public void setRuleMethod(String ruleMethod) {
		this.ruleMethod = ruleMethod;
	}

	public String getWorkday() {
		return workday;
	}

	public void setWorkday(String workday) {
		this.workday = workday;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getEffectiveDistance() {
		return effectiveDistance;
	}

	public void setEffectiveDistance(String effectiveDistance) {
		this.effectiveDistance = effectiveDistance;
	}
}
