/*
 * Entity on T_XATL_MEETING_ADMINMEMBER linking a meeting admin to a person that admin may invite,
 * with who created the link and when. Each row is one admin–member pair, so an admin with ten
 * invitable people has ten rows sharing personId.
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
 * 会议管理员可邀请的人员：管理员（personId）名下的成员（memberId）
 */
@Entity
@Table(name="T_XATL_MEETING_ADMINMEMBER")
public class MeetingAdminMember implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The uuid strategy assigns a 32-character hex id on save, so an id left null on a new row is
	 * filled in by Hibernate.
	 */
	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="id", length=32)
	private String id;

	/** 管理员id */
	@Column(name="personId", length=32)
	private String personId;

	/** 成员id */
	@Column(name="memberId", length=32)
	private String memberId;

	/**
	 * The user who created the link; nothing here requires it to equal the admin in personId.
	 */
	@Column(name="creator", length=32)
	private String creator;

	/**
	 * Stored as a TIMESTAMP, so both date and time of day are kept.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="createTime")
	private Date createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
