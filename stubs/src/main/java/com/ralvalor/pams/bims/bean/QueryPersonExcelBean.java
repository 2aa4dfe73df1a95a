/*
 * 平台替身（stand-in）：替代平台的人员导出查询条件 com.ralvalor.pams.bims.bean.QueryPersonExcelBean。
 */
package com.ralvalor.pams.bims.bean;

public class QueryPersonExcelBean {

    private String code;
    private String identifier;
    private String name;
    private String mobile;
    private String position;
    private String police;
    private String clientLoginTime;
    private String depId;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getPolice() { return police; }
    public void setPolice(String police) { this.police = police; }
    public String getClientLoginTime() { return clientLoginTime; }
    public void setClientLoginTime(String clientLoginTime) { this.clientLoginTime = clientLoginTime; }
    public String getDepId() { return depId; }
    public void setDepId(String depId) { this.depId = depId; }
}
