/*
 * Pairs a person id and a rule id with that person's push identifier string.
 */
package pams.function.xatl.attendance.bean.push;

/**
 * 考勤组人员的推送标识：imei 为 "imei,pcid" 逗号相连
 */
public class ImeiPersonBean {

	private String personId;
	private String ruleId;
	/**
	 * Both identifiers share one string, so readers split it on the comma; a value with no comma
	 * yields a single part.
	 */
	private String imei;

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
}
