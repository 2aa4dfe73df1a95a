/*
 * Serializable carrier describing a followed account: its id, name and avatar URL, an isUpdate
 * flag and a final report date kept as a plain string.
 */
package pams.function.xatl.workreport.bean;

import java.io.Serializable;

public class AccountFollowReponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private String followAccountId;
    private String followAccountName;
    private String followAccountAvatarUrl;
    /**
     * Being a Boolean, this can be null as well as true or false. Both getUpdate/setUpdate and
     * getIsUpdate/setIsUpdate read and write this one field, so either property name reaches the
     * same value.
     */
    private Boolean isUpdate; //工作日报：是否是最新版本，true为最新版本，false为旧版本
    /**
     * Stored as a String with no format checks here, so callers decide the date format.
     */
    private String finalReportDate;

    public String getFollowAccountId() {
        return followAccountId;
    }

    public void setFollowAccountId(String followAccountId) {
        this.followAccountId = followAccountId;
    }

    public Boolean getUpdate() {
        return isUpdate;
    }

    public void setUpdate(Boolean update) {
        isUpdate = update;
    }

    public String getFollowAccountName() {
        return followAccountName;
    }

    public void setFollowAccountName(String followAccountName) {
        this.followAccountName = followAccountName;
    }

    public String getFollowAccountAvatarUrl() {
        return followAccountAvatarUrl;
    }

    public void setFollowAccountAvatarUrl(String followAccountAvatarUrl) {
        this.followAccountAvatarUrl = followAccountAvatarUrl;
    }

    public Boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(Boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getFinalReportDate() {
        return finalReportDate;
    }

    public void setFinalReportDate(String finalReportDate) {
        this.finalReportDate = finalReportDate;
    }
}
