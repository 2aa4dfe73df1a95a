/*
 * Describes one place where attendance counts for a rule: its own id, the id of the owning rule, a
 * name and a description, coordinates and an allowed radius.
 */
package pams.function.xatl.attendance.bean.rule;

/**
 * 考勤地点：经度 longitude、纬度 dimension 与有效范围（米）
 */
public class AttendanceRuleAddress {

	/**
	 * Key of this address; ruleId points back to the rule it belongs to.
	 */
	private String ruleAddressId;
	private String ruleId;
	private String addressName;
	private String description;
	/**
	 * Both coordinates are kept as strings, so they are stored and passed on as text with no
	 * numeric parsing or range check here.
	 */
	private String longitude;
	private String dimension;
	/**
	 * Integer rather than int, so null means that no radius was given, which differs from 0.
	 * AttendanceRuleBean holds the same radius as a String, so copying between the two needs a
	 * conversion.
	 */
	private Integer effectiveDistance;

	public String getRuleAddressId() {
		return ruleAddressId;
	}

	public void setRuleAddressId(String ruleAddressId) {
		this.ruleAddressId = ruleAddressId;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public Integer getEffectiveDistance() {
		return effectiveDistance;
	}

	public void setEffectiveDistance(Integer effectiveDistance) {
		this.effectiveDistance = effectiveDistance;
	}
}
