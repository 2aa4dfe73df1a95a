/*
 * JPA entity mapped to T_BUSINESS_WORK_REPORT_APPROVA, storing one row per action on a work
 * report, linked by workReportId. Each row holds the acting account, an optional target account,
 * the content, an operation type code, create and modify times, and delete-flag and delete-time
 * columns. The two avatar fields are @Transient, so Hibernate never reads or writes them; they
 * exist only for values filled in after loading.
 */
package pams.function.xatl.workreport.bean;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "T_BUSINESS_WORK_REPORT_APPROVA")
public class WorkReportApprova implements Serializable {
    private final static long serialVersionUID = 5172531265184752561L;

    /**
     * Hibernate's uuid strategy assigns a 32-character hex string on insert, matching the column
     * length, so id stays null until the entity is saved.
     */
    @Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @Column(name = "C_ID", length = 32)
    private String id;//操作记录id

    @Column(name = "C_WORK_REPORT_ID")
    private String workReportId;//工作日志ID

    @Column(name = "C_OPERATE_ACCOUNT_ID")
    private String operateAccountId;//操作者id

    @Column(name = "C_OPERATE_ACCOUNT_NAME")
    private String operateAccountName;//操作者姓名

    @Column(name = "C_OPERATE_CONTENT")
    private String operateContent;//操作内容

    /**
     * Being a primitive int, an object whose type is never set is saved as 0, the code the comment
     * gives for filling in a report.
     */
    @Column(name = "N_OPERATE_TYPE")
    private int operateType;//0:填写，1:审批通过，2:审批驳回,3：回复

    /**
     * These target columns hold strings that may be null and, per the comments, are only filled
     * for actions aimed at someone, such as replies and rejections.
     */
    @Column(name = "C_OPERATE_TARGE_ACCOUNT_ID")
    private String operateTargeAccountId;//操作目标者id（回复，驳回等操作时才有）

    @Column(name = "C_OPERATE_TARGE_ACCOUNT_NAME")
    private String operateTargeAccountName;//操作目标者姓名（回复，驳回等操作时才有）

    /**
     * Times are nullable Long values; this class fixes no unit or time zone and sets none of them
     * itself.
     */
    @Column(name = "N_CREATE_TIME")
    private Long createTime;

    @Column(name = "N_MODIFY_TIME")
    private Long modifyTime;

    /**
     * A primitive int, so new records persist 0 unless a value is set; deleteTime is a separate
     * nullable column.
     */
    @Column(name = "N_DELETE_FLAG")
    private int deleteFlag;

    @Column(name = "N_DELETE_TIME")
    private Long deleteTime;

    /**
     * Transient fields are excluded from the table mapping, so they stay null after loading until
     * code fills them in.
     */
    @Transient
    private String operateTargeAccountAvatar;//操作目标者头像

    @Transient
    private String operateAccountAvatar;//操作者头像

    /**
     * A static accessor, so it is not a bean property and Hibernate does not map it.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getOperateAccountAvatar() {
        return operateAccountAvatar;
    }

    public void setOperateAccountAvatar(String operateAccountAvatar) {
        this.operateAccountAvatar = operateAccountAvatar;
    }

    public String getOperateTargeAccountAvatar() {
        return operateTargeAccountAvatar;
    }

    public void setOperateTargeAccountAvatar(String operateTargeAccountAvatar) {
        this.operateTargeAccountAvatar = operateTargeAccountAvatar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkReportId() {
        return workReportId;
    }

    public void setWorkReportId(String workReportId) {
        this.workReportId = workReportId;
    }

    public String getOperateAccountId() {
        return operateAccountId;
    }

    public void setOperateAccountId(String operateAccountId) {
        this.operateAccountId = operateAccountId;
    }

    public String getOperateAccountName() {
        return operateAccountName;
    }

    public void setOperateAccountName(String operateAccountName) {
        this.operateAccountName = operateAccountName;
    }

    public String getOperateContent() {
        return operateContent;
    }

    public void setOperateContent(String operateContent) {
        this.operateContent = operateContent;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getOperateTargeAccountId() {
        return operateTargeAccountId;
    }

    public void setOperateTargeAccountId(String operateTargeAccountId) {
        this.operateTargeAccountId = operateTargeAccountId;
    }

    public String getOperateTargeAccountName() {
        return operateTargeAccountName;
    }

    public void setOperateTargeAccountName(String operateTargeAccountName) {
        this.operateTargeAccountName = operateTargeAccountName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public Long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(Long deleteTime) {
        this.deleteTime = deleteTime;
    }
}
