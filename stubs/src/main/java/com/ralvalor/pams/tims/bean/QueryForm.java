/*
 * 平台替身（stand-in）：替代平台的推送记录查询条件 com.ralvalor.pams.tims.bean.QueryForm（日期为 YYYY-MM-DD）。
 */
package com.ralvalor.pams.tims.bean;

public class QueryForm {

    private String title;
    private String context;
    private String receiver;
    private String sender;
    private String startDate;
    private String endDate;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContext() { return context; }
    public void setContext(String context) { this.context = context; }
    public String getReceiver() { return receiver; }
    public void setReceiver(String receiver) { this.receiver = receiver; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
}
