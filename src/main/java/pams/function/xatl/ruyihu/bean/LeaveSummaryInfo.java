/*
 * Holds one person's leave totals for a summary: person and department IDs and names, then one
 * total per leave category and a business trip total. Per the field comments, leave totals are in
 * hours while the trip total is in days, so adding totalBusinessTrip to the others mixes units; 8
 * hours of sick leave plus 2 trip days does not make 10 of either. The class only stores values
 * and computes no totals.
 */
package pams.function.xatl.ruyihu.bean;

/**
 * 请假统计Bean
 * @Project pams
 * ClassName LeaveSummaryInfo
 */
public class LeaveSummaryInfo {

	/**
	 * 请假人id
	 */
	private String personId;

	/**
	 * 请假人姓名
	 */
	private String personName;

	/**
	 * 部门Id
	 */
	private String depId;

	/**
	 * 部门名称
	 */
	private String depName;

	/**
	 * 公假总时长(小时)
	 */
	private float totalOfficial;

	/**
	 * 事假总时长(小时)
	 */
	private float totalAffair;

	/**
	 * 病假总时长(小时)
	 */
	private float totalSick;

	/**
	 * 节假日值班总时长(小时)
	 */
	private float totalHoliday;

	/**
	 * 其他时长(小时)
	 */
	private float totalOther;

	/**
	 * 休假总时长(小时)
	 */
	private float totalLeave;

	/**
	 * 婚假总时长(小时)
	 */
	private float totalMarital;

	/**
	 * 出差时长(天)
	 */
	private float totalBusinessTrip;

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	/**
	 * Totals are primitive floats, so an unset category reads as 0, not null, and a missing value
	 * cannot be told apart from a real zero.
	 */
	public float getTotalOfficial() {
		return totalOfficial;
	}

	public void setTotalOfficial(float totalOfficial) {
		this.totalOfficial = totalOfficial;
	}

	public float getTotalAffair() {
		return totalAffair;
	}

	public void setTotalAffair(float totalAffair) {
		this.totalAffair = totalAffair;
	}

	public float getTotalSick() {
		return totalSick;
	}

	public void setTotalSick(float totalSick) {
		this.totalSick = totalSick;
	}

	public float getTotalHoliday() {
		return totalHoliday;
	}

	public void setTotalHoliday(float totalHoliday) {
		this.totalHoliday = totalHoliday;
	}

	public float getTotalOther() {
		return totalOther;
	}

	public void setTotalOther(float totalOther) {
		this.totalOther = totalOther;
	}

	public float getTotalLeave() {
		return totalLeave;
	}

	public void setTotalLeave(float totalLeave) {
		this.totalLeave = totalLeave;
	}

	public float getTotalMarital() {
		return totalMarital;
	}

	public void setTotalMarital(float totalMarital) {
		this.totalMarital = totalMarital;
	}

	/**
	 * The trip total is the only one counted in days.
	 */
	public float getTotalBusinessTrip() {
		return totalBusinessTrip;
	}

	public void setTotalBusinessTrip(float totalBusinessTrip) {
		this.totalBusinessTrip = totalBusinessTrip;
	}

}
