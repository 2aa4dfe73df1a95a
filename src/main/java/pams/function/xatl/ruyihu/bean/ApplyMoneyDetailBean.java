/*
 * Read model of one fund application: applicant, type, department, project, date, description,
 * amount, procurement and agency contacts, status, workflow id and timestamps, plus attachments
 * and four approver groups. The attachment and approver lists hold one map per entry, whereas
 * ApplyMoneyInfo holds plain strings in the same five lists, so a detail can carry several values
 * per attachment or approver. Accessors are one-line pass-throughs with no checks.
 */
package pams.function.xatl.ruyihu.bean;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 资金申请详情
 */
public class ApplyMoneyDetailBean {

    /**
     * Id of the application. ApplyMoneyInfo has no such field, so the id exists only on this read
     * side.
     */
    private String applyId;
    private String applyUserId;
    /**
     * The applicant's name beside applyUserId; the input form has only the id.
     */
    private String applyUserName;
    /**
     * Primitive int, so an unset type reads 0; the code values are not defined in this class.
     */
    private int applyType;
    private String applyDept;
    private String projectName;
    /**
     * applyDate is text, while createTime, updateTime and doneTime are Date, so only those three
     * carry a real time value.
     */
    private String applyDate;
    private String info;
    /**
     * Amount kept as text; no decimal parsing or rounding happens here.
     */
    private String money;
    private String procType;
    private String procSn;
    private String agencyRecord;
    private String agencyLinkMan;
    private String agencyLinkManContact;
    private String procLinkMan;
    private String procLinkManContact;
    /**
     * Primitive int that defaults to 0; its codes are not defined in this class.
     */
    private int status;
    /**
     * Set independently of status; nothing here keeps the two consistent.
     */
    private String workflowId;
    private Date createTime;
    private Date updateTime;
    /**
     * Null until set; no getter derives it from status.
     */
    private Date doneTime;
    /**
     * The setter stores the given list itself, so later changes to that list show through the
     * getter.
     */
    private List<Map<String,Object>> attachments;
    /**
     * One map per department-leader entry; the keys depend on whoever fills the list.
     */
    private List<Map<String,Object>> deptLeader;
    private List<Map<String,Object>> leader;
    private List<Map<String,Object>> director;
    private List<Map<String,Object>> secretary;

    public String getApplyId() { return applyId; }
    public void setApplyId(String applyId) { this.applyId = applyId; }
    public String getApplyUserId() { return applyUserId; }
    public void setApplyUserId(String applyUserId) { this.applyUserId = applyUserId; }
    public String getApplyUserName() { return applyUserName; }
    public void setApplyUserName(String applyUserName) { this.applyUserName = applyUserName; }
    public int getApplyType() { return applyType; }
    public void setApplyType(int applyType) { this.applyType = applyType; }
    public String getApplyDept() { return applyDept; }
    public void setApplyDept(String applyDept) { this.applyDept = applyDept; }
    public String getProjectName() { return projectName; }
    public void setProjectName(String projectName) { this.projectName = projectName; }
    public String getApplyDate() { return applyDate; }
    public void setApplyDate(String applyDate) { this.applyDate = applyDate; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getProcType() { return procType; }
    public void setProcType(String procType) { this.procType = procType; }
    public String getProcSn() { return procSn; }
    public void setProcSn(String procSn) { this.procSn = procSn; }
    public String getAgencyRecord() { return agencyRecord; }
    public void setAgencyRecord(String agencyRecord) { this.agencyRecord = agencyRecord; }
    public String getAgencyLinkMan() { return agencyLinkMan; }
    public void setAgencyLinkMan(String agencyLinkMan) { this.agencyLinkMan = agencyLinkMan; }
    public String getAgencyLinkManContact() { return agencyLinkManContact; }
    public void setAgencyLinkManContact(String agencyLinkManContact) { this.agencyLinkManContact = agencyLinkManContact; }
    public String getProcLinkMan() { return procLinkMan; }
    public void setProcLinkMan(String procLinkMan) { this.procLinkMan = procLinkMan; }
    public String getProcLinkManContact() { return procLinkManContact; }
    public void setProcLinkManContact(String procLinkManContact) { this.procLinkManContact = procLinkManContact; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getWorkflowId() { return workflowId; }
    public void setWorkflowId(String workflowId) { this.workflowId = workflowId; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
    public Date getDoneTime() { return doneTime; }
    public void setDoneTime(Date doneTime) { this.doneTime = doneTime; }
    public List<Map<String,Object>> getAttachments() { return attachments; }
    public void setAttachments(List<Map<String,Object>> attachments) { this.attachments = attachments; }
    public List<Map<String,Object>> getDeptLeader() { return deptLeader; }
    public void setDeptLeader(List<Map<String,Object>> deptLeader) { this.deptLeader = deptLeader; }
    public List<Map<String,Object>> getLeader() { return leader; }
    public void setLeader(List<Map<String,Object>> leader) { this.leader = leader; }
    public List<Map<String,Object>> getDirector() { return director; }
    public void setDirector(List<Map<String,Object>> director) { this.director = director; }
    public List<Map<String,Object>> getSecretary() { return secretary; }
    public void setSecretary(List<Map<String,Object>> secretary) { this.secretary = secretary; }
}
