/*
 * Persists one trip application in t_lakemob_business_trip, keyed by applyId. It records who
 * applied (applyUserId) and who travels (tripUserId), place and reason fields, two pairs of
 * date-only columns, a numeric status, a string reportStatus, a workflowId that links the row to a
 * workflow instance, and three timestamps. The class is a plain mapped bean with no checks, so any
 * ordering between the dates and any allowed values of the status fields are up to callers.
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
 * 出差申请
 */
@Entity
@Table(name="t_lakemob_business_trip")
public class BusinessTripEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * applyId is filled on save by the Hibernate uuid strategy with a 32-character hex string,
	 * matching the column length of 32.
	 */
	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="apply_id", length=32)
	private String applyId;

	/**
	 * applyUserId and tripUserId are separate columns, so one person may apply for a trip that
	 * another person takes; nothing here requires the two to differ or to match.
	 */
	@Column(name="apply_user_id")
	private String applyUserId;

	@Column(name="trip_user_id")
	private String tripUserId;

	@Column(name="position")
	private String position;

	@Column(name="a_add_start")
	private String aAddStart;

	@Column(name="a_add_end")
	private String aAddEnd;

	@Column(name="b_add_start")
	private String bAddStart;

	@Column(name="b_add_end")
	private String bAddEnd;

	@Column(name="reason")
	private String reason;

	@Column(name="pay_unit")
	private String payUnit;

	@Column(name="traffic_type")
	private String trafficType;

	/**
	 * TemporalType.DATE maps these four dates to date-only columns, so any time of day in the Date
	 * is dropped when stored; the startDate/endDate pair and the realStartDate/realEndDate pair
	 * are independent and each may be null.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="start_date")
	private Date startDate;

	@Temporal(TemporalType.DATE)
	@Column(name="end_date")
	private Date endDate;

	@Temporal(TemporalType.DATE)
	@Column(name="real_start_date")
	private Date realStartDate;

	@Temporal(TemporalType.DATE)
	@Column(name="real_end_date")
	private Date realEndDate;

	/**
	 * status is a primitive int, so a new application holds 0 until setStatus is called, while
	 * reportStatus is a String and starts as null.
	 */
	@Column(name="status")
	private int status;

	@Column(name="report_status")
	private String reportStatus;

	@Column(name="trip_reason")
	private String tripReason;

	@Column(name="workflow_id")
	private String workflowId;

	/**
	 * createTime and updateTime both default to the moment the object is constructed, not the
	 * moment it is saved; nothing in this class refreshes updateTime on change, so callers must
	 * call setUpdateTime themselves.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="create_time")
	private Date createTime = new Date();

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="update_time")
	private Date updateTime = new Date();

	/**
	 * doneTime has no default and stays null until a caller sets it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="done_time")
	private Date doneTime;

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getApplyUserId() {
		return applyUserId;
	}

	public void setApplyUserId(String applyUserId) {
		this.applyUserId = applyUserId;
	}

	public String getTripUserId() {
		return tripUserId;
	}

	public void setTripUserId(String tripUserId) {
		this.tripUserId = tripUserId;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * The accessors keep a lowercase letter after get/set, so JavaBeans decapitalization yields
	 * the property name aAddStart, which matches the field; the same holds for the other three
	 * address fields.
	 */
	public String getaAddStart() {
		return aAddStart;
	}

	public void setaAddStart(String aAddStart) {
		this.aAddStart = aAddStart;
	}

	public String getaAddEnd() {
		return aAddEnd;
	}

	public void setaAddEnd(String aAddEnd) {
		this.aAddEnd = aAddEnd;
	}

	public String getbAddStart() {
		return bAddStart;
	}

	public void setbAddStart(String bAddStart) {
		this.bAddStart = bAddStart;
	}

	public String getbAddEnd() {
		return bAddEnd;
	}

	public void setbAddEnd(String bAddEnd) {
		this.bAddEnd = bAddEnd;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getPayUnit() {
		return payUnit;
	}

	public void setPayUnit(String payUnit) {
		this.payUnit = payUnit;
	}

	public String getTrafficType() {
		return trafficType;
	}

	public void setTrafficType(String trafficType) {
		this.trafficType = trafficType;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getReportStatus() {
		return reportStatus;
	}

	public void setReportStatus(String reportStatus) {
		this.reportStatus = reportStatus;
	}

	public String getTripReason() {
		return tripReason;
	}

	public void setTripReason(String tripReason) {
		this.tripReason = tripReason;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getDoneTime() {
		return doneTime;
	}

	public void setDoneTime(Date doneTime) {
		this.doneTime = doneTime;
	}

}
