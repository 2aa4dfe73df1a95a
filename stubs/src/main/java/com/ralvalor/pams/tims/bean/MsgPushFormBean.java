/*
 * 平台替身（stand-in）：替代平台的推送表单 com.ralvalor.pams.tims.bean.MsgPushFormBean（由 JSON 读入）。
 */
package com.ralvalor.pams.tims.bean;

public class MsgPushFormBean {

    private String toId;
    private String toDepId;
    private String from;
    private String title;
    private String messageSource;
    private String cache;
    private String single;

    public String getToId() { return toId; }
    public void setToId(String toId) { this.toId = toId; }
    public String getToDepId() { return toDepId; }
    public void setToDepId(String toDepId) { this.toDepId = toDepId; }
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
