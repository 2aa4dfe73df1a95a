/*
 * Query terms and paging for the meeting list: the user, title, time range as text, publisher,
 * publish status, importance, and whether to list meetings or the draft box.
 */
package pams.function.xatl.metting.bean;

/**
 * 会议列表的查询条件与分页
 */
public class QueryMeetBean {

	private String userId;

	private String title;

	/**
	 * Text only; no parsing or start-before-end check is done here.
	 */
	private String startTimeStr;

	private String endTimeStr;

	/** 发布人id */
	private String publishId;

	/**
	 * Integer, like isImportant, so either can be left null. isDraft, page and rows are primitives
	 * that default to 0, so an unset isDraft selects meetings rather than drafts.
	 */
	private Integer pubStatus;

	private Integer isImportant;

	/** 0 会议，1 草稿箱 */
	private int isDraft;

	private int page;

	private int rows;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStartTimeStr() {
		return startTimeStr;
	}

	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	public String getPublishId() {
		return publishId;
	}

	public void setPublishId(String publishId) {
		this.publishId = publishId;
	}

	public Integer getPubStatus() {
		return pubStatus;
	}

	public void setPubStatus(Integer pubStatus) {
		this.pubStatus = pubStatus;
	}

	public Integer getIsImportant() {
		return isImportant;
	}

	public void setIsImportant(Integer isImportant) {
		this.isImportant = isImportant;
	}

	public int getIsDraft() {
		return isDraft;
	}

	public void setIsDraft(int isDraft) {
		this.isDraft = isDraft;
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
