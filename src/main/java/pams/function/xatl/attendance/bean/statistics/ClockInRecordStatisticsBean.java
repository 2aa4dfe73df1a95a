/*
 * Holds one clock record, meaning who clocked, when and where, with all three kept as text.
 */
package pams.function.xatl.attendance.bean.statistics;

/**
 * 出差打卡记录
 */
public class ClockInRecordStatisticsBean {

	private String personId;
	/**
	 * A fixed-width text form, so comparing two values as strings puts them in time order.
	 */
	private String clockTime; // yyyy-MM-dd HH:mm:ss
	private String address;

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getClockTime() {
		return clockTime;
	}

	public void setClockTime(String clockTime) {
		this.clockTime = clockTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
