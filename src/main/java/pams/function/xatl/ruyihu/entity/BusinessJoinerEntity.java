/*
 * Maps one participant of a business item to a row of t_lakemob_business_joiner. The pair
 * businessType and businessId names the item and personId names the participant, so an item with
 * three participants takes three rows. The class holds no logic, and each field is a plain
 * property read and written through its getter and setter.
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
 * 业务参与人（同一业务的每个参与人一行）
 */
@Entity
@Table(name="t_lakemob_business_joiner")
public class BusinessJoinerEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The Hibernate uuid generator fills id on save with a 32-character hex string, which matches
	 * the column length of 32, so new rows need not set it.
	 */
	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="id", length=32)
	private String id;

	@Column(name="business_type")
	private String businessType;

	@Column(name="business_id")
	private String businessId;

	@Column(name="person_id")
	private String personId;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="create_time")
	private Date createTime = new Date();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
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
