/*
 * Adds to MeetingAdminMember a memberIds string of selected ids, which MeetAdminController strips
 * of its first and last character before saving.
 */
package pams.function.xatl.metting.bean;

import pams.function.xatl.metting.entity.MeetingAdminMember;

public class MeetAdminMemberInputBean extends MeetingAdminMember{
    private String memberIds;

    public String getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(String memberIds) {
        this.memberIds = memberIds;
    }
}
