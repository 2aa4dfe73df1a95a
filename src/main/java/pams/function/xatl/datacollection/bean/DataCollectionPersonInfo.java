/*
 * Holds one row of the registered-person list: the collection metadata (record id, time, reason,
 * collection and collector ids) and the person's identity, address and phone, all as text. The
 * collecting officer's code, name and department are not declared here. They are inherited from
 * DataCollectionPolicyInfo, so one object carries both the person row and the officer who
 * collected it. There is no logic: each getter returns its field unchanged and each setter
 * overwrites it, null included.
 */
package pams.function.xatl.datacollection.bean;

/**
 * 登记人员列表的一行
 * 由 JDBCSession 按列别名反射填入本类自己声明的同名字段（不找父类），字段名须与 SQL 别名一致、为 String
 */
public class DataCollectionPersonInfo extends DataCollectionPolicyInfo {
    /**
     * Identifies this registration row. It is distinct from collectId, which points at the general
     * collection record.
     */
    private String id;//记录编号
    /**
     * Kept as text rather than a Date, so no parsing or format check happens here.
     */
    private String createTime;//采集时间
    private String collectReason;//采集原因
    private String name;//姓名
    private String sex;//性别
    /**
     * Plain String, with no length or checksum validation on set.
     */
    private String identity;//身份证号
    private String originAddress;//户籍地址
    private String originAddressDetail;//户籍详细地址
    private String contactPhone;//联系电话
    private String collectId;//采集编号（t_collect_general）
    /**
     * Sits beside the inherited officer fields, but nothing in this class ties this id to those
     * values.
     */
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public void setOriginAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    public String getOriginAddressDetail() {
        return originAddressDetail;
    }

    public void setOriginAddressDetail(String originAddressDetail) {
        this.originAddressDetail = originAddressDetail;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getCollecterId() {
        return collecterId;
    }

    public void setCollecterId(String collecterId) {
        this.collecterId = collecterId;
    }
}
