/*
 * 平台替身（stand-in）：替代平台的人员身份记录 com.ralvalor.pams.syn.entity.MDPAndPolice
 * （按身份证号或编号查到的人员 id）。
 */
package com.ralvalor.pams.syn.entity;

public class MDPAndPolice {

    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
