/*
 * Adds to MeetingAdmin a personIds string of selected ids, which MeetAdminController strips of its
 * first and last character before saving.
 */
package pams.function.xatl.metting.bean;

import pams.function.xatl.metting.entity.MeetingAdmin;

public class MeetAdminInputBean extends MeetingAdmin {
    private String personIds;

    public String getPersonIds() {
        return personIds;
    }

    public void setPersonIds(String personIds) {
        this.personIds = personIds;
    }
}
