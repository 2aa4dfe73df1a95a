package pams.function.xatl.metting.dao;

import com.ralvalor.pams.common.util.Page;

import java.util.List;
import java.util.Map;

import pams.function.xatl.metting.bean.QueryMeetAdminBean;
import pams.function.xatl.metting.entity.MeetingAdmin;

public interface MeetAdminDao {

    /**
     * 新增管理员
     *
     * @param meetingAdmin
     */
    void addMeetAdmin(MeetingAdmin meetingAdmin);

    /**
     * 获取可管理范围的人员
     *
     * @param queryMeetAdminBean
     * @param page
     * @return
     */
    List<Map<String, Object>> getMemberList(QueryMeetAdminBean queryMeetAdminBean, Page page);

    /**
     * 删除管理员
     *
     * @param personId
     * @param creator
     */
    void deleteMeetAdmin(String personId, String creator);

    /**
     * 查询管理员
     *
     * @param adminId
     * @return
     */
    MeetingAdmin getMeetAdmin(String adminId);

    /**
     * 获取管理员可管理人员数量
     *
     * @param personId
     * @return
     */
    int getAdminMemberCount(String personId);
}
