/*
 * Carries one attendance rule plus four summary values for a listing. Three of the values are text
 * and one is a count, and each passes through its getter and setter with no checks or conversion.
 */
package pams.function.xatl.attendance.bean.rule;

public class AttendanceRulePageBean extends AttendanceRuleBean {
	private static final long serialVersionUID = -4294574043436162078L;

	private String rulePeriod;
	private String ruleAddress;
	private String ruleWifi;
	/**
	 * A primitive int, so an instance that is never set reads as 0 rather than null, and a zero
	 * count looks the same as an unfilled one.
	 */
	private int rulePersonCount;

	public String getRulePeriod() {
		return rulePeriod;
	}

	public void setRulePeriod(String rulePeriod) {
		this.rulePeriod = rulePeriod;
	}

	public String getRuleAddress() {
		return ruleAddress;
	}

	public void setRuleAddress(String ruleAddress) {
		this.ruleAddress = ruleAddress;
	}

	public String getRuleWifi() {
		return ruleWifi;
	}

	public void setRuleWifi(String ruleWifi) {
		this.ruleWifi = ruleWifi;
	}

	public int getRulePersonCount() {
		return rulePersonCount;
	}

	public void setRulePersonCount(int rulePersonCount) {
		this.rulePersonCount = rulePersonCount;
	}

}
