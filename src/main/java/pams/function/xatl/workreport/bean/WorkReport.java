/*
 * JPA entity for one work report stored in T_BUSINESS_WORK_REPORT. The persisted columns hold the
 * author, content, report date, ordering value, creation time, mentioned people and location. The
 * @Transient fields are never stored; they only carry extra data, such as attachments, counts and
 * related maps, that other code fills in before returning the report.
 */
package pams.function.xatl.workreport.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * 工作汇报（日报）
 */
@Entity
@Table(name = "T_BUSINESS_WORK_REPORT")
public class WorkReport implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A 32-character hex id from Hibernate's uuid strategy, set on save.
     */
    @Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @Column(name = "C_ID", length = 32)
    private String id;

    @Column(name = "C_ACCOUNT_ID")
    private String accountId;//汇报人id

    /**
     * The column length of 4000 bounds the content the schema allows.
     */
    @Column(name = "C_CONTENT", length = 4000)
    private String content;//汇报内容

    /**
     * The date is kept as a yyyyMMdd number, so numeric order matches calendar order.
     */
    @Column(name = "N_REPORT_DATE")
    private Long reportDate;//汇报日期 yyyyMMdd

    /**
     * For example, the third report of a day stores reportDate + 0.03. Sorting by this value
     * therefore sorts by date and then by that day's sequence, as long as the sequence stays below
     * 100; a sequence of 100 would reach the next integer.
     */
    @Column(name = "N_REPORT_ORDER_DATE")
    private Double reportOrderDate;//排序值：汇报日期 + 0.01 * 当天序号

    @Column(name = "N_CREATE_TIME")
    private Long createTime;

    /**
     * atIds and atNames are separate comma-separated lists, so their entries pair up by position
     * only when both are written in the same order.
     */
    @Column(name = "C_AT_IDS", length = 4000)
    private String atIds;//@的人员ids，逗号分隔

    @Column(name = "C_AT_NAMES", length = 4000)
    private String atNames;//@的人员姓名，逗号分隔

    @Column(name = "C_COORDINATE", length = 1000)
    private String coordinate;//位置（JSON）

    /**
     * Not mapped to a column; filled from Attachment rows by other code and null until then.
     */
    @Transient
    private List<Attachment> files;

    /**
     * Transient like the fields below it, so loading a report from the database never sets it.
     */
    @Transient
    private Integer leftCount;

    @Transient
    private Integer rightCount;

    @Transient
    private List<Map<String, Object>> workReportApprovas;

    @Transient
    private List<Map<String, Object>> workReportBrowses;

    @Transient
    private String operateContent;//月报查询时带出的批注内容

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getReportDate() {
        return reportDate;
    }

    public void setReportDate(Long reportDate) {
        this.reportDate = reportDate;
    }

    public Double getReportOrderDate() {
        return reportOrderDate;
    }

    public void setReportOrderDate(Double reportOrderDate) {
        this.reportOrderDate = reportOrderDate;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getAtIds() {
        return atIds;
    }

    public void setAtIds(String atIds) {
        this.atIds = atIds;
    }

    public String getAtNames() {
        return atNames;
    }

    public void setAtNames(String atNames) {
        this.atNames = atNames;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public List<Attachment> getFiles() {
        return files;
    }

    public void setFiles(List<Attachment> files) {
        this.files = files;
    }

    public Integer getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(Integer leftCount) {
        this.leftCount = leftCount;
    }

    public Integer getRightCount() {
        return rightCount;
    }

    public void setRightCount(Integer rightCount) {
        this.rightCount = rightCount;
    }

    public List<Map<String, Object>> getWorkReportApprovas() {
        return workReportApprovas;
    }

    public void setWorkReportApprovas(List<Map<String, Object>> workReportApprovas) {
        this.workReportApprovas = workReportApprovas;
    }

    public List<Map<String, Object>> getWorkReportBrowses() {
        return workReportBrowses;
    }

    public void setWorkReportBrowses(List<Map<String, Object>> workReportBrowses) {
        this.workReportBrowses = workReportBrowses;
    }

    public String getOperateContent() {
        return operateContent;
    }

    public void setOperateContent(String operateContent) {
        this.operateContent = operateContent;
    }
}
