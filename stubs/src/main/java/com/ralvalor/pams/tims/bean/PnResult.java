/*
 * 平台替身（stand-in）：替代平台的推送应答 com.ralvalor.pams.tims.bean.PnResult（state 为 1 表示失败）。
 */
package com.ralvalor.pams.tims.bean;

public class PnResult {

    private int state;
    private String msg;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
