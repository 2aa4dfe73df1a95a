/*
 * Carries the persons of one rule in several forms: a comma-joined id string as submitted, a list
 * of ids, and a map from id to push identifier. It also carries the move confirmation, the admin
 * name and paging.
 */
package pams.function.xatl.attendance.bean.rule;

import java.util.List;
import java.util.Map;

/**
 * 考勤组人员
 */
public class AttendanceRulePersonBean {

	private String ruleId;
	/**
	 * For example, "a,b" names two persons, and splitting on commas yields the ids "a" and "b".
	 */
	private String personId; // 提交时为逗号分隔的人员id
	private List<String> personIds;
	/**
	 * Map keys are unique, so a person appears here at most once, even if the same id is listed
	 * twice in personId.
	 */
	private Map<String, String> personAndImei; // 人员id 与其 "imei,pcid"
	private String ruleAdminName;
	private String move; // 1：已确认把在其他考勤组的人员移入本组
	/**
	 * Integer paging fields, unlike the string page and rows of AttendanceRuleBean; both are null
	 * when not given.
	 */
	private Integer pageNo;
	private Integer pageSize;

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public List<String> getPersonIds() {
		return personIds;
	}

	public void setPersonIds(List<String> personIds) {
		this.personIds = personIds;
	}

	public Map<String, String> getPersonAndImei() {
		return personAndImei;
	}

	public void setPersonAndImei(Map<String, String> personAndImei) {
		this.personAndImei = personAndImei;
	}

	public String getRuleAdminName() {
		return ruleAdminName;
	}

	public void setRuleAdminName(String ruleAdminName) {
		this.ruleAdminName = ruleAdminName;
	}

	public String getMove() {
		return move;
	}

	public void setMove(String move) {
		this.move = move;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
