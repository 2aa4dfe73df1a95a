/*
 * 平台替身（stand-in）：替代平台的人员导出行 com.ralvalor.pams.bims.entity.PersonExcel（t_person 的列按名填入）。
 */
package com.ralvalor.pams.bims.entity;

import java.util.Date;

public class PersonExcel {

    private String id;
    private String code;
    private String name;
    private String identifier;
    private String mobile;
    private String position;
    private String police;
    private String depId;
    private String flag;
    private Date loginTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getPolice() { return police; }
    public void setPolice(String police) { this.police = police; }
    public String getDepId() { return depId; }
    public void setDepId(String depId) { this.depId = depId; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public Date getLoginTime() { return loginTime; }
    public void setLoginTime(Date loginTime) { this.loginTime = loginTime; }
}
