/*
 * Records one handling step of a workflow in t_lakemob_flow_trace. It stores the business item
 * (businessType, businessId) and workflow instance (workflowId) the step belongs to, the task by
 * id and by key, who handled it, their comment and the outcome in pass. createTime and doneTime
 * bracket the step. The class holds no logic, so callers set every value.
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
 * 流程处理记录（pass：1 通过、0 未通过、3 已销假）
 */
@Entity
@Table(name="t_lakemob_flow_trace")
public class FlowTraceEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="trace_id", length=32)
	private String traceId;

	@Column(name="business_type")
	private String businessType;

	@Column(name="business_id")
	private String businessId;

	@Column(name="workflow_id")
	private String workflowId;

	/**
	 * taskId and taskKey are stored independently; neither is derived from the other here.
	 */
	@Column(name="task_id")
	private String taskId;

	@Column(name="task_key")
	private String taskKey;

	@Column(name="person_id")
	private String personId;

	@Column(name="process_comment")
	private String processComment;

	/**
	 * pass is a String, so the outcomes are the texts "1", "0" and "3", and a trace not yet
	 * decided may hold null.
	 */
	@Column(name="pass")
	private String pass;

	/**
	 * Unlike the other entities in this package, createTime has no default here, so it stays null
	 * unless a caller sets it before saving.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="create_time")
	private Date createTime;

	/**
	 * doneTime is likewise null until set.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="done_time")
	private Date doneTime;

	public String getTraceId() {
		return traceId;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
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

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskKey() {
		return taskKey;
	}

	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getProcessComment() {
		return processComment;
	}

	public void setProcessComment(String processComment) {
		this.processComment = processComment;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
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

}
