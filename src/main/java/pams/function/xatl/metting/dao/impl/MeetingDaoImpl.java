/*
 * Reads and writes meetings and their member lists through the shared BaseDao, and builds the
 * person and department lists used to choose whom an administrator may invite. List queries are
 * built as SQL text alongside a parallel parameter list: each appended condition with a
 * placeholder is followed by exactly one add in the same order, so the two must always be changed
 * together. Paged queries hand BaseDao both the select and a count that wraps that same select, so
 * one parameter array fits both. Single-entity writes use the BaseDao entity methods, while
 * addMeetBySql and getCountMeeting run raw SQL.
 */
package pams.function.xatl.metting.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pams.function.xatl.metting.bean.QueryMeetBean;
import pams.function.xatl.metting.dao.MeetingDao;
import pams.function.xatl.metting.entity.Meeting;
import pams.function.xatl.metting.entity.MeetingMember;
import pams.function.xatl.metting.util.DateUtils;
import pams.function.xatl.metting.util.MeetingConstants;

@Repository
public class MeetingDaoImpl implements MeetingDao {

	@Autowired
	private BaseDao baseDao;

	/**
	 * Returns one page of the user's member rows for published meetings, newest update first. The
	 * title matches anywhere in the text, and the two date strings bound createTime inclusively at
	 * both ends.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<MeetingMember> getMeetMemberList(QueryMeetBean queryMeetBean, Page page) {

		// The user id is bound without an emptiness check, so a null id yields member=NULL, which
		// matches no rows.
		String userId = queryMeetBean.getUserId();
		StringBuilder sb = new StringBuilder(
				"SELECT member.*  FROM t_xatl_meeting_member member LEFT JOIN t_xatl_meeting meet ON member.meetId=meet.id WHERE 1=1");
		List<Object> list = new ArrayList<Object>();

		/* 会议成员ID */
		sb.append("  AND member.member=?");
		list.add(userId);

		/* 已经发布成功的会议 */
		sb.append(" AND meet.pubStatus=?");
		// Requiring meet.pubStatus drops member rows whose meeting is missing, because a null
		// pubStatus never equals the constant; the LEFT JOIN therefore behaves like an inner join.
		list.add(MeetingConstants.PUBSTATUS_SUCCESS);

		if (StringUtils.isNotEmpty(queryMeetBean.getTitle())) {
			/* 标题 */
			sb.append(" AND meet.title LIKE ?");
			// Example: the title plan binds %plan%, which matches a title such as Q3 planning.
			list.add("%" + queryMeetBean.getTitle() + "%");
		}

		if (StringUtils.isNotEmpty(queryMeetBean.getStartTimeStr())) {
			sb.append(" AND meet.createTime >= ?");
			// The date is parsed in Java by DateUtils and bound as a Date, whereas getWebMeetList
			// binds the raw string and converts it in SQL.
			list.add(DateUtils.parseDate(queryMeetBean.getStartTimeStr()));
		}

		if (StringUtils.isNotEmpty(queryMeetBean.getEndTimeStr())) {
			sb.append(" AND meet.createTime <= ?");
			list.add(DateUtils.parseDate(queryMeetBean.getEndTimeStr()));
		}

		sb.append(" ORDER BY meet.updateTime DESC ");

		// The count wraps the full select, ORDER BY included, so its placeholders line up exactly
		// with list.toArray().
		String selectCount = "select count(*) from (" + sb.toString() + ")";

