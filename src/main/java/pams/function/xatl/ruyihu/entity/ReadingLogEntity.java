/*
 * Records that a person has read a piece of content: type names the kind of content, contentId its
 * id and personId the reader. AnnouncementServiceImpl queries and saves these rows with the
 * announcement type, both to count unread announcements and to log one read per person and
 * announcement.
 */
package pams.function.xatl.ruyihu.entity;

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
 * 阅读记录（type anno 为通知公告）
 */
@Entity
@Table(name="t_lakemob_reading_log")
public class ReadingLogEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="id", length=32)
	private String id;

	@Column(name="type")
	private String type;

	@Column(name="content_id")
	private String contentId;

	@Column(name="person_id")
	private String personId;

	/**
	 * createTime is set when the object is built; readAnnouncement saves its query object
	 * directly, so the logged time is when that check began.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="create_time")
	private Date createTime = new Date();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
