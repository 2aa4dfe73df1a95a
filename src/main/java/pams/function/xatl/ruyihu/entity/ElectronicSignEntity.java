/*
 * Maps one electronic seal per person to t_lakemob_electronic_sign: personId names the owner, and
 * signUrl holds a file id on the file server rather than a full address.
 */
package pams.function.xatl.ruyihu.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 电子签章（每人一行，signUrl 为文件服务器上的文件id）
 */
@Entity
@Table(name="t_lakemob_electronic_sign")
public class ElectronicSignEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="id", length=32)
	private String id;

	/**
	 * Nothing in this mapping makes personId unique, so the rule of one row per person is kept
	 * only by callers.
	 */
	@Column(name="person_id")
	private String personId;

	@Column(name="sign_url")
	private String signUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getSignUrl() {
		return signUrl;
	}

	public void setSignUrl(String signUrl) {
		this.signUrl = signUrl;
	}

}
