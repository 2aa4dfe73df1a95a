/*
 * Maps one official document to a row of t_lakemob_document, keyed by documentId. The row holds
 * the title, type, issuing office, short name, issue date, approval status, the person it belongs
 * to and a creation time. The class holds state only and runs no checks.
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
 * 公文（发文、收文）
 */
@Entity
@Table(name="t_lakemob_document")
public class DocumentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * documentId is generated on save by the Hibernate uuid strategy as a 32-character hex string,
	 * which fits the length-32 column.
	 */
	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="document_id", length=32)
	private String documentId;

	@Column(name="document_title")
	private String documentTitle;

	@Column(name="document_type")
	private String documentType;

	@Column(name="issue_office")
	private String issueOffice;

	@Column(name="short_name")
	private String shortName;

	/**
	 * issueDate uses TIMESTAMP, so unlike the date-only columns elsewhere in this package it keeps
	 * the time of day; it has no default and stays null until set.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="issue_date")
	private Date issueDate;

	/**
	 * approvalStatus is a String with no allowed values declared here, so comparisons must use the
	 * exact text that callers store.
	 */
	@Column(name="approval_status")
	private String approvalStatus;

	@Column(name="person_id")
	private String personId;

	/**
	 * createTime is set when the object is constructed, so an entity built well before it is saved
	 * records its construction time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="create_time")
	private Date createTime = new Date();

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

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public String getIssueOffice() {
		return issueOffice;
	}

	public void setIssueOffice(String issueOffice) {
		this.issueOffice = issueOffice;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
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
