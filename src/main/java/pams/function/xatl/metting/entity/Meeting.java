/*
 * Meeting entity on table T_XATL_MEETING. It adds draft and deletion flags to the columns
 * inherited from MeetingBaseEntity, and it is the base of MeetingBean and MeetingInputBean.
 */
package pams.function.xatl.metting.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 会议（含草稿箱中的会议）
 */
@Entity
@Table(name="T_XATL_MEETING")
public class Meeting extends MeetingBaseEntity {

	private static final long serialVersionUID = 1L;

	/** 是否在草稿箱：0 否，1 是 */
	@Column(name="isDraft")
	private Integer isDraft;

	/** 是否删除：0 否，1 是 */
	@Column(name="isDelete")
	private Integer isDelete;

	public Integer getIsDraft() {
		return isDraft;
	}

	public void setIsDraft(Integer isDraft) {
		this.isDraft = isDraft;
	}

	public Integer getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}

}
