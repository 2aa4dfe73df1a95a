/*
 * Pairs a person code with a phone IMEI in t_pn_imei. Both are free Strings, the row has a
 * generated 32-character id, and the mapping does not make either column unique.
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
 * 人员编号与手机 IMEI
 */
@Entity
@Table(name="t_pn_imei")
public class PnImeiEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="id", length=32)
	private String id;

	/**
	 * Keeping code and imei unique rests on PnImeiService, whose save is documented to delete
	 * matching rows first.
	 */
	@Column(name="code")
	private String code;

	@Column(name="imei")
	private String imei;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

}
