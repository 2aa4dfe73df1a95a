/*
 * Maps a fund application to t_lakemob_apply_money through JPA. Along with the applicant, type,
 * department and project, it stores the date and amount as text, procurement and agency contact
 * fields, an int status, a workflow id and three timestamps. create_time and update_time default
 * to the construction time, while done_time stays null until set, and the class itself never
 * changes any of the three.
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
 * 资金申请
 */
@Entity
@Table(name="t_lakemob_apply_money")
public class ApplyMoneyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * applyId is a 32-character string that Hibernate's uuid generator fills when the entity is
	 * first saved.
	 */
	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="apply_id", length=32)
	private String applyId;

	@Column(name="apply_user_id")
	private String applyUserId;

	/**
	 * applyType and status are primitive ints, so unset values are saved as 0 rather than NULL.
	 */
	@Column(name="apply_type")
	private int applyType;

	@Column(name="apply_dept")
	private String applyDept;

	@Column(name="project_name")
	private String projectName;

	/**
	 * applyDate is stored as text, so the database compares it as a string, not as a date.
	 */
	@Column(name="apply_date")
	private String applyDate;

	@Column(name="info")
	private String info;

	/**
	 * money is a String, not a numeric type, so amounts are stored exactly as given and any
	 * arithmetic needs explicit parsing.
	 */
	@Column(name="money")
	private String money;

	@Column(name="proc_type")
	private String procType;

	@Column(name="proc_sn")
	private String procSn;

	@Column(name="agency_record")
	private String agencyRecord;

	@Column(name="agency_link_man")
	private String agencyLinkMan;

	@Column(name="agency_link_man_contact")
	private String agencyLinkManContact;

	@Column(name="proc_link_man")
	private String procLinkMan;

	@Column(name="proc_link_man_contact")
	private String procLinkManContact;

	@Column(name="status")
	private int status;

	/**
	 * workflowId is a plain String column with no mapped relationship, so any link to a workflow
	 * record is made in queries.
	 */
	@Column(name="workflow_id")
	private String workflowId;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="create_time")
	private Date createTime = new Date();

	/**
	 * Set only at construction here. Code that modifies the record must call setUpdateTime itself
	 * to refresh it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="update_time")
	private Date updateTime = new Date();

	/**
	 * doneTime has no default and is null until set.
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

	public int getApplyType() {
		return applyType;
	}

	public void setApplyType(int applyType) {
		this.applyType = applyType;
	}

	public String getApplyDept() {
		return applyDept;
	}

	public void setApplyDept(String applyDept) {
		this.applyDept = applyDept;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getProcType() {
		return procType;
	}

	public void setProcType(String procType) {
		this.procType = procType;
	}

	public String getProcSn() {
		return procSn;
	}

	public void setProcSn(String procSn) {
		this.procSn = procSn;
	}

	public String getAgencyRecord() {
		return agencyRecord;
	}

	public void setAgencyRecord(String agencyRecord) {
		this.agencyRecord = agencyRecord;
	}

	public String getAgencyLinkMan() {
		return agencyLinkMan;
	}

	public void setAgencyLinkMan(String agencyLinkMan) {
		this.agencyLinkMan = agencyLinkMan;
	}

	public String getAgencyLinkManContact() {
		return agencyLinkManContact;
	}

	public void setAgencyLinkManContact(String agencyLinkManContact) {
		this.agencyLinkManContact = agencyLinkManContact;
	}

	public String getProcLinkMan() {
		return procLinkMan;
	}

	public void setProcLinkMan(String procLinkMan) {
		this.procLinkMan = procLinkMan;
	}

	public String getProcLinkManContact() {
		return procLinkManContact;
	}

	public void setProcLinkManContact(String procLinkManContact) {
		this.procLinkManContact = procLinkManContact;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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
