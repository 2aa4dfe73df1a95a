/*
 * Maps one permission grant to t_lakemob_auth through JPA, linking a person id to an auth type
 * string with a creation time. Nothing here prevents the same person and type from being stored
 * twice.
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
 * 权限设置（办公室领导、财务领导、会议纪要查询）
 */
@Entity
@Table(name="t_lakemob_auth")
public class AuthEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * authId is a 32-character string that Hibernate's uuid strategy generates on first save.
	 */
	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="auth_id", length=32)
	private String authId;

	/**
	 * authType is free text, and this class does not restrict it to the kinds named in the class
	 * comment.
	 */
	@Column(name="auth_type")
	private String authType;

	@Column(name="person_id")
	private String personId;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="create_time")
	private Date createTime = new Date();

	public String getAuthId() {
		return authId;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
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