		return baseDao.getListBySQL(selectCount, sb.toString(), list.toArray(), page, MeetingMember.class);

	}

	/**
	 * Returns a page of undeleted drafts, newest update first. Unlike getMeetMemberList, an empty
	 * user id drops the creator filter, so every user's drafts are listed.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Meeting> getMeetDraftList(QueryMeetBean queryMeetBean, Page page) {

		String userId = queryMeetBean.getUserId();

		StringBuilder sb = new StringBuilder("select * from t_xatl_meeting meet where 1=1");
		List<Object> list = new ArrayList<Object>();

		// The draft and delete flags are bound first, so their two values must stay at the head of
		// the list.
		sb.append(" and meet.isdraft=? and meet.isDelete=? ");
		list.add(MeetingConstants.ISDRAFT_YES);
		list.add(MeetingConstants.ISDELETE_NO);

		if (StringUtils.isNotEmpty(userId)) {
			sb.append(" and meet.creator=? ");
			list.add(userId);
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
		sb.append(" ORDER BY meet.updateTime DESC ");

		String selectCount = "select count(*) from (" + sb.toString() + ")";

		return baseDao.getListBySQL(selectCount, sb.toString(), list.toArray(), page, Meeting.class);
	}

	/**
	 * Lists meetings the user created, in any status, plus published meetings the user is a member
	 * of, excluding deleted ones, ordered by pubStatus and then by newest update.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Meeting> getWebMeetList(QueryMeetBean queryMeetBean, Page page) {
		// The inner query yields distinct ids because the member LEFT JOIN returns one row per
		// member; joining back on id gives one full row per meeting. Every optional filter below
		// is appended inside this subquery, before the closing text added at the end.
		StringBuilder sb = new StringBuilder(
				"select a.* from T_XATL_MEETING A  join (select distinct meet.id from T_XATL_MEETING meet LEFT JOIN t_xatl_meeting_member member ON member.meetId=meet.id ")
						.append(" where 1=1 and( meet.creator=? or (member.member=? and meet.pubstatus=?)) and meet.isdelete = ?");
		List<Object> list = new ArrayList<Object>();
		// The user id is added twice: once for the creator test and once for the member test.
		list.add(queryMeetBean.getUserId());
		list.add(queryMeetBean.getUserId());
		list.add(MeetingConstants.PUBSTATUS_SUCCESS);
		list.add(MeetingConstants.ISDELETE_NO);
		if (StringUtils.isNotEmpty(queryMeetBean.getTitle())) {

			/* 标题 */
			sb.append(" AND meet.title LIKE ?");
			list.add("%" + queryMeetBean.getTitle() + "%");
		}

		if (StringUtils.isNotEmpty(queryMeetBean.getStartTimeStr())) {
			// Here the date string is bound as text and converted by to_date, so it must follow
			// the yyyy-mm-dd hh24:mi:ss pattern exactly.
			sb.append(" AND meet.createTime >= to_date(?, 'yyyy-mm-dd hh24:mi:ss')");
			list.add(queryMeetBean.getStartTimeStr());
		}

		if (StringUtils.isNotEmpty(queryMeetBean.getEndTimeStr())) {
			sb.append(" AND meet.createTime <= to_date(?, 'yyyy-mm-dd hh24:mi:ss')");
			list.add(queryMeetBean.getEndTimeStr());
		}


		// publishId narrows the results to one creator, such as a code returned by getWebPublish.
		if(StringUtils.isNotEmpty(queryMeetBean.getPublishId())){

			sb.append(" AND meet.creator = ?");
			list.add(queryMeetBean.getPublishId());
		}

		// pubStatus and isImportant filter only when they are non-null, so a value of zero still
		// applies a filter.
		if(queryMeetBean.getPubStatus()!=null){

			sb.append(" AND meet.pubStatus = ?");
			list.add(queryMeetBean.getPubStatus());
		}

		if(queryMeetBean.getIsImportant()!=null){

			sb.append(" AND meet.isImportant = ?");
			list.add(queryMeetBean.getIsImportant());
		}

		// This closes the subquery under the alias B; the sort uses the columns of the outer row
		// A.
		sb.append(")B on a.id=b.id ORDER BY a.pubStatus, a.updateTime DESC");
		String selectCount = "select count(*) from (" + sb.toString() + ")";

		return baseDao.getListBySQL(selectCount, sb.toString(), list.toArray(), page, Meeting.class);
	}


	/**
	 * Returns the distinct creators of the meetings getWebMeetList would show this user before its
	 * optional filters, as maps keyed code (the creator's person id) and name. The name is null
	 * when no t_person row matches, because the person join is a LEFT JOIN.
	 */
	@Override
	public List<Map<String, String>> getWebPublish(String userId) {
		List<Object> list = new ArrayList<Object>();
		list.add(userId);
		list.add(userId);
		list.add(MeetingConstants.PUBSTATUS_SUCCESS);
		list.add(MeetingConstants.ISDELETE_NO);
		// The quoted aliases keep the lower-case and camel-case keys callers read; Oracle would
		// otherwise return unquoted identifiers in upper case.
		String sb  = "select \"personId\" as \"code\" ,person.name \"name\" from " +
				"  (select meet.creator \"personId\" from T_XATL_MEETING meet LEFT JOIN t_xatl_meeting_member member ON member.meetId=meet.id where 1=1" +
				" and( meet.creator=? or (member.member=? and meet.pubstatus=?)) and meet.isdelete = ?" +
				"  group by meet.creator)t left join t_person  person on \"personId\" = person.id";
		return baseDao.getListBySQL(sb, list.toArray() , Map.class);
	}

	/**
	 * Stamps both timestamps with the current time, then returns the id from BaseDao.create cast
	 * to String, so the Meeting id must be a String.
	 */
	@Override
	public String addMeet(Meeting meeting) {
		meeting.setCreateTime(new Date());
		meeting.setUpdateTime(new Date());
		Serializable id = (Serializable) baseDao.create(meeting);
		return (String)id;
	}

	/**
	 * Inserts through raw SQL, replacing each null text field with an empty string and each null
	 * date with the current time. isImportant and pubStatus are bound as given, even when null.
	 */
	@Override
	public String addMeetBySql(Meeting meeting) {
		String sql =
				"	insert into  t_xatl_meeting (id, title, startTime, endTime, place, content, isImportant, pubStatus, creator, createTime, updateTime) values" +
						" (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		List<Object> list = new ArrayList<Object>();
		// A missing id becomes a random UUID with its dashes removed (32 hex characters). That id
		// is only written into the row; the method returns updateBySql's result cast to String.
		list.add(meeting.getId() == null ? UUID.randomUUID().toString().replace("-", "") : meeting.getId());
		list.add(meeting.getTitle() == null ? "" : meeting.getTitle());
		list.add(meeting.getStartTime() == null ? new Date() : meeting.getStartTime());
		list.add(meeting.getEndTime() == null ? new Date() : meeting.getEndTime());
		list.add(meeting.getPlace() == null ? "" : meeting.getPlace());
		list.add(meeting.getContent() == null ? "" : meeting.getContent());
		list.add(meeting.getIsImportant());
		list.add(meeting.getPubStatus());
		list.add(meeting.getCreator() == null ? "" : meeting.getCreator());
		list.add(meeting.getCreateTime() == null ? new Date() : meeting.getCreateTime());
		list.add(meeting.getUpdateTime() == null ? new Date() : meeting.getUpdateTime());
		return (String)baseDao.updateBySql(sql,list.toArray());
	}

	/**
	 * Refreshes updateTime before the update and leaves createTime as the entity holds it.
	 */
	@Override
	public void updateMeet(Meeting meeting) {
		meeting.setUpdateTime(new Date());
		baseDao.update(meeting);
	}

	@Override
	public void deleteMeet(Meeting meeting) {
		baseDao.delete(meeting);
	}

	/**
	 * Counts a meeting's members with the given read flag, leaving out rows where the member is
	 * the creator.
	 */
	@Override
	public int getCountMeeting(String meetId , int isRead) {
		String sql = "SELECT COUNT(member.id) FROM t_xatl_meeting_member member LEFT JOIN t_xatl_meeting meet ON member.meetId=meet.id WHERE 1=1";
		// quotes in the id are doubled so it stays a single SQL literal
		sql = sql+" AND meet.id='"+ StringUtils.replace(meetId, "'", "''") +"' AND member.isRead="+ isRead +" AND member.member != member.creator";

		// Integer.parseInt throws if getSingleValue returns null or non-numeric text.
		return Integer.parseInt(baseDao.getSingleValue(sql));
	}

	@Override
	public Meeting getMeetInfo(String meetId) {
		return (Meeting) baseDao.getObjectById(Meeting.class, meetId);
	}

	/**
	 * Returns top-level organisation departments: flag 0, deptype org, no parent and display_state
	 * 1. The query has no placeholders, so null is passed as the parameters.
	 */
	@Override
	public List<Map<String, String>> getRootDept() {
		String sql ="select t.id \"id\", t.code \"code\",t.name \"name\" ,t.parent_id \"parentId\" from T_DEPARTMENT t where 1=1 and t.flag=0  " +
				" and t.deptype='org'  " +
				"and t.parent_id is null and t.display_state =1";
		return baseDao.getListBySQL(sql , null , Map.class);
	}

	/**
	 * Returns every department with flag 0, of any type or level, including parentId so the caller
	 * can build a tree.
	 */
	@Override
	public List<Map<String, String>> getAllDept() {
		String sql ="select t.id \"id\", t.code \"code\",t.name \"name\" ,t.parent_id \"parentId\" from T_DEPARTMENT t where 1=1 and t.flag=0 ";
		return baseDao.getListBySQL(sql , null , Map.class);
	}

	/**
	 * Lists active persons in the department who are linked as memberid to the given user in
	 * t_xatl_meeting_adminmember.
	 */
	@Override
	public List<Map<String, String>> getControlUser(String userId, String deptId) {
		List<Object> list = new ArrayList<Object>();
		// deptId is added before userId to match the order of the placeholders in the SQL.
		list.add(deptId);
		list.add(userId);
		String sb ="select person.id \"id\",person.code \"code\" ,person.name \"name\", person.dep_id \"deptId\" ,dept.name \"deptName\" " +
				" from T_PERSON  person " +
				" join  t_xatl_meeting_adminmember member on person.id = member.memberid" +
				"   left join t_department dept on person.dep_id = dept.id " +
				"where 1=1 and person.flag=0 and person.dep_id = ? and member.personId=? ";

		return baseDao.getListBySQL(sb , list.toArray() , Map.class);
	}

	/**
	 * Lists every active person in the department, with checked set to 1 if the given user has
	 * them in t_xatl_meeting_adminmember and 0 otherwise. The scalar subquery expects at most one
	 * row per pair.
	 */
	@Override
	public List<Map<String, String>> getUser(String userId, String deptId) {
		List<Object> list = new ArrayList<Object>();
		// userId is bound first because its placeholder sits in the select-list subquery, ahead of
		// the dep_id placeholder.
		list.add(userId);
		list.add(deptId);
		String sb = "  select \"id\" ,\"code\",\"name\",\"deptId\", \"deptName\", (case when \"temp\" is null then 0 else 1 end)  \"checked\" " +
				"   from " +
				"(select person.id \"id\" ,person.code \"code\"  ,person.name \"name\", person.dep_id \"deptId\" , dept.name \"deptName\" ," +
				"(select member.memberid from t_xatl_meeting_adminmember member where 1=1 and member.memberid=person.id  and member.personid=?) \"temp\"" +
				" from T_PERSON  person left join t_department dept on person.dep_id = dept.id " +
				" where 1=1 and person.flag=0 and person.dep_id = ?)t ";

		return baseDao.getListBySQL(sb , list.toArray() , Map.class);
	}

	/**
	 * Lists active persons in the department; checked is 1 only where a person's id equals their
	 * dep_id value.
	 */
	@Override
	public List<Map<String, String>> getAllUser(String deptId) {
		List<Object> list = new ArrayList<Object>();
		list.add(deptId);
		String sb = " select person.id  \"id\",person.code \"code\" ,person.name \"name\", person.dep_id  \"deptId\" ,dept.name \"deptName\" , (case when person.id = person.dep_id then 1 else 0 end) \"checked\"" +
				"  from T_PERSON  person left join t_department dept on person.dep_id = dept.id " +
				"where 1=1  and person.flag=0 and person.dep_id = ? ";

		return baseDao.getListBySQL(sb , list.toArray() , Map.class);
	}

	/**
	 * Lists active persons in the department, with checked set to 1 when they appear in
	 * t_xatl_meeting_admin. Only deptId is bound.
	 */
	@Override
	public List<Map<String, Object>> getAdminUser(String userId, String deptId) {
		List<Object> list = new ArrayList<Object>();
		list.add(deptId);
		String sb =" select \"id\", \"code\", \"text\",(case when \"temp\" is null then  0  else  1   end) \"checked\"  " +
				" from (select person.id \"id\",  person.code \"code\",  person.name \"text\",  " +
				" (select admin.personId  from t_xatl_meeting_admin admin  where 1 = 1  and admin.personId = person.id) \"temp\" " +
				" from T_PERSON person  " +
				"left join t_department dept  " +
				"on person.dep_id = dept.id " +
				" where 1 = 1  and person.flag = 0  " +
				"and person.dep_id = ?) t";

		return baseDao.getListBySQL(sb , list.toArray() , Map.class);
	}

  /**
   * Works like getUser, but the department filter is optional: an empty deptId lists every active
   * person, each checked against the given user's assignments.
   */
  private List<Map<String, Object>> getAdminMemberUserBackup(String userId, String deptId) {
		List<Object> list = new ArrayList<Object>();
		list.add(userId);
		StringBuilder sb = new StringBuilder(
			"  select \"id\", \"code\", \"text\", \"deptId\", \"deptName\",(case when \"temp\" is null then  0  else  1  end) \"checked\"")
			.append(" from (select person.id \"id\",  person.code \"code\",  person.name \"text\",  dept.id \"deptId\", dept.name \"deptName\", (select member.memberId  from t_xatl_meeting_adminmember member")
			.append(" left join t_xatl_meeting_admin admin on member.personid = admin.personid ")
			.append(" where 1 = 1  and member.memberId = person.id and  member.personId= ?) \"temp\"")
			.append("  from T_PERSON person  left join t_department dept  on person.dep_id = dept.id  where 1 = 1  and person.flag = 0")
			.append(" ");
		if (StringUtils.isNotEmpty(deptId)) {
			sb.append("and person.dep_id = ?");
			list.add(deptId);
		}
		sb.append(" ) t");

		return baseDao.getListBySQL(sb.toString(), list.toArray() , Map.class);
	}

	/**
	 * Lists the people assigned to the given user in t_xatl_meeting_adminmember, optionally within
	 * one department. Because the query starts from the assignment table, only assigned people
	 * appear.
	 */
	@Override
	public List<Map<String, Object>> getAdminMemberUser(String userId, String deptId) {
		List<Object> list = new ArrayList<Object>();
		list.add(userId);
		StringBuilder sb = new StringBuilder(
			"    select person.id \"id\",  person.code \"code\",  person.name \"text\" ,dept.id \"deptId\", dept.name \"deptName\",(case when person.id = person.dep_id then 1 else 0 end)\"checked\"")
			.append(" from t_xatl_meeting_adminmember adminmember left join  T_PERSON person on adminmember.memberid = person.id")
			.append("  left join t_department dept  on person.dep_id = dept.id  where 1 = 1  and person.flag = 0 and adminmember.personid =?")
			.append("  ");
		if (StringUtils.isNotEmpty(deptId)) {
			sb.append("and person.dep_id = ?");
			list.add(deptId);
		}
		return baseDao.getListBySQL(sb.toString(), list.toArray() , Map.class);
	}

	/**
	 * Lists the people assigned to the given user and sets checked to 1 for those who already have
	 * a member row in the given meeting created by that user.
	 */
	@Override
	public List<Map<String, Object>> getAdminMemberUserToCheck(String userId, String meetId, String deptId) {
		List<Object> list = new ArrayList<Object>();
		// The binding order is userId for the creator test, then meetId, then userId again for the
		// assignment filter, with deptId last when given.
		list.add(userId);
		list.add(meetId);
		list.add(userId);
		StringBuilder sb = new StringBuilder(
			" select \"id\", \"code\", \"text\",(case when \"temp\" is null then 0 else 1 end) \"checked\", \"deptId\", \"deptName\"")
			.append(" from (select person.id \"id\", person.code \"code\",  person.name \"text\", dept.id \"deptId\", dept.name \"deptName\",")
			.append(" (select meetmember.member from t_xatl_meeting_member meetmember  where 1 = 1")
			.append(" and meetmember.creator = ?  and meetmember.meetid = ? and meetmember.member = person.id) \"temp\"")
			.append(" from t_xatl_meeting_adminmember adminmember left join t_xatl_meeting_admin admin  on admin.personid = adminmember.personid")
			.append(" left join T_PERSON person  on adminmember.memberid = person.id  left join t_department dept on person.dep_id = dept.id")
			.append("  where 1 = 1 and person.flag = 0  and adminmember.personid = ?");
		if (StringUtils.isNotEmpty(deptId)) {
			sb.append("and person.dep_id = ?");
			list.add(deptId);
		}
		sb.append(") t");
		return  baseDao.getListBySQL(sb.toString(), list.toArray() , Map.class);
	}


}
