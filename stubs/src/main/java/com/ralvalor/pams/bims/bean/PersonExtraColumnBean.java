/*
 * 平台替身（stand-in）：替代平台的人员扩展字段 com.ralvalor.pams.bims.bean.PersonExtraColumnBean（以 JSON 存在 PersonExtra.data）。
 */
package com.ralvalor.pams.bims.bean;

public class PersonExtraColumnBean {

    private String name;
    private String value;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
