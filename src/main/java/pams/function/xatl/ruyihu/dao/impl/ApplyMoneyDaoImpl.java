/*
 * Implements apply-money data access on BaseDao with native SQL over t_lakemob_apply_money. save
 * delegates to saveOrUpdate, and get loads a record by id. The to-do query returns one page of
 * applications that the user submitted or joined as a business joiner, plus every DONE one for
 * finance leaders, newest first. The search query applies optional filters, always excludes DELETE
 * status, and wraps itself in a count query for paging.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.google.common.collect.Lists;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Page;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

import pams.function.xatl.ruyihu.dao.IApplyMoneyDao;
import pams.function.xatl.ruyihu.entity.ApplyMoneyEntity;
import pams.function.xatl.ruyihu.enums.ApplyMoneyStatusEnum;

/**
 *
 * 备用金申请dao实现层
 *
 */
@Repository
public class ApplyMoneyDaoImpl implements IApplyMoneyDao {

    @Resource
    private BaseDao baseDao;

    @Override
    public void save(ApplyMoneyEntity applyMoney) {
        this.baseDao.saveOrUpdate(applyMoney);
    }

    @Override
    public List<ApplyMoneyEntity> applyMoneyList(boolean isFinLeader, String currentUser,
            long timestamp, int pageSize) {
        // A raw List is used because the parameters mix strings, status values and a Date; their
        // order must match the ? placeholders exactly.
        List params = Lists.newArrayList();
        // The outer "(1=1" is left open so the finance-leader branch can be OR-ed inside it before
        // the closing paren below; the timestamp filter follows that paren and so applies to both
        // branches.
        StringBuilder sb = new StringBuilder("select am.* from t_lakemob_apply_money am where (1=1");
        // applications submitted by the user or in which the user takes part
        sb.append("   and (am.apply_id in (").append(
                "   (select t1.apply_id from t_lakemob_apply_money t1 where t1.apply_user_id = ?)")
                .append("     UNION ALL").append(
                "   (select bj.business_id from t_lakemob_business_joiner bj where bj.person_id = ? and bj.business_type = ?)")
                .append("  ) and am.status != ? ) ");
        // Bound in placeholder order: submitter id, joiner person id, joiner business type
        // "apply_money", then the excluded DELETE status.
        params.add(currentUser);
        params.add(currentUser);
        params.add("apply_money");
        params.add(ApplyMoneyStatusEnum.DELETE.value);
        // Because this is an OR, finance leaders also see every DONE application, whoever
        // submitted or joined it.
        if (isFinLeader) {
            sb.append(" or am.status = ? ");
            params.add(ApplyMoneyStatusEnum.DONE.value);
        }
        sb.append(")");
        // A positive timestamp keeps only rows created strictly before that epoch-millisecond
        // instant; 0 or less means no cut-off.
        if (timestamp > 0) {
            sb.append(" and am.create_time < ?");
            params.add(new Date(timestamp));
        }
        sb.append(" order by am.create_time desc");
        // null is passed as the count query, and a new Page(1, pageSize) requests just the first
        // pageSize rows.
        return (List<ApplyMoneyEntity>) baseDao
                .getListBySQL(null, sb.toString(), params.toArray(), new Page(1, pageSize),
                        ApplyMoneyEntity.class);
    }

    @Override
    public ApplyMoneyEntity get(String applyId) {
        return (ApplyMoneyEntity) this.baseDao.getObjectById(ApplyMoneyEntity.class, applyId);
    }

    @Override
    public List<ApplyMoneyEntity> applyMoneyList(Integer applyType, String applyDept,
            String projectName, Integer status, String startDate, String endDate, Page page) {
        // Every search excludes DELETE-status applications; the other filters are added only when
        // supplied.
        StringBuilder sb = new StringBuilder(
                "select am.* from t_lakemob_apply_money am").append("   where am.status != ? ");
        List params = Lists.newArrayList();
        params.add(ApplyMoneyStatusEnum.DELETE.value);
        if(null != applyType){
            sb.append(" and am.apply_type = ?");
            params.add(applyType);
        }
        // isNotEmpty lets a whitespace-only value through, and trim then turns it into an empty
        // string, so "  " yields the pattern "%%", which matches every non-null department.
        if(StringUtils.isNotEmpty(applyDept)){
            sb.append(" and am.apply_dept like ?");
            params.add("%"+ StringUtils.trim(applyDept)+ "%");
        }
        if(StringUtils.isNotEmpty(projectName)){
            sb.append(" and am.project_name like ?");
            params.add("%"+ StringUtils.trim(projectName)+ "%");
        }
        if(null != status){
            sb.append(" and am.status = ?");
            params.add(status);
        }
        // The date bounds are bound as strings, not Dates, and both are inclusive (>= and <=).
        if(StringUtils.isNotEmpty(startDate)){
            sb.append(" and am.apply_date >= ?");
            params.add(startDate);
        }
        if(StringUtils.isNotEmpty(endDate)){
            sb.append(" and am.apply_date <= ?");
            params.add(endDate);
        }
        sb.append(" order by am.create_time desc");
        // The count wraps the whole data query, order by included, as a subquery, so it counts
        // exactly the rows that the filters select.
        String countSql = "select count(1) from ("+sb.toString()+") t";
        return (List<ApplyMoneyEntity>) baseDao
                .getListBySQL(countSql, sb.toString(), params.toArray(), page,
                        ApplyMoneyEntity.class);
    }
}
