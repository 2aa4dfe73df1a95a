/*
 * Stores one special day in t_lakemob_calendar: daily is the date, in a date-only column that
 * drops any time part, and type says whether that day counts as work or rest.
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
 * 特殊日期：把某天设为工作日（work）或休息日（rest）
 */
@Entity
@Table(name="t_lakemob_calendar")
public class CalendarEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="id", length=32)
	private String id;

	@Temporal(TemporalType.DATE)
	@Column(name="daily")
	private Date daily;

	/**
	 * type is free text here, and nothing in the mapping limits it to work or rest or keeps daily
	 * unique.
	 */
	@Column(name="type")
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getDaily() {
		return daily;
	}

	public void setDaily(Date daily) {
		this.daily = daily;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
