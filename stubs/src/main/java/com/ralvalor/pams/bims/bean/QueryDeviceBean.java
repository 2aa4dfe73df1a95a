/*
 * 平台替身（stand-in）：替代平台的设备（卡）表单 com.ralvalor.pams.bims.bean.QueryDeviceBean。
 */
package com.ralvalor.pams.bims.bean;

public class QueryDeviceBean {

    private String type;
    private String terminalBrand;
    private String terminalName;
    private String terminalOs;
    private String terminalType;
    private String cardName;
    private String commType;
    private String useType;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTerminalBrand() { return terminalBrand; }
    public void setTerminalBrand(String terminalBrand) { this.terminalBrand = terminalBrand; }
    public String getTerminalName() { return terminalName; }
    public void setTerminalName(String terminalName) { this.terminalName = terminalName; }
    public String getTerminalOs() { return terminalOs; }
    public void setTerminalOs(String terminalOs) { this.terminalOs = terminalOs; }
    public String getTerminalType() { return terminalType; }
    public void setTerminalType(String terminalType) { this.terminalType = terminalType; }
    public String getCardName() { return cardName; }
    public void setCardName(String cardName) { this.cardName = cardName; }
    public String getCommType() { return commType; }
    public void setCommType(String commType) { this.commType = commType; }
    public String getUseType() { return useType; }
    public void setUseType(String useType) { this.useType = useType; }
}
