/*
 * 平台替身（stand-in）：替代平台的查询表单 com.ralvalor.pams.report.bean.QueryForm。
 */
package com.ralvalor.pams.report.bean;

public class QueryForm {

    private String depId;
    private String ctlDepStr;
    private String operateDateFrom;
    private String name;

    public String getDepId() { return depId; }
    public void setDepId(String depId) { this.depId = depId; }
    public String getCtlDepStr() { return ctlDepStr; }
    public void setCtlDepStr(String ctlDepStr) { this.ctlDepStr = ctlDepStr; }
    public String getOperateDateFrom() { return operateDateFrom; }
    public void setOperateDateFrom(String operateDateFrom) { this.operateDateFrom = operateDateFrom; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
