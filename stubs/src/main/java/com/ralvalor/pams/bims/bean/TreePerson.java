/*
 * 平台替身（stand-in）：替代平台的人员树节点 com.ralvalor.pams.bims.bean.TreePerson（按列 id、name、dep_id、code、person_type、mobile、flag、order_field 填入）。
 */
package com.ralvalor.pams.bims.bean;

public class TreePerson {

    private String id;
    private String name;
    private String depId;
    private String code;
    private String personType;
    private String mobile;
    private String flag;
    private Long orderField;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDepId() { return depId; }
    public void setDepId(String depId) { this.depId = depId; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getPersonType() { return personType; }
    public void setPersonType(String personType) { this.personType = personType; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public Long getOrderField() { return orderField; }
    public void setOrderField(Long orderField) { this.orderField = orderField; }
}
