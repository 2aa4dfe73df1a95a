/*
 * 平台替身（stand-in）：替代平台的同步查询参数 com.ralvalor.pams.sso.bean.SynQueryParam。
 */
package com.ralvalor.pams.sso.bean;

public class SynQueryParam {

    private String lastTime;
    private String endLastTime;
    private String code;
    private String cardNo;
    private String id;

    public String getLastTime() { return lastTime; }
    public void setLastTime(String lastTime) { this.lastTime = lastTime; }
    public String getEndLastTime() { return endLastTime; }
    public void setEndLastTime(String endLastTime) { this.endLastTime = endLastTime; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
