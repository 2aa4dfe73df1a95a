/*
 * Holds one row of the event list: collection time and reason, type, severity, place, description,
 * suggested handling, time of occurrence, collector, and the record and collection ids.
 */
package pams.function.xatl.datacollection.bean;

/**
 * 登记事件列表的一行
 * 由 JDBCSession 按列别名反射填入本类自己声明的同名字段（不找父类），字段名须与 SQL 别名一致、为 String
 */
public class DataCollectionCaseInfo extends DataCollectionPolicyInfo {
    /**
     * Each column field is declared in this class and not inherited, because the row filling looks
     * only at this class's own fields. There is no remark or attachment field here, so an alias
     * named remark has nothing to fill.
     */
    private String id;//记录编号
    private String createTime;//采集时间
    private String collectReason;//采集原因
    private String caseType;//事件类型
    private String degree;//严重程度
    private String localtion;//事件地点
    /**
     * Matching is by name, so the position of a field in this list has no effect on which alias
     * fills it.
     */
    private String collectId;//采集编号（t_collect_general）
    private String localtionDetail;//详细地点
    private String description;//事件描述
    private String suggest;//处理意见
    private String caseTime;//发生时间
    private String collecterId;//采集人编号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCollectReason() {
        return collectReason;
    }

    public void setCollectReason(String collectReason) {
        this.collectReason = collectReason;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getLocaltion() {
        return localtion;
    }

    public void setLocaltion(String localtion) {
        this.localtion = localtion;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getLocaltionDetail() {
        return localtionDetail;
    }

    public void setLocaltionDetail(String localtionDetail) {
        this.localtionDetail = localtionDetail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getCaseTime() {
        return caseTime;
    }

    public void setCaseTime(String caseTime) {
        this.caseTime = caseTime;
    }

    public String getCollecterId() {
        return collecterId;
    }

    public void setCollecterId(String collecterId) {
        this.collecterId = collecterId;
    }
}
