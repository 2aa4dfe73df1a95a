/*
 * Input form for a fund application: applicant, type, date, project, procurement and agency
 * contacts, department, description, amount, and lists for attachments and four approver groups.
 * Each list holds plain strings, where ApplyMoneyDetailBean holds one map per entry on the read
 * side. There is no id, status or timestamp, so those have to come from whatever stores the form.
 * Accessors pass values through unchecked.
 */
package pams.function.xatl.ruyihu.bean;

import java.util.List;

/**
 * 资金申请表单
 */
public class ApplyMoneyInfo {

    private String applyUserId;
    /**
     * Primitive int, so a form without a type gives 0 rather than null.
     */
    private int applyType;
    /**
     * Date as text; no format is checked here.
     */
    private String applyDate;
    private String projectName;
    private String procType;
    private String procSn;
    private String agencyRecord;
    private String agencyLinkMan;
    private String agencyLinkManContact;
    private String procLinkMan;
    private String procLinkManContact;
    private String applyDept;
    private String info;
    /**
     * Amount as text, so values such as 1,000 or 12.5 pass through unchanged and any parsing is up
     * to the reader.
     */
    private String money;
    /**
     * Setters store the given list itself, so later edits to it show through the getter, and a
     * null list stays null.
     */
    private List<String> attachments;
    /**
     * deptLeader, leader, director and secretary are separate lists, so the same id can appear in
     * more than one without any check.
     */
    private List<String> deptLeader;
    private List<String> leader;
    private List<String> director;
    private List<String> secretary;

    public String getApplyUserId() { return applyUserId; }
    public void setApplyUserId(String applyUserId) { this.applyUserId = applyUserId; }
    public int getApplyType() { return applyType; }
    public void setApplyType(int applyType) { this.applyType = applyType; }
    public String getApplyDate() { return applyDate; }
    public void setApplyDate(String applyDate) { this.applyDate = applyDate; }
    public String getProjectName() { return projectName; }
    public void setProjectName(String projectName) { this.projectName = projectName; }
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
    public String getApplyDept() { return applyDept; }
    public void setApplyDept(String applyDept) { this.applyDept = applyDept; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public List<String> getAttachments() { return attachments; }
    public void setAttachments(List<String> attachments) { this.attachments = attachments; }
    public List<String> getDeptLeader() { return deptLeader; }
    public void setDeptLeader(List<String> deptLeader) { this.deptLeader = deptLeader; }
    public List<String> getLeader() { return leader; }
    public void setLeader(List<String> leader) { this.leader = leader; }
    public List<String> getDirector() { return director; }
    public void setDirector(List<String> director) { this.director = director; }
    public List<String> getSecretary() { return secretary; }
    public void setSecretary(List<String> secretary) { this.secretary = secretary; }
}
