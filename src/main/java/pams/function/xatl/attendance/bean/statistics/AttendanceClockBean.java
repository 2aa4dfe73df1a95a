/*
 * Serves two roles. Its paging and date fields carry a query for clock records, and its clock
 * fields carry each row that comes back.
 */
package pams.function.xatl.attendance.bean.statistics;

/**
 * 一次打卡：查询异常打卡的条件（人员、起止日期、分页）与结果行
 */
public class AttendanceClockBean {

	/**
	 * There are two paging pairs, page/rows and pageNo/pageSize, and all four are strings that are
	 * neither parsed nor checked here.
	 */
	private String page;
	private String rows;
	private String pageNo;
	private String pageSize;
	/**
	 * Start and end dates are held as text, so any ordering of them is a text ordering unless they
	 * are parsed first.
	 */
	private String startTime;
	private String endTime;
	private String clockId;
	private String personId;
	/**
	 * A fixed-width text form, so comparing two values as strings puts them in time order.
	 */
	private String clockTime; // yyyy-MM-dd HH:mm:ss
	private String address;
	/**
	 * Held as a string, so code must compare it with "2" as text and not with the number 2.
	 */
	private String status; // 1 正常，2 迟到，3 早退，4 外勤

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

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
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

	public String getClockId() {
		return clockId;
	}

	public void setClockId(String clockId) {
		this.clockId = clockId;
	}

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
