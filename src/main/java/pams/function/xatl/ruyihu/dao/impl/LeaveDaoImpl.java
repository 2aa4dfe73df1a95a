/*
 * Builds and runs HQL queries over leave records for paged lists, an admin page and per-person
 * period queries. Each query method starts from a fixed clause and appends one "and ... ?"
 * condition per filled-in filter. It pushes the matching value onto a params list at the same
 * moment, so placeholders and values always line up by position. List and count methods are paired
 * and repeat the same filter logic, so a change to one must be copied to its partner to keep
 * totals consistent with the rows. Date filters keep leaves whose period overlaps the requested
 * range.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.google.common.collect.Lists;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.bean.LeaveListParam;
import pams.function.xatl.ruyihu.dao.LeaveDao;
import pams.function.xatl.ruyihu.entity.LeaveEntity;
import pams.function.xatl.ruyihu.enums.LeaveTypeEnum;

@Repository
public class LeaveDaoImpl implements LeaveDao {
    @Resource
    private BaseDao baseDao;


    @Override
    public LeaveEntity getLeaveById(String leaveId) {
        return (LeaveEntity) baseDao.getObjectById(LeaveEntity.class, leaveId);
    }

    @Override
    public void saveLeave(LeaveEntity leave) {
        baseDao.saveOrUpdate(leave);
    }

    @Override
    public void updateLeave(LeaveEntity leave) {
        baseDao.update(leave);
    }

    /**
     * Returns one page of leaves, newest first, with pageSize handed to getTopListByHQL. Paging is
     * by time: a positive timestamp keeps only rows created strictly before that instant. Passing
     * the createTime of the last row already shown therefore yields the next page.
     */
    @Override
    public List<LeaveEntity> getLeaveList(LeaveListParam leaveListParam, int pageSize) throws Exception {
        // "where 1=1" lets every optional filter be appended the same way, with a leading "and".
        StringBuilder sb = new StringBuilder(" from LeaveEntity  where 1=1");

        List<Object> params = new ArrayList<Object>();

        if (StringUtils.hasText(leaveListParam.getUserId())) {
            sb.append(" and personId= ? ");
            params.add(leaveListParam.getUserId());
        }

        // The all-types value lists every type but official business, as countLeaveList counts.
        if (StringUtils.hasText(leaveListParam.getType())) {
            if (LeaveTypeEnum.LEAVE_TYPE_ALL.getType().equals(leaveListParam.getType())) {
                sb.append(" and leaveType != ? ");
                params.add(LeaveTypeEnum.LEAVE_TYPE_OFFICAL.getType());
            } else {
                sb.append(" and leaveType= ? ");
                params.add(leaveListParam.getType());
            }
        }

        if (StringUtils.hasText(leaveListParam.getStatus())) {
            sb.append(" and approvalStatus= ? ");
            params.add(leaveListParam.getStatus());
        }

        // Overlap test: a leave is kept if it ends on or after the begin day and starts before the
        // day after the end day.
        if (StringUtils.hasText(leaveListParam.getBeginDate())) {
            sb.append(" and endDate >= ? ");
            params.add(Util.parseDate(leaveListParam.getBeginDate(), "yyyy-MM-dd"));
        }
        if (StringUtils.hasText(leaveListParam.getEndDate())) {
            sb.append(" and beginDate < ? ");
            Date date = Util.parseDate(leaveListParam.getEndDate(), "yyyy-MM-dd");
            // Adding one day makes the end day inclusive. For end day D the bound is midnight at
            // the start of D+1, so a leave starting at any time on D still passes the strict "<".
            params.add(DateUtils.addDays(date, 1));
        }

        // timestamp is in epoch milliseconds; 0 or a negative value means the first page, with no
        // cut-off.
        if (leaveListParam.getTimestamp() > 0) {
            sb.append(" and createTime < ? ");
            params.add(new Date(leaveListParam.getTimestamp()));
        }

        sb.append(" order by createTime desc");

        return baseDao.getTopListByHQL(sb.toString(), params.toArray(), pageSize);
    }


    /**
     * Admin query that joins each leave to its Person so the list can be filtered by person name.
     * baseDao receives a count query and a row query built from the same from-clause and
     * parameters, together with the Page.
     */
    @Override
    public List<LeaveEntity> getLeaveList(Date begin, Date end, String personNameLike, String type, String status, Page pageParam) {
        StringBuilder from = new StringBuilder("from LeaveEntity l, Person p where l.personId=p.id ");
        List<Object> params = Lists.newArrayList();

        if (StringUtils.hasText(type)) {
            // The literal "leave_type_all" selects every type except "leave_type_official" rather
            // than dropping the type condition.
            if ("leave_type_all".equals(type)) {
                from.append(" and l.leaveType != ? ");
                params.add("leave_type_official");
            } else {
                from.append(" and l.leaveType = ? ");
                params.add(type);
            }
        }

        if (StringUtils.hasText(personNameLike)) {
            from.append(" and p.name like ?");
            // The name is wrapped in % on both sides so it matches anywhere in the person's name.
            // A % or _ inside the typed text also acts as a wildcard.
            params.add("%" + personNameLike + "%");
        }
        if (StringUtils.hasText(status)) {
            from.append(" and l.approvalStatus = ? ");
            params.add(status);
        }

        if (begin!=null){
            from.append(" and l.endDate >= ? ");
            params.add(begin);
        }

        if (end!=null){
            from.append(" and l.beginDate <? ");
            // end is moved forward one day so the end day is inclusive, as in the first
            // getLeaveList; begin is used as given.
            params.add(DateUtils.addDays(end, 1));
        }

        // Both queries select from the join, but the row query selects only l. The results are
        // therefore LeaveEntity objects rather than leave/person pairs.
        List<?> result = baseDao.getListByHQL("select count(l.leaveId) " + from.toString(),
                "select l " + from.toString() + " order by l.createTime desc",
                params.toArray(), pageParam);
        return (List<LeaveEntity>) result;
    }

    /**
     * Returns one person's approved leaves ("leave_approval_pass") overlapping the range,
     * optionally filtered by type and cancel status, in no particular order. Unlike the list
     * queries above, end is compared with <= and not shifted by a day. It must therefore already
     * carry the last moment that should count.
     */
    @Override
    public List<LeaveEntity> getLeaveList(String personId, Date begin, Date end, String leaveType, String cancelStatus) {
        StringBuilder from = new StringBuilder(" from LeaveEntity l where l.personId=? and l.approvalStatus=? ");
        List<Object> params = Lists.newArrayList();
        params.add(personId);
        params.add("leave_approval_pass");
        // isNotEmpty treats a blank string such as " " as a real filter value, whereas the other
        // methods use hasText and skip it.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(leaveType)) {
            from.append(" and l.leaveType=? ");
            params.add(leaveType);
        }
        if (org.apache.commons.lang.StringUtils.isNotEmpty(cancelStatus)) {
            from.append(" and l.cancelStatus=? ");
            params.add(cancelStatus);
        }
        if (end != null) {
            from.append(" and l.beginDate <= ? ");
            params.add(end);
        }
        if (begin != null) {
            from.append(" and l.endDate >= ? ");
            params.add(begin);
        }

        return baseDao.getListByHQL(from.toString(), params.toArray());
    }


    /**
     * Same as the previous overload except that it excludes one leave type instead of requiring
     * it. leaveType is always bound, as the third parameter.
     */
    @Override
    public List<LeaveEntity> getLeaveListNotType(String personId, Date begin, Date end , String leaveType) {
        StringBuilder from = new StringBuilder(" from LeaveEntity l where l.personId=? and l.approvalStatus=? and l.leaveType!=?");
        List<Object> params = Lists.newArrayList();
        params.add(personId);
        params.add("leave_approval_pass");
        params.add(leaveType);
        if (end != null) {
            from.append(" and l.beginDate <= ? ");
            params.add(end);
        }
        if (begin != null) {
            from.append(" and l.endDate >= ? ");
            params.add(begin);
        }

        return baseDao.getListByHQL(from.toString(), params.toArray());
    }


    /**
     * Counts the rows the filters match, with the same date and timestamp rules as the lists. Here
     * the all-types value excludes the official leave type instead of adding no condition.
     */
    @Override
    public int countLeaveList(LeaveListParam leaveListParam) throws Exception {
        StringBuilder sb = new StringBuilder(" select count(leaveId)  from LeaveEntity  where 1=1");

        List<Object> params = new ArrayList<Object>();

        if (StringUtils.hasText(leaveListParam.getUserId())) {
            sb.append(" and personId= ? ");
            params.add(leaveListParam.getUserId());
        }

        if (StringUtils.hasText(leaveListParam.getType())) {
            if (leaveListParam.getType().equals(LeaveTypeEnum.LEAVE_TYPE_ALL.getType())) {
                sb.append(" and leaveType != ? ");
                params.add(LeaveTypeEnum.LEAVE_TYPE_OFFICAL.getType());
            } else {
                sb.append(" and leaveType= ? ");
                params.add(leaveListParam.getType());
            }
        }

        if (StringUtils.hasText(leaveListParam.getStatus())) {
            sb.append(" and approvalStatus= ? ");
            params.add(leaveListParam.getStatus());
        }

        if (StringUtils.hasText(leaveListParam.getBeginDate())) {
            sb.append(" and endDate >= ? ");
            params.add(Util.parseDate(leaveListParam.getBeginDate(), "yyyy-MM-dd"));
        }
        if (StringUtils.hasText(leaveListParam.getEndDate())) {
            sb.append(" and beginDate < ? ");
            Date tmpDate = Util.parseDate(leaveListParam.getEndDate(), "yyyy-MM-dd");
            params.add(DateUtils.addDays(tmpDate, 1));
        }

        if (leaveListParam.getTimestamp() > 0) {
            sb.append(" and createTime < ? ");
            params.add(new Date(leaveListParam.getTimestamp()));
        }

        // A count comes back as some Number subtype, so it is read through intValue rather than
        // cast to Integer.
        Object rst = baseDao.getObjectByHQL(sb.toString(), params.toArray());
        return ((Number) rst).intValue();
    }

    /**
     * Loads the leaves with the given ids, newest first, up to pageSize rows. A null or empty list
     * returns an empty list without querying, because the "in ()" clause would be empty.
     */
    @Override
    public List<LeaveEntity> getLeaveListByIds(List<String> leaveIdList, int pageSize) {
        if (leaveIdList == null || leaveIdList.size() == 0) {
            return new ArrayList<LeaveEntity>();
        }

        // one placeholder per id, values are bound as parameters
        StringBuilder leaveIds = new StringBuilder();
        for (String leaveId : leaveIdList) {
            leaveIds.append("?,");
        }
        // Drops the trailing comma, so three ids give "?,?,?".
        leaveIds = new StringBuilder(leaveIds.substring(0, leaveIds.length()-1));

        String sb = " from LeaveEntity where leaveId in ("+leaveIds+") order by createTime desc";
        return baseDao.getTopListByHQL(sb, leaveIdList.toArray(), pageSize);
    }

    /**
     * Counts the leaves among the given ids. The list must be non-null and non-empty: with no ids,
     * leaveIds stays empty and substring(0, -1) throws.
     */
    @Override
    public int countLeaveListByIds(List<String> leaveIdList) {
        String leaveIds = "";
        List<Object> params = new ArrayList<Object>();
        // one placeholder per id, values are bound as parameters
        for (String leaveId : leaveIdList) {
            leaveIds += "?,";
            params.add(leaveId);
        }
        leaveIds = leaveIds.substring(0,leaveIds.length()-1);
        StringBuilder sb = new StringBuilder(" select count(leaveId) from LeaveEntity ");
        sb.append(" where leaveId in ("+leaveIds+")");
        Object rst = baseDao.getObjectByHQL(sb.toString(), params.toArray());
        return ((Number) rst).intValue();
    }

    /**
     * Lists leaves a person is joined to through BusinessJoinerEntity (joined on businessId),
     * skipping revoked ones. It applies the same filters and timestamp paging as getLeaveList.
     * Because this is an inner join selecting l, a leave with several joiner rows for the same
     * person is returned once per row.
     */
    @Override
    public List<LeaveEntity> getLeaveListWithApproval(LeaveListParam leaveListParam, int pageSize) throws Exception {
        StringBuilder sb = new StringBuilder(" select l from LeaveEntity l, BusinessJoinerEntity b  where l.leaveId = b.businessId and l.approvalStatus != 'leave_approval_revoke'");

        List<Object> params = new ArrayList<Object>();

        if (StringUtils.hasText(leaveListParam.getUserId())) {
            // userId is matched against the joiner's personId, not the leave owner's.
            sb.append(" and b.personId= ? ");
            params.add(leaveListParam.getUserId());
        }

        if (StringUtils.hasText(leaveListParam.getType())) {
            if (leaveListParam.getType().equals(LeaveTypeEnum.LEAVE_TYPE_ALL.getType())) {
                sb.append(" and l.leaveType != ? ");
                params.add(LeaveTypeEnum.LEAVE_TYPE_OFFICAL.getType());
            } else {
                sb.append(" and l.leaveType= ? ");
                params.add(leaveListParam.getType());
            }
        }

        if (StringUtils.hasText(leaveListParam.getStatus())) {
            sb.append(" and l.approvalStatus= ? ");
            params.add(leaveListParam.getStatus());
        }

        if (StringUtils.hasText(leaveListParam.getBeginDate())) {
            sb.append(" and l.endDate >= ? ");
            params.add(Util.parseDate(leaveListParam.getBeginDate(), "yyyy-MM-dd"));
        }
        if (StringUtils.hasText(leaveListParam.getEndDate())) {
            sb.append(" and l.beginDate < ? ");
            Date date = Util.parseDate(leaveListParam.getEndDate(), "yyyy-MM-dd");
            params.add(DateUtils.addDays(date, 1));
        }

        if (leaveListParam.getTimestamp() > 0) {
            sb.append(" and l.createTime < ? ");
            params.add(new Date(leaveListParam.getTimestamp()));
        }

        sb.append(" order by l.createTime desc");

        return baseDao.getTopListByHQL(sb.toString(), params.toArray(), pageSize);
    }

    /**
     * Count partner of getLeaveListWithApproval. Its join, revoke exclusion and filters must stay
     * identical so totals match the pages.
     */
    @Override
    public int countLeaveListWithApproval(LeaveListParam leaveListParam) throws Exception {
        StringBuilder sb = new StringBuilder(" select count(l.leaveId) from LeaveEntity l, BusinessJoinerEntity b  where l.leaveId = b.businessId and l.approvalStatus != 'leave_approval_revoke'");

        List<Object> params = new ArrayList<Object>();

        if (StringUtils.hasText(leaveListParam.getUserId())) {
            sb.append(" and b.personId= ? ");
            params.add(leaveListParam.getUserId());
        }

        if (StringUtils.hasText(leaveListParam.getType())) {
            if (leaveListParam.getType().equals(LeaveTypeEnum.LEAVE_TYPE_ALL.getType())) {
                sb.append(" and l.leaveType != ? ");
                params.add(LeaveTypeEnum.LEAVE_TYPE_OFFICAL.getType());
            } else {
                sb.append(" and l.leaveType= ? ");
                params.add(leaveListParam.getType());
            }
        }

        if (StringUtils.hasText(leaveListParam.getStatus())) {
            sb.append(" and l.approvalStatus= ? ");
            params.add(leaveListParam.getStatus());
        }

        if (StringUtils.hasText(leaveListParam.getBeginDate())) {
            sb.append(" and l.endDate >= ? ");
            params.add(Util.parseDate(leaveListParam.getBeginDate(), "yyyy-MM-dd"));
        }
        if (StringUtils.hasText(leaveListParam.getEndDate())) {
            sb.append(" and l.beginDate < ? ");
            Date tmpDate = Util.parseDate(leaveListParam.getEndDate(), "yyyy-MM-dd");
            params.add(DateUtils.addDays(tmpDate, 1));
        }

        if (leaveListParam.getTimestamp() > 0) {
            sb.append(" and l.createTime < ? ");
            params.add(new Date(leaveListParam.getTimestamp()));
        }

        Object rst = baseDao.getObjectByHQL(sb.toString(), params.toArray());
        return ((Number) rst).intValue();
    }

    @Override
    public void delete(LeaveEntity leave) {
        baseDao.delete(leave);
    }

}
