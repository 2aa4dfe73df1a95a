/*
 * Holds one row of the registered-vehicle list: collection metadata, plate type and number, owner,
 * brand, factory time, state, colour and phone, all as text. Through DataCollectionPolicyInfo,
 * each row also carries the collecting officer's code, name and department. It has the same fields
 * as DataCollectionVehicleDetail minus remark and the attachment, so a list row never carries
 * attachment data. Accessors only store and return values.
 */
package pams.function.xatl.datacollection.bean;

/**
 * 登记车辆列表的一行
 * 由 JDBCSession 按列别名反射填入本类自己声明的同名字段（不找父类），字段名须与 SQL 别名一致、为 String
 */
public class DataCollectionVehicleInfo extends DataCollectionPolicyInfo {
    /**
     * Record id of this vehicle registration. The general collection record is referenced
     * separately through collectId.
     */
    private String id;//记录编号
    /**
     * Kept as text, so no date parsing or format check happens here.
     */
    private String createTime;//采集时间
    private String collectReason;//采集原因
    private String cardType;//号牌种类
    /**
     * Only the number part of the plate; the plate kind is in cardType.
     */
    private String cardNumber;//号牌号码
    private String vehicleOwner;//机动车所有人
    private String vehicleBrand;//车辆品牌
    private String vehicleFactoryTime;//出厂时间
    private String vehicleState;//车辆状态
    private String vehicleColor;//车辆颜色
    private String contactPhone;//联系电话
    private String collectId;//采集编号（t_collect_general）
    /**
     * Officer id for this record. The inherited officer fields are separate, and nothing here ties
     * them to this id.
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

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getVehicleOwner() {
        return vehicleOwner;
    }

    public void setVehicleOwner(String vehicleOwner) {
        this.vehicleOwner = vehicleOwner;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleFactoryTime() {
        return vehicleFactoryTime;
    }

    public void setVehicleFactoryTime(String vehicleFactoryTime) {
        this.vehicleFactoryTime = vehicleFactoryTime;
    }

    public String getVehicleState() {
        return vehicleState;
    }

    public void setVehicleState(String vehicleState) {
        this.vehicleState = vehicleState;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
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
