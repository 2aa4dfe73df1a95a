/*
 * Maps an attachment record to t_lakemob_attachment through JPA. It stores the name, size, URL, a
 * type string, the owning record's id and an order number, plus a creation time set at
 * construction.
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
 * 附件（ownerId 为 0 表示尚未使用的临时上传）
 */
@Entity
@Table(name="t_lakemob_attachment")
public class AttachmentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * attachmentId is a 32-character string that Hibernate's uuid strategy generates on first
	 * save.
	 */
	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="attachment_id", length=32)
	private String attachmentId;

	@Column(name="attachment_name")
	private String attachmentName;

	/**
	 * attachmentSize is an int, like FastFileInfo.fileSize, so it holds at most Integer.MAX_VALUE.
	 */
	@Column(name="attachment_size")
	private int attachmentSize;

	@Column(name="attachment_url")
	private String attachmentUrl;

	@Column(name="type")
	private String type;

	/**
	 * ownerId is a plain String column, not a mapped association, so one table can serve several
	 * owner kinds and JPA applies no cascade from an owner to these rows.
	 */
	@Column(name="owner_id")
	private String ownerId;

	/**
	 * orderNum is a primitive int, so an unset value stores 0 and equal values are possible. Any
	 * ordering comes from the query that reads them.
	 */
	@Column(name="order_num")
	private int orderNum;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="create_time")
	private Date createTime = new Date();

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public int getAttachmentSize() {
		return attachmentSize;
	}

	public void setAttachmentSize(int attachmentSize) {
		this.attachmentSize = attachmentSize;
	}

	public String getAttachmentUrl() {
		return attachmentUrl;
	}

	public void setAttachmentUrl(String attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
