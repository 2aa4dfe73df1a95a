/*
 * Manages the member rows that link people to meetings: creating them, deleting one creator's rows
 * for a meeting, listing members with their names and read state, and marking a meeting as read
 * for one member. Deletion and the read-status change run parameterised SQL through
 * BaseDao.updateBySql.
 */
package pams.function.xatl.metting.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pams.function.xatl.metting.dao.MeetingMemberDao;
import pams.function.xatl.metting.entity.MeetingMember;
import pams.function.xatl.metting.util.MeetingConstants;

@Repository
public class MeetingMemberDaoImpl implements MeetingMemberDao {

	@Autowired
	private BaseDao baseDao;

	/**
	 * Stamps both timestamps before create and always returns null.
	 */
	@Override
	public String addMeetingMember(MeetingMember meetingMember) {
		meetingMember.setCreateTime(new Date());
		meetingMember.setUpdateTime(new Date());
		baseDao.create(meetingMember);
		
		return null;
	}

	@Override
	public void deleteMeetingMember(String meetId,String creator) {
		StringBuffer sb = new StringBuffer(" DELETE from t_xatl_meeting_member  member where 1=1  ");

		// Runs only when both meetId and creator are non-empty; otherwise nothing is deleted,
		// since the bare where 1=1 would match every row.
		if(StringUtils.isNotEmpty(meetId) && StringUtils.isNotEmpty(creator)){
			List<Object> list = new ArrayList<Object>();
			sb.append("AND meetId=? ");
			list.add(meetId);
			sb.append("  AND creator=?");
			list.add(creator);
			baseDao.updateBySql(sb.toString(), list.toArray());
		}
	}
	
	/**
	 * Lists the members of meetings with the given pubStatus, leaving out each creator's own row,
	 * and joins t_person to supply memberName.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getMeetMember(String meetId, int isRead,int pubStatus) {
		StringBuffer sb = new StringBuffer("SELECT member.member \"member\",member.isRead \"isRead\", person.name \"memberName\" FROM t_xatl_meeting_member member")
				.append(" LEFT JOIN t_xatl_meeting meet ON member.meetId=meet.id ")
				.append(" LEFT JOIN t_person  person ON member.member=person.id WHERE 1=1")
				.append(" AND member.member != member.creator");
				
		List<Object> list = new ArrayList<Object>();
		sb.append(" AND meet.pubStatus=?");
		list.add(pubStatus);
		
		// The read filter applies only to published meetings; for any other status isRead is
		// ignored. An empty meetId drops the meeting filter, so the list spans every meeting with
		// that status.
		if(MeetingConstants.PUBSTATUS_SUCCESS.intValue()==pubStatus){
			sb.append(" AND member.isRead=?");
			list.add(isRead);
		}
		
		if(StringUtils.isNotEmpty(meetId)){
			sb.append(" AND meet.id=?");
			list.add(meetId);
		}
		
		return baseDao.getListBySQL(sb.toString(),list.toArray(), Map.class);
	}

	@Override
	public void updateMemberReadStatus(String id, String userId) {
		
		// id is the meeting id. userId must contain a non-whitespace character, while id only
		// needs to be non-empty.
		if(StringUtils.isNotEmpty(id) && StringUtils.isNotBlank(userId)){
			StringBuffer sb = new StringBuffer("UPDATE t_xatl_meeting_member member SET member.isRead= ? ");
			sb.append(" WHERE 1=1 AND member.meetId=? AND member.member=? ");
			List<Object> list = new ArrayList<Object>();
			
			list.add(MeetingConstants.READ_MEETING);
			list.add(id);
			list.add(userId);
			baseDao.updateBySql(sb.toString(), list.toArray());
		}
		
	}

}
