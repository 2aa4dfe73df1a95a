/*
 * Holds one reminder that a person has a business item waiting, in t_lakemob_flow_notice. The
 * three-argument constructor fills in the person and the item. The id comes from the generator on
 * save, and the creation time comes from the field default.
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
 * 待处理业务的提醒（每人每项业务一行）
 */
@Entity
@Table(name="t_lakemob_flow_notice")
public class FlowNoticeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id stays null after either constructor and is filled on save by the uuid generator.
	 */
	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="id", length=32)
	private String id;

	@Column(name="business_id")
	private String businessId;

	@Column(name="business_type")
	private String businessType;

	@Column(name="person_id")
	private String personId;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="create_time")
	private Date createTime = new Date();

	/**
	 * JPA needs this no-argument constructor to instantiate rows read from the database.
	 */
	public FlowNoticeEntity() {
	}

	/**
	 * The arguments come in the order personId, businessId, businessType, which differs from the
	 * field order; all three are Strings, so swapped arguments still compile.
	 */
	public FlowNoticeEntity(String personId, String businessId, String businessType) {
		this.personId = personId;
		this.businessId = businessId;
		this.businessType = businessType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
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
