/*
 * Lists member rows joined to draft meetings, and creates, updates, fetches and deletes
 * MeetingDraft entities through BaseDao. The list query follows the same pattern of SQL text plus
 * a parallel parameter list, with a count query wrapping the select for paging.
 */
package pams.function.xatl.metting.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pams.function.xatl.metting.bean.QueryMeetBean;
import pams.function.xatl.metting.dao.MeetingDraftDao;
import pams.function.xatl.metting.entity.MeetingDraft;
import pams.function.xatl.metting.entity.MeetingMember;
import pams.function.xatl.metting.util.DateUtils;
import pams.function.xatl.metting.util.MeetingConstants;

@Repository
public class MeetingDraftDaoImpl implements MeetingDraftDao {

	@Autowired
	private BaseDao baseDao;

	/**
	 * Returns a page of member rows joined to drafts, copying the draft's columns into each
	 * MeetingMember, with meet.id aliased to meetId. An empty user id removes the member filter,
	 * and no ORDER BY is applied, so row order is left to the database.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<MeetingMember> getMeetMemberDraftList(QueryMeetBean queryMeetBean, Page page) {

		StringBuffer sb = new StringBuffer(
			" SELECT member.id,meet.id  \"meetId\", meet.title, meet.startTime,meet.endTime,meet.place, meet.content,meet.isImportant,meet.pubStatus,meet.creator,meet.createTime,meet.updateTime ,member.isRead")
			.append(" FROM t_xatl_meeting_member member LEFT JOIN t_xatl_meetingdraft meet ON member.meetId=meet.id WHERE 1=1");

		List<Object> list = new ArrayList<Object>();

		if (StringUtils.isNotEmpty(queryMeetBean.getUserId())) {
			/* 会议成员ID */
			sb.append(" AND member.member=?");
			list.add(queryMeetBean.getUserId());
		}

		if (StringUtils.isNotEmpty(queryMeetBean.getTitle())) {
			/* 标题 */
			sb.append(" AND meet.title LIKE ?");
			list.add("%" + queryMeetBean.getTitle() + "%");
		}

		if (StringUtils.isNotEmpty(queryMeetBean.getStartTimeStr())) {
			sb.append(" AND meet.createTime >= ?");
			list.add(DateUtils.parseDate(queryMeetBean.getStartTimeStr()));
		}

		if (StringUtils.isNotEmpty(queryMeetBean.getEndTimeStr())) {
			sb.append(" AND meet.createTime <= ?");
			list.add(DateUtils.parseDate(queryMeetBean.getEndTimeStr()));
		}

		/* 未发布的会议 */
		sb.append(" and member.pubStatus=?");
		// The draft test reads the member row's own pubStatus and is appended last, so its value
		// must stay at the end of the list.
		list.add(MeetingConstants.PUBSTATUS_DRAFT);

		String selectCount = "select count(*) from (" + sb.toString() + ")";

		return baseDao.getListBySQL(selectCount, sb.toString(), list.toArray(), page, MeetingMember.class);

	}

	/**
	 * Stamps both timestamps, then returns the id from BaseDao.create cast to String.
	 */
	@Override
	public String addMeetDraft(MeetingDraft meetingDraft) {
		meetingDraft.setCreateTime(new Date());
		meetingDraft.setUpdateTime(new Date());
		Serializable id = (Serializable) baseDao.create(meetingDraft);

		return (String)id;
	}

	/**
	 * Refreshes updateTime, runs the update and always returns null.
	 */
	@Override
	public String updateMeetDraft(MeetingDraft meetingDraft) {
		meetingDraft.setUpdateTime(new Date());
	baseDao.update(meetingDraft);
		return null;
	}

	@Override
	public MeetingDraft getMeetDraftInfo(String id) {
		return (MeetingDraft) baseDao.getObjectById(MeetingDraft.class, id);
		}

	@Override
	public void deleteMeetDraft(MeetingDraft meetingDraft) {
		baseDao.delete(meetingDraft);
	}
}
