/*
 * 平台替身（stand-in）：替代平台的应用通知 com.ralvalor.pams.tims.bean.AppNoticeBean。
 */
package com.ralvalor.pams.tims.bean;

public class AppNoticeBean {

    private String appId;
    private String appName;
    private String packageName;
    private String version;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
}
