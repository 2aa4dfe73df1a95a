/*
 * 平台替身（stand-in）：替代平台的部门查询条件 com.ralvalor.pams.bims.bean.QueryDepBean。
 */
package com.ralvalor.pams.bims.bean;

public class QueryDepBean {

    private String id;
    private String name;
    private String code;
    private String isContain;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getIsContain() { return isContain; }
    public void setIsContain(String isContain) { this.isContain = isContain; }
}
