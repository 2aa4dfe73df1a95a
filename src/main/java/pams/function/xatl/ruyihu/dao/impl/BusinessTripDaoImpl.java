/*
 * Queries and stores business trip records through BaseDao, mixing native SQL on
 * t_lakemob_business_trip with HQL on BusinessTripEntity. Most read queries build their WHERE
 * clause and a positional parameter list side by side, so each appended "?" must be matched by one
 * params.add in the same order. Trips marked DELETE are left out of the list views, and most
 * reporting queries keep only DONE trips. Other code links people to trips through
 * t_lakemob_business_joiner rows whose business_type is "business_trip".
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.google.common.collect.Lists;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Page;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

import pams.function.xatl.ruyihu.bean.BusinessTripDateBean;
import pams.function.xatl.ruyihu.bean.BusinessTripDetailBean;
import pams.function.xatl.ruyihu.dao.IBusinessTripDao;
import pams.function.xatl.ruyihu.entity.BusinessTripEntity;
import pams.function.xatl.ruyihu.enums.BusinessTripStatusEnum;

/**
 * Title: BusinessTripDaoImpl
 */
@Repository
public class BusinessTripDaoImpl implements IBusinessTripDao {

	@Resource
	private BaseDao baseDao;

	@Override
	public void save(BusinessTripEntity businessTripEntity) {
		baseDao.saveOrUpdate(businessTripEntity);
	}

	@Override
	public BusinessTripEntity get(String applyId) {
		return (BusinessTripEntity) baseDao.getObjectById(BusinessTripEntity.class, applyId);
	}
	
	/**
	 * Returns one page of trips for the mobile list, newest first. When businessUserType is 1, the
	 * page holds trips the user applied for. For any other value, it holds trips the user is
	 * joined to.
	 */
	@Override
	public List<BusinessTripEntity> businessTripList(boolean isOfficeLeader, String currentUser, long timestamp, int pageSize, int businessUserType) {
		List<Object> params = Lists.newArrayList();
		// "where 1=1" lets every later condition start with "and" no matter which branch runs.
		StringBuilder sb = new StringBuilder("select am.* from t_lakemob_business_trip am where (1=1 ");
		// 1: the current user is the applicant
		if (1 == businessUserType) {
			sb.append("and apply_user_id = ? and am.status != ? ");
			params.add(currentUser);
			params.add(BusinessTripStatusEnum.DELETE.value);
		} else {
			// The subquery picks trip ids from joiner rows for this person whose business_type is
			// "business_trip". This literal must match the type written when joiners are saved.
			sb.append("and (am.apply_id in (select bj.business_id from t_lakemob_business_joiner bj where bj.person_id = ? and bj.business_type = ? )" +
					" and am.status != ?) ");
			params.add(currentUser);
			params.add("business_trip");
			params.add(BusinessTripStatusEnum.DELETE.value);
		}

		// For office leaders, an or-branch is added that also matches trips in DONE status.
		if (isOfficeLeader) {
			sb.append(" or am.status = ? ");
			params.add(BusinessTripStatusEnum.DONE.value);
		}
		// 括号收住上面的条件，游标对两支都生效
		sb.append(") ");
		// The timestamp is the create time of the last row already shown. Passing it back returns
		// only older trips, which gives cursor-style paging, and 0 or a negative value starts from
		// the newest.
		if (timestamp > 0) {
			sb.append(" and am.create_time < ?");
			params.add(new Date(timestamp));
		}
		sb.append(" order by am.create_time desc");
		// The count query is null and the page is always page 1 of pageSize, so paging depends
		// only on the timestamp cursor.
		return baseDao.getListBySQL(null, sb.toString(), params.toArray(), new Page(1, pageSize), BusinessTripEntity.class);
	}

	/**
	 * Returns only trip ids, mapped to the "applyId" alias in BusinessTripDetailBean, for trips
	 * the user applied for (type 1) or is joined to (any other type). There are no status or time
	 * filters here.
	 */
	@Override
	public List<BusinessTripDetailBean> businessTripIdList(boolean isOfficeLeader, String currentUser, long timestamp, int pageSize, int businessUserType) {
		List<Object> params = Lists.newArrayList();
		String applyIdSql;
		// 1: the current user is the applicant
		if (1 == businessUserType) {
			applyIdSql = " select t1.apply_id \"applyId\" from t_lakemob_business_trip t1 where t1.apply_user_id = ? ";
			params.add(currentUser);
		} else {
			applyIdSql = " select bj.business_id \"applyId\" from t_lakemob_business_joiner bj where bj.person_id = ? and bj.business_type = ? ";
			params.add(currentUser);
			params.add("business_trip");
		}

		// The count wraps the id query as a subquery, so it counts the same rows that the page
		// query returns.
		String countSql = "select count(1) from (" + applyIdSql + ")";

		return baseDao.getListBySQL(countSql, applyIdSql, params.toArray(), new Page(1, pageSize), BusinessTripDetailBean.class);
	}

