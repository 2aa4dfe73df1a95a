/*
 * Maps one notice row in table t_lakemob_notice as a plain Hibernate/JPA bean: which document it
 * concerns, who started, received and processed it, its type, status and comment, and when it was
 * created and done. Every accessor reads or writes its field directly, with no checks.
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

@Entity
@Table(name="t_lakemob_notice")
public class NoticeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Left null before the first save, the key is filled by Hibernate's "uuid" generator as a
	 * 32-character hex string matching the column length.
	 */
	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid",strategy="uuid")
	@Column(name="notice_id", length=32)
	private String noticeId;
	
	@Column(name="document_id", length=32)
	private String documentId;
	
	/**
	 * The title is stored on the notice itself, up to 200 characters, alongside the document id.
	 */
	@Column(name="document_title", length=200)
	private String documentTitle;
	
	/**
	 * Up to 50 characters, wider than the 32-character person ids below.
	 */
	@Column(name="source_id", length=50)
	private String sourceId;
	
	@Column(name="starter_id", length=32)
	private String starterId;
	
	@Column(name="receiver_id", length=32)
	private String receiverId;
	
	@Column(name="processer_id", length=32)
	private String processerId;
	
	@Column(name="notice_type", length=50)
	private String noticeType;
	
	/**
	 * Free text up to 200 characters.
	 */
	@Column(name="process_comment", length=200)
	private String processComment;
	
	@Column(name="process_status", length=50)
	private String processStatus;
	
	/**
	 * Both timestamps keep the time of day.
	 */
	@Column(name="create_time")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;
	
	/**
	 * The property is doneTime but the column is done_date, so HQL must say doneTime and native
	 * SQL done_date.
	 */
	@Column(name="done_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date doneTime;

	/**
	 * Date values pass by reference through getCreateTime and getDoneTime, so changing a returned
	 * Date changes the entity.
	 */
	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getDocumentTitle() {
		return documentTitle;
	}

	public void setDocumentTitle(String documentTitle) {
		this.documentTitle = documentTitle;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getStarterId() {
		return starterId;
	}

	public void setStarterId(String starterId) {
		this.starterId = starterId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getProcesserId() {
		return processerId;
	}

	public void setProcesserId(String processerId) {
		this.processerId = processerId;
	}

	public String getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public String getProcessComment() {
		return processComment;
	}

	public void setProcessComment(String processComment) {
		this.processComment = processComment;
	}

	public String getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getDoneTime() {
		return doneTime;
	}

	public void setDoneTime(Date doneTime) {
		this.doneTime = doneTime;
	}
	
}
