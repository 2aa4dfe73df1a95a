/*
 * Draft entity on T_XATL_MEETINGDRAFT, with exactly the columns of MeetingBaseEntity and nothing
 * added.
 */
package pams.function.xatl.metting.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 会议草稿
 */
@Entity
@Table(name="T_XATL_MEETINGDRAFT")
public class MeetingDraft extends MeetingBaseEntity {

	private static final long serialVersionUID = 1L;

}
