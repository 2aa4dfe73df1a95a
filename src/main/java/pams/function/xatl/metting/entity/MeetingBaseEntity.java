/*
 * 会议与会议草稿共有的列（标题、起止时间、地点、内容、重要程度、发布状态、创建人与时间），
 * 由 Meeting、MeetingDraft 映射到各自的表。
 */
package pams.function.xatl.metting.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

@MappedSuperclass
public class MeetingBaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="id", length=32)
	private String id;

	@Column(name="title")
	private String title;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="startTime")
	private Date startTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="endTime")
	private Date endTime;

	@Column(name="place")
	private String place;

	@Column(name="content", length=4000)
	private String content;

	/** 是否重要：0 否，1 是 */
	@Column(name="isImportant")
	private Integer isImportant;

	/** 发布状态：0 未发布，1 已发布 */
	@Column(name="pubStatus")
	private Integer pubStatus;

	@Column(name="creator", length=32)
	private String creator;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="createTime")
	private Date createTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="updateTime")
	private Date updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getIsImportant() {
		return isImportant;
	}

	public void setIsImportant(Integer isImportant) {
		this.isImportant = isImportant;
	}

	public Integer getPubStatus() {
		return pubStatus;
	}

	public void setPubStatus(Integer pubStatus) {
		this.pubStatus = pubStatus;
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

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
