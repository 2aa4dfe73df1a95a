/*
 * 平台替身（stand-in）：替代平台的人员导入行 com.ralvalor.pams.bims.bean.ImpPersonExcelBean（按编号判等）。
 */
package com.ralvalor.pams.bims.bean;

public class ImpPersonExcelBean {

    private String code;
    private String name;
    private String sex;
    private String identifier;
    private String i_dep_code;
    private String police;
    private String position;
    private String i_mobile;
    private String personType;
    private String deviceType;
    private String terminalType;
    private String terminalBrand;
    private String terminalName;
    private String terminalOs;
    private String commType;
    private String cardName;
    private String useType;
    private String errorMsg;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getI_dep_code() { return i_dep_code; }
    public void setI_dep_code(String i_dep_code) { this.i_dep_code = i_dep_code; }
    public String getPolice() { return police; }
    public void setPolice(String police) { this.police = police; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getI_mobile() { return i_mobile; }
    public void setI_mobile(String i_mobile) { this.i_mobile = i_mobile; }
    public String getPersonType() { return personType; }
    public void setPersonType(String personType) { this.personType = personType; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getTerminalType() { return terminalType; }
    public void setTerminalType(String terminalType) { this.terminalType = terminalType; }
    public String getTerminalBrand() { return terminalBrand; }
    public void setTerminalBrand(String terminalBrand) { this.terminalBrand = terminalBrand; }
    public String getTerminalName() { return terminalName; }
    public void setTerminalName(String terminalName) { this.terminalName = terminalName; }
    public String getTerminalOs() { return terminalOs; }
    public void setTerminalOs(String terminalOs) { this.terminalOs = terminalOs; }
    public String getCommType() { return commType; }
    public void setCommType(String commType) { this.commType = commType; }
    public String getCardName() { return cardName; }
    public void setCardName(String cardName) { this.cardName = cardName; }
    public String getUseType() { return useType; }
    public void setUseType(String useType) { this.useType = useType; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }

}
