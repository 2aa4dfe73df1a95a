/*
 * Serializable response row for a person: id and name plus a follow flag, the last report date as
 * text and an update flag. The flags are Boolean wrappers, so a field left unset is null rather
 * than false, and readers must handle that.
 */
package pams.function.xatl.workreport.bean;

import java.io.Serializable;

/**
 * 管辖人员：是否已关注、最后汇报日期（MM-dd）、是否有更新
 */
public class EmployeeResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private Boolean isFollow;
    private String finalReportDate;
    private Boolean isUpdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(Boolean isFollow) {
        this.isFollow = isFollow;
    }

    public String getFinalReportDate() {
        return finalReportDate;
    }

    public void setFinalReportDate(String finalReportDate) {
        this.finalReportDate = finalReportDate;
    }

    public Boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(Boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
}
