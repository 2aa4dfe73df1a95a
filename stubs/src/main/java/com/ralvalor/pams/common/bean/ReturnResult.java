/*
 * 平台替身（stand-in）：替代平台的操作结果 com.ralvalor.pams.common.bean.ReturnResult，由控制器序列化为 JSON。
 */
package com.ralvalor.pams.common.bean;

public class ReturnResult {

    private String rtnCode;
    private String rtnMsg;
    private Object data;

    public String getRtnCode() {
        return rtnCode;
    }

    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }

    public String getRtnMsg() {
        return rtnMsg;
    }

    public void setRtnMsg(String rtnMsg) {
        this.rtnMsg = rtnMsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
