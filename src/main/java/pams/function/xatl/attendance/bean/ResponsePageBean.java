/*
 * Holds one page of results of any element type, together with the total row count across all
 * pages.
 */
package pams.function.xatl.attendance.bean;

import java.util.List;

/**
 * 考勤服务器的分页结果：本页数据与总条数
 */
public class ResponsePageBean<T> {

	private List<T> list;
	/**
	 * A primitive int, so a missing total reads as 0, not null.
	 */
	private int totalCount;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
