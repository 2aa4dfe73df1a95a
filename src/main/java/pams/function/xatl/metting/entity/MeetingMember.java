/*
 * Entity on T_XATL_MEETING_MEMBER linking a meeting to one participant, with that participant's
 * read flag, a publish status, and creation and update times. A meeting with five participants has
 * five rows sharing meetId. Read and unread counts for one meeting can be taken by counting its
 * rows grouped by isRead.
 */
package pams.function.xatl.metting.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

/**
 * 参会人员：每个会议每个参会人一行，记录其已读状态
 */
@Entity
@Table(name="T_XATL_MEETING_MEMBER")
public class MeetingMember implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="id", length=32)
	private String id;

	/**
	 * Holds the meeting's 32-character id. No foreign key is declared, so the link is by value
	 * only.
	 */
	@Column(name="meetId", length=32)
	private String meetId;

	/** 参会人员id */
	@Column(name="member", length=32)
	private String member;

	@Column(name="creator", length=32)
	private String creator;

	/** 已读：0 未读，1 已读 */
	@Column(name="isRead")
	private Integer isRead;

	/**
	 * Publish status kept on each member row; the permitted values are not defined in this class.
	 */
	@Column(name="pubStatus")
	private Integer pubStatus;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="createTime")
	private Date createTime;

	/**
	 * Kept apart from createTime. The entity does not refresh it itself; it changes only when
	 * setUpdateTime is called.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="updateTime")
	private Date updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMeetId() {
		return meetId;
	}

	public void setMeetId(String meetId) {
		this.meetId = meetId;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Integer getIsRead() {
		return isRead;
	}

	public void setIsRead(Integer isRead) {
		this.isRead = isRead;
	}

	public Integer getPubStatus() {
		return pubStatus;
	}

	public void setPubStatus(Integer pubStatus) {
		this.pubStatus = pubStatus;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
