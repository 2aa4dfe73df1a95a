/*
 * Maps an announcement to the t_lakemob_announcement table through JPA, storing the title,
 * department, content and two timestamps. A second group of @Transient fields is never stored.
 * They carry query filters (title and department patterns, a date range and a cursor) and upload
 * data (multipart files and file-server records) on the same object.
 */
package pams.function.xatl.ruyihu.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;
import org.springframework.web.multipart.MultipartFile;
import pams.function.xatl.ruyihu.bean.FastFileInfo;

/**
 * 通知公告
 */
@Entity
@Table(name="t_lakemob_announcement")
public class AnnouncementEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is a 32-character string that Hibernate's uuid generator assigns when the entity is
	 * first saved, so a new instance has a null id until then.
	 */
	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="id", length=32)
	private String id;

	@Column(name="title")
	private String title;

	@Column(name="department")
	private String department;

	@Lob
	@Column(name="content")
	private String content;

	/**
	 * publishTime has no default and stays null until set.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="publish_time")
	private Date publishTime;

	/**
	 * Defaults to the moment the object is constructed. When Hibernate loads a row, the stored
	 * value replaces this default.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="create_time")
	private Date createTime = new Date();

	@Transient
	private String titleLike;

	@Transient
	private String departmentLike;

	/**
	 * timestamp is a boxed Long, so null can mean no cursor, unlike the primitive long used in the
	 * leave query beans.
	 */
	@Transient
	private Long timestamp;

	@Transient
	private Date beginDate;

	@Transient
	private Date endDate;

	/**
	 * Raw uploads stay in memory on the object only, and are never persisted with the row.
	 */
	@Transient
	private List<MultipartFile> attachmentList;

	@Transient
	private List<FastFileInfo> fastFileList;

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

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getTitleLike() {
		return titleLike;
	}

	public void setTitleLike(String titleLike) {
		this.titleLike = titleLike;
	}

	public String getDepartmentLike() {
		return departmentLike;
	}

	public void setDepartmentLike(String departmentLike) {
		this.departmentLike = departmentLike;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public List<MultipartFile> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<MultipartFile> attachmentList) {
		this.attachmentList = attachmentList;
	}

	public List<FastFileInfo> getFastFileList() {
		return fastFileList;
	}

	public void setFastFileList(List<FastFileInfo> fastFileList) {
		this.fastFileList = fastFileList;
	}

}
