/*
 * Query terms and paging for the meeting-admin list: the creator's id, a code-or-name search text,
 * a department name, a page number and a page size.
 */
package pams.function.xatl.metting.bean;

/**
 * 会议管理员列表的查询条件与分页
 */
public class QueryMeetAdminBean {

	/** 创建人id */
	private String userId;

	/** 编号或姓名 */
	private String search;

	private String deptName;

	/**
	 * page and rows are ints, so an unset value is 0 rather than null.
	 */
	private int page;

	private int rows;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

}
