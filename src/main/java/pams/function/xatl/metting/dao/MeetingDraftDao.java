package pams.function.xatl.metting.dao;

import com.ralvalor.pams.common.util.Page;

import java.util.List;

import pams.function.xatl.metting.bean.QueryMeetBean;
import pams.function.xatl.metting.entity.MeetingDraft;
import pams.function.xatl.metting.entity.MeetingMember;

public interface MeetingDraftDao {

    /**
     * 查询会议草稿箱
     *
     * @param queryMeetBean
     * @param page
     * @return
     */
    List<MeetingMember> getMeetMemberDraftList(QueryMeetBean queryMeetBean, Page page);

    /**
     * 创建会议草稿
     *
     * @param meetingDraft
     */
    String addMeetDraft(MeetingDraft meetingDraft);

    /**
     * 修改会议草稿
     *
     * @param meetingDraft
     */
    String updateMeetDraft(MeetingDraft meetingDraft);

    /**
     * 查找草稿
     *
     * @param draftId
     * @return
     */
    MeetingDraft getMeetDraftInfo(String draftId);

    /**
     * 删除草稿
     *
     * @param meetingDraft
     */
    void deleteMeetDraft(MeetingDraft meetingDraft);

}
