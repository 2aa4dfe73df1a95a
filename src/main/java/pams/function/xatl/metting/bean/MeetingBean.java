/*
 * Output form of a meeting for web and mobile. It extends the Meeting entity with the current
 * member's read flag, read and unread counts, members grouped by read state, the publisher's name,
 * and comma-joined member ids and names. As a subclass it exposes every Meeting column alongside
 * these extras, and its accessors only store and return values.
 */
package pams.function.xatl.metting.bean;

import java.util.List;
import java.util.Map;

import pams.function.xatl.metting.entity.Meeting;

/**
 * 会议信息（web 与移动端输出）：会议各列，加上参会人员的已读/未读情况与发布人姓名。
 * 移动端会议列表中 id 为参会记录 id，meetId 为会议 id
 */
public class MeetingBean extends Meeting {

	private static final long serialVersionUID = 1L;

	private String meetId;

	/** 当前参会人是否已读 */
	private Integer isRead;

	/**
	 * Primitive int, so it reads 0 when never set; a missing count and a real zero look the same.
	 */
	private int readNum;

	/**
	 * Also 0 by default, so readNum plus unReadNum only totals the members if both were set.
	 */
	private int unReadNum;

	/** readMember、unReadMember：参会人员（member、isRead、memberName） */
	private Map<String, List<Map<String, Object>>> meetMember;

	private String creatorName;

	/** 参会人员id，逗号分隔 */
	private String memberIds;

	/** 参会人员姓名，逗号分隔 */
	private String memberNames;

	public String getMeetId() {
		return meetId;
	}

	public void setMeetId(String meetId) {
		this.meetId = meetId;
	}

	public Integer getIsRead() {
		return isRead;
	}

	public void setIsRead(Integer isRead) {
		this.isRead = isRead;
	}

	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}

	public Map<String, List<Map<String, Object>>> getMeetMember() {
		return meetMember;
	}

	public void setMeetMember(Map<String, List<Map<String, Object>>> meetMember) {
		this.meetMember = meetMember;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getMemberIds() {
		return memberIds;
	}

	public void setMemberIds(String memberIds) {
		this.memberIds = memberIds;
	}

	public String getMemberNames() {
		return memberNames;
	}

	public void setMemberNames(String memberNames) {
		this.memberNames = memberNames;
	}

}
