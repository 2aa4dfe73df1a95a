/*
 * Describes one wireless network that counts for a rule: its own id, the id of the owning rule,
 * the network name and its MAC address.
 */
package pams.function.xatl.attendance.bean.rule;

/**
 * 考勤WIFI
 */
public class AttendanceRuleWifi {

	private String ruleWifiId;
	private String ruleId;
	private String wifiName;
	/**
	 * Stored exactly as given; nothing here normalizes the format or case of the MAC, so any
	 * comparison elsewhere has to match the stored form.
	 */
	private String wifiMac;

	public String getRuleWifiId() {
		return ruleWifiId;
	}

	public void setRuleWifiId(String ruleWifiId) {
		this.ruleWifiId = ruleWifiId;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getWifiName() {
		return wifiName;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public String getWifiMac() {
		return wifiMac;
	}

	public void setWifiMac(String wifiMac) {
		this.wifiMac = wifiMac;
	}
}
