package pams.function.xatl.metting.dao;

import java.util.List;
import java.util.Map;

import pams.function.xatl.metting.entity.MeetingMember;

public interface MeetingMemberDao {

    /**
     * 新增会议消息
     *
     * @param meetingMember
     */
    String addMeetingMember(MeetingMember meetingMember);

    /**
     * 删除会议消息
     *
     * @param meetingId
     * @param personId
     */
    void deleteMeetingMember(String meetingId, String personId);

    /**
     * 获取会议统计情况
     *
     * @param meetingId
     * @param pageSize
     * @param pageNo
     * @return
     */
    List<Map<String, Object>> getMeetMember(String meetingId, int pageSize, int pageNo);

    /**
     * 记录创建人读取状态
     * @param meetingId
     * @param personId
     */
    void updateMemberReadStatus(String meetingId, String personId);
}
