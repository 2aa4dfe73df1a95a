/*
 * 平台替身（stand-in）：替代平台的推送请求 com.ralvalor.pams.tims.bean.PnRequestBean（to 为接收方 IMEI 的 MD5 列表）。
 */
package com.ralvalor.pams.tims.bean;

public class PnRequestBean {

    private String to;
    private String from;
    private String title;
    private String messageSource;
    private String cache;
    private String single;

    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMessageSource() { return messageSource; }
    public void setMessageSource(String messageSource) { this.messageSource = messageSource; }
    public String getCache() { return cache; }
    public void setCache(String cache) { this.cache = cache; }
    public String getSingle() { return single; }
    public void setSingle(String single) { this.single = single; }
}
