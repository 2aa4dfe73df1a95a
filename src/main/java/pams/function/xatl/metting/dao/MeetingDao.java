package pams.function.xatl.metting.dao;

import com.ralvalor.pams.common.util.Page;

import java.util.List;
import java.util.Map;

import pams.function.xatl.metting.bean.QueryMeetBean;
import pams.function.xatl.metting.entity.Meeting;
import pams.function.xatl.metting.entity.MeetingMember;

public interface MeetingDao {

    /**
     * 查询会议通知
     *
     * @param queryMeetBean
     * @param page
     * @return
     */
    List<MeetingMember> getMeetMemberList(QueryMeetBean queryMeetBean, Page page);

    /**
     * 获取草稿列表
     *
     * @param queryMeetBean
     * @param page
     * @return
     */
    List<Meeting> getMeetDraftList(QueryMeetBean queryMeetBean, Page page);

    /**
     * 查询发布会议
     *
     * @param queryMeetBean
     * @param page
     * @return
     */
    List<Meeting> getWebMeetList(QueryMeetBean queryMeetBean, Page page);

    /**
     * 获取已发布会议人员id
     *
     * @param meetingId
     * @return
     */
    List<Map<String, String>> getWebPublish(String meetingId);

    /**
     * 新增会议
     *
     * @param meeting
     * @return
     */
    String addMeet(Meeting meeting);

    /**
     * 根据sql新增会议
     *
     * @param meeting
     * @return
     */
    String addMeetBySql(Meeting meeting);

    /**
     * 修改会议
     *
     * @param meeting
     */
    void updateMeet(Meeting meeting);

    /**
     * 根据id删除会议
     *
     * @param meeting
     */
    void deleteMeet(Meeting meeting);

    /**
     * 会议消息数量统计
     *
     * @param personId
     * @param opType
     * @return
     */
    int getCountMeeting(String personId, int opType);

    /**
     * 获取会议详情
     *
     * @param meetingId
     * @return
     */
    Meeting getMeetInfo(String meetingId);

    /**
     * 获取根部门
     *
     * @return
     */
    List<Map<String, String>> getRootDept();

    /**
     * 获取全部部门
     *
     * @return
     */
    List<Map<String, String>> getAllDept();

    /**
     * 获取可管理人员
     *
     * @param personId 用户id
     * @param search   非空时，判断是否为纯数字
     * @return
     */
    List<Map<String, String>> getControlUser(String personId, String search);

    /**
     * 获取部门下人员
     *
     * @param deptId 部门id
     * @param search 帐号或工号
     * @return
     */
    List<Map<String, String>> getUser(String deptId, String search);

    /**
     * 获取全部人员
     *
     * @param search 帐号或工号
     * @return
     */
    List<Map<String, String>> getAllUser(String search);

    /**
     * 获取创建类型会议的发布人人员
     *
     * @param userId
     * @param search
     * @return
     */
    List<Map<String, Object>> getAdminUser(String userId, String search);

    /**
     * 获取创建类型会议的参会人员(台内公开)
     *
     * @param userId
     * @param search
     * @return
     */
    List<Map<String, Object>> getAdminMemberUser(String userId, String search);

    /**
     * 获取创建类型会议的参会人员(管理范围)
     *
     * @param userId
     * @param search
     * @param meetingId
     * @return
     */
    List<Map<String, Object>> getAdminMemberUserToCheck(String userId, String search, String meetingId);

}
