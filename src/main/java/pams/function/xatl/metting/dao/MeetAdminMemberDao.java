package pams.function.xatl.metting.dao;

import pams.function.xatl.metting.entity.MeetingAdminMember;

public interface MeetAdminMemberDao {

    /**
     * 新增管理范围成员
     *
     * @param meetingAdminMember
     */
    void addMeetAdminMember(MeetingAdminMember meetingAdminMember);

    /**
     * 删除管理范围成员
     *
     * @param creator
     * @param personId
     */
    void deleteMeetAdminMember(String creator, String personId);

    /**
     * 获取成员可管理人数
     *
     * @param personId
     * @return
     */
    int getMeetingAdminMemberCount(String personId);

    /**
     * 判断用户是否有权限管理
     *
     * @param personId
     * @return
     */
    int isUserHasPower(String personId);
}
