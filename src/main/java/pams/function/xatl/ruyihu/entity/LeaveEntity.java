/*
 * Maps one leave request to table t_lakemob_leave as a plain Hibernate/JPA bean with no logic of
 * its own. It holds the requested span (begin and end dates with half-day markers and a day count)
 * beside a separate "real" span with its own half-day markers and count, plus approval, workflow
 * and cancel status strings. Every accessor reads or writes its field directly.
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
@Table(name = "t_lakemob_leave")
public class LeaveEntity implements Serializable {

	/**
	 * Fixed at 1, so serialized forms stay compatible only while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Left null before the first save, the key is filled by Hibernate's "uuid" generator as a
	 * 32-character hex string, which is why the column length is 32.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "leave_id", length = 32)
	private String leaveId;
	
	@Column(name = "leave_type", length = 50)
	private String leaveType;
	
	/**
	 * Kept as a plain 32-character string, the same length as the generated keys, with no mapped
	 * relation.
	 */
	@Column(name = "person_id", length = 32)
	private String personId;
	
	@Column(name = "dep_id", length = 32)
	private String depId;
	
	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day set here is lost on save.
	 */
	@Column(name = "begin_date")
	@Temporal(TemporalType.DATE)
	private Date beginDate;
	
	/**
	 * A primitive int, so it reads 0 until set, and a NULL in this column cannot be loaded into
	 * it.
	 */
	@Column(name = "begin_half_day")
	private int beginHalfDay;
	
	@Column(name = "end_date")
	@Temporal(TemporalType.DATE)
	private Date endDate;
	
	@Column(name = "end_half_day")
	private int endHalfDay;
	
	/**
	 * A float, so fractional counts such as 1.5 fit.
	 */
	@Column(name = "day_count")
	private float dayCount;
	
	/**
	 * Stored as text of up to 20 characters, not a Date, so no date conversion or checking happens
	 * on save.
	 */
	@Column(name = "join_date", length = 20)
	private String joinDate;
	
	@Column(name = "cell_leader_id", length = 32)
	private String cellLeaderId;
	
	/**
	 * The column holds at most 300 characters.
	 */
	@Column(name = "reason", length = 300)
	private String reason;
	
	/**
	 * TIMESTAMP keeps the time of day, unlike beginDate and endDate.
	 */
	@Column(name = "create_time")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;
	
	@Column(name = "done_time")
	@Temporal(TemporalType.TIMESTAMP)
	private Date doneTime;
	
	@Column(name = "approval_status", length = 32)
	private String approvalStatus;
	
	@Column(name = "workflow_id", length = 32)
	private String workflowId;
	
	/**
	 * Unlike beginDate, this is TIMESTAMP, so the time of day is kept.
	 */
	@Column(name = "real_start_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date realStartDate;
	
	@Column(name = "real_end_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date realEndDate;
	
	/**
	 * Primitive int like beginHalfDay: defaults to 0 and cannot hold NULL.
	 */
	@Column(name = "real_start_half_day")
	private int realStartHalfDay;
	
	@Column(name = "real_end_half_day")
	private int realEndHalfDay;
	
	@Column(name = "real_day_count")
	private float realDayCount;
	
	/**
	 * Only 6 characters wide, much narrower than approvalStatus.
	 */
	@Column(name = "cancel_status", length = 6)
	private String cancelStatus;

	/**
	 * Date fields are returned and stored as the same object, so changing a Date obtained here
	 * changes the entity.
	 */
	public String getLeaveId() {
		return leaveId;
	}

	public void setLeaveId(String leaveId) {
		this.leaveId = leaveId;
	}

	public String getLeaveType() {
		return leaveType;
	}

	public void setLeaveType(String leaveType) {
		this.leaveType = leaveType;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public int getBeginHalfDay() {
		return beginHalfDay;
	}

	public void setBeginHalfDay(int beginHalfDay) {
		this.beginHalfDay = beginHalfDay;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public int getEndHalfDay() {
		return endHalfDay;
	}

	public void setEndHalfDay(int endHalfDay) {
		this.endHalfDay = endHalfDay;
	}

	public float getDayCount() {
		return dayCount;
	}

	public void setDayCount(float dayCount) {
		this.dayCount = dayCount;
	}

	public String getJoinDate() {
		return joinDate;
	}

	public void setJoinDate(String joinDate) {
		this.joinDate = joinDate;
	}

	public String getCellLeaderId() {
		return cellLeaderId;
	}

	public void setCellLeaderId(String cellLeaderId) {
		this.cellLeaderId = cellLeaderId;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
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

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public Date getRealStartDate() {
		return realStartDate;
	}

	public void setRealStartDate(Date realStartDate) {
		this.realStartDate = realStartDate;
	}

	public Date getRealEndDate() {
		return realEndDate;
	}

	public void setRealEndDate(Date realEndDate) {
		this.realEndDate = realEndDate;
	}

	public int getRealStartHalfDay() {
		return realStartHalfDay;
	}

	public void setRealStartHalfDay(int realStartHalfDay) {
		this.realStartHalfDay = realStartHalfDay;
	}

	public int getRealEndHalfDay() {
		return realEndHalfDay;
	}

	public void setRealEndHalfDay(int realEndHalfDay) {
		this.realEndHalfDay = realEndHalfDay;
	}

	public float getRealDayCount() {
		return realDayCount;
	}

	public void setRealDayCount(float realDayCount) {
		this.realDayCount = realDayCount;
	}

	public String getCancelStatus() {
		return cancelStatus;
	}

	public void setCancelStatus(String cancelStatus) {
		this.cancelStatus = cancelStatus;
	}
	
}
