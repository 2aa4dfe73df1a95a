/*
 * Plain serializable pair linking an administrator id to the id of a person they manage, with no
 * persistence mapping, validation or declared serialVersionUID.
 */
package pams.function.xatl.workreport.bean;

import java.io.Serializable;

/**
 * @Description: 管理员关系表
 */
public class WorkReportAdminRelBean implements Serializable {
    private String adminId;//管理员id
    private String personId;//被管理人id

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
