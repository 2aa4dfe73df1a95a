/*
 * 平台替身（stand-in）：替代平台的部门树节点 com.ralvalor.pams.bims.bean.TreeDep（按列 ID、CODE、PARENT_ID、NAME、FLAG、ORDER_FIELD 填入）。
 */
package com.ralvalor.pams.bims.bean;

public class TreeDep {

    private String id;
    private String code;
    private String parentId;
    private String name;
    private String flag;
    private Long orderField;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public Long getOrderField() { return orderField; }
    public void setOrderField(Long orderField) { this.orderField = orderField; }
}
