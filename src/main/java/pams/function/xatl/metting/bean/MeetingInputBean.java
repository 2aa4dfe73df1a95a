/*
 * Input for creating or editing a meeting: the Meeting columns plus the acting user's id, start
 * and end times as text, and the member ids as one comma-separated string. Converting the times to
 * dates and splitting the ids is left to the caller.
 */
package pams.function.xatl.metting.bean;

import pams.function.xatl.metting.entity.Meeting;

/**
 * 新增或编辑会议的输入：会议各列，起止时间为文本，参会人员id逗号分隔
 */
public class MeetingInputBean extends Meeting {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String startTimeStr;

	private String endTimeStr;

	private String members;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

}
