/*
 * Names one rule and the persons whose push identifiers are wanted for it.
 */
package pams.function.xatl.attendance.bean.push;

import java.util.List;

/**
 * 考勤服务器查询考勤组人员推送标识的请求
 */
public class RulePushPersonBean {

	private String ruleId;
	/**
	 * A real list, unlike the comma-joined personId string in AttendanceRulePersonBean; it is null
	 * until set.
	 */
	private List<String> personIds;

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public List<String> getPersonIds() {
		return personIds;
	}

	public void setPersonIds(List<String> personIds) {
		this.personIds = personIds;
	}
}
