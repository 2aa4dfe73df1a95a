/*
 * Serializable list item for a work report sent to clients. Its shape differs from the WorkReport
 * entity: the date is a String, the location a parsed Map, files are maps, and approval and browse
 * data are reduced to counts. A day without a report uses the same type with most fields left
 * null.
 */
package pams.function.xatl.workreport.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 工作汇报（列表项）：空的一天只有 reportDate、isEmpty 与 write
 */
public class WorkReportReponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String accountId;
    private String accountName;
    private String content;
    private String atIds;
    private String atNames;
    /**
     * A raw Map, unlike the JSON text in WorkReport, so it is serialized as a nested object.
     */
    private Map coordinate;
    /**
     * Kept as text, so it sorts as a date only while every value keeps all eight digits.
     */
    private String reportDate;//yyyyMMdd
    private Long createTime;
    private List<Map<String, Object>> files;
    /**
     * Kept separate from files, so it may be set while files is left unfilled.
     */
    private Boolean hasFiles;
    /**
     * The Boolean wrappers here are null when unset rather than false.
     */
    private Boolean isEmpty;
    private Boolean write;//当天是否还可写
    /**
     * Only counts are carried; the approval and browse entries themselves are not part of this
     * response.
     */
    private Integer reportApprovalCount;
    private Integer reportBrowseCount;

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

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public Map getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Map coordinate) {
        this.coordinate = coordinate;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public List<Map<String, Object>> getFiles() {
        return files;
    }

    public void setFiles(List<Map<String, Object>> files) {
        this.files = files;
    }

    public Boolean getHasFiles() {
        return hasFiles;
    }

    public void setHasFiles(Boolean hasFiles) {
        this.hasFiles = hasFiles;
    }

    public Boolean getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(Boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public Boolean getWrite() {
        return write;
    }

    public void setWrite(Boolean write) {
        this.write = write;
    }

    public Integer getReportApprovalCount() {
        return reportApprovalCount;
    }

    public void setReportApprovalCount(Integer reportApprovalCount) {
        this.reportApprovalCount = reportApprovalCount;
    }

    public Integer getReportBrowseCount() {
        return reportBrowseCount;
    }

    public void setReportBrowseCount(Integer reportBrowseCount) {
        this.reportBrowseCount = reportBrowseCount;
    }
}