	/**
	 * Admin search over all trips that are not deleted. The left joins to t_person and
	 * t_department let the name filter work while still keeping trips that have no matching
	 * person.
	 */
	@Override
	public List<BusinessTripEntity> businessTripList(String personNameLike, Integer approvalStatus, Date begin, Date end, Page page) {
		StringBuilder sb = new StringBuilder("select business.* ")
				.append("  from t_lakemob_business_trip business ")
				.append("  left join t_person person ")
				.append("    on business.trip_user_id = person.id ")
				.append("  left join t_department dept ")
				.append("    on person.dep_id = dept.id ")
				.append(" where business.status != ? ");

		List<Object> params = Lists.newArrayList();
		params.add(BusinessTripStatusEnum.DELETE.value);
		if (StringUtils.isNotEmpty(personNameLike)) {
			sb.append(" and person.name like ? ");
			// The name is trimmed and wrapped in "%", so "  Li " becomes "%Li%" and matches
			// anywhere in the name.
			params.add("%" + StringUtils.trim(personNameLike) + "%");
		}
		if (null != approvalStatus) {
			sb.append(" and business.status = ? ");
			params.add(approvalStatus);
		}

		if (null != begin) {
			sb.append(" and business.start_date >= ? ");
			params.add(begin);
		}
		if (null != end) {
			sb.append(" and business.end_date <=  ? ");
			params.add(end);
		}
		sb.append(" order by business.create_time desc");

		// The count is built from the full query, order by included, so the total and the page
		// always use the same filters.
		String countSql = "select count(1) from (" + sb.toString() + ") t";
		return baseDao.getListBySQL(countSql, sb.toString(), params.toArray(), page, BusinessTripEntity.class);
	}

	@Override
	public List<BusinessTripEntity> myList(String tripUserId) {
		// Returns every DONE trip for the given traveller id, with no paging or ordering.
		List<?> listByHQL = baseDao.getListByHQL("from BusinessTripEntity b where b.tripUserId=? and b.status=?", new Object[]{tripUserId, BusinessTripStatusEnum.DONE.value});
		return (List<BusinessTripEntity>) listByHQL;
	}

	/**
	 * Returns 1 if the person has at least one DONE trip whose real start and end dates cover the
	 * given day, else 0. The date string must be in YYYY-MM-DD form for to_date.
	 */
	@Override
	public int getBusinessTripDayCount(String personId,String date){
		List<Object> params = new ArrayList<>();

		StringBuffer sb = new StringBuffer(" select count(1) from T_LAKEMOB_BUSINESS_TRIP  t where 1=1 AND t.status = ?");
		sb.append(" AND t.trip_user_id = ?");
		// The same date string is bound twice, once for each side of the range check, so params
		// holds it twice in order.
		sb.append(" AND to_date(?,'YYYY-MM-DD') >= t.real_start_date ");
		sb.append(" AND to_date(?,'YYYY-MM-DD') <= t.real_end_date");

		params.add(BusinessTripStatusEnum.DONE.value);
		params.add(personId);
		params.add(date);
		params.add(date);

		Object value = baseDao.getObjectBySQL(sb.toString(), params.toArray());

		// The count is clamped to 0 or 1, so two overlapping trips on one day still give 1.
		return Integer.parseInt(value.toString()) >= 1 ? 1 : 0;
	}

	/**
	 * Finds DONE trips that overlap the span from begin to end. A trip matches when it starts on
	 * or before end and ends on or after begin. A null bound leaves that side of the span open.
	 */
	@Override
	public List<BusinessTripEntity> businessTripList(Date begin, Date end, String personId,String reportStatus) {
		StringBuilder sb = new StringBuilder(" from BusinessTripEntity ")
				.append(" where status = ? ");

		List<Object> params = Lists.newArrayList();
		params.add(BusinessTripStatusEnum.DONE.value);
		// Example: for begin 5 May and end 10 May, a trip from 1 May to 6 May matches, but a trip
		// from 11 May to 12 May does not.
		if(end != null){
			sb.append(" and startDate <= ? ");
			params.add(end);
		}

		if(begin != null){
			sb.append(" and endDate >= ? ");
			params.add(begin);
		}
		if (StringUtils.isNotEmpty(personId)) {
			sb.append(" and tripUserId = ?");
			params.add(personId);
		}
		
		if (StringUtils.isNotEmpty(reportStatus)) {
			sb.append(" and reportStatus = ?");
			params.add(reportStatus);
		}
		
		return baseDao.getListByHQL(sb.toString(), params.toArray());
	}


	/**
	 * Lists the planned and real dates of a person's DONE trips whose planned start_date falls
	 * between startDate and endDate inclusive, ordered by real start date. Both bounds are
	 * YYYY-MM-DD strings.
	 */
	@Override
	public List<BusinessTripDateBean> queryBusinessTripDateList(String personId, String startDate, String endDate) {
		String sql = "SELECT bt.start_date as \"startDate\", bt.end_date as \"endDate\", bt.real_start_date as \"realStartDate\", bt.real_end_date as \"realEndDate\" "
				+ "FROM t_lakemob_business_trip bt "
				+ "WHERE bt.status = ? and bt.trip_user_id = ? AND to_date(?,'YYYY-MM-DD') <= bt.start_date AND to_date(?,'YYYY-MM-DD') >= bt.start_date order by bt.real_start_date ";
		List<Object> params = new ArrayList<>();
		params.add(BusinessTripStatusEnum.DONE.value);
		params.add(personId);
		params.add(startDate);
		params.add(endDate);
		return baseDao.getListBySQL(sql, params.toArray(), BusinessTripDateBean.class);
	}
}
