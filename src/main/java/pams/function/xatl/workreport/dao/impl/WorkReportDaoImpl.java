/*
 * Stores and pages through work reports, mostly with HQL on WorkReport and one native SQL join for
 * monthly summaries. Navigation between reports relies on reportOrderDate: get with a diff and an
 * offset walks forward or backward from a marker value, and leftCount and rightCount count one
 * account's rows relative to that value. Paged reads pass a count query, a data query and a Page
 * together. The monthly query maps raw rows into WorkReport objects by hand.
 */
package pams.function.xatl.workreport.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import pams.function.xatl.workreport.bean.WorkReport;
import pams.function.xatl.workreport.dao.IWorkReportDao;

/**
 * 工作日志Dao
 */
@Repository
public class WorkReportDaoImpl implements IWorkReportDao {
    @Resource
    private BaseDao baseDao;

    /**
     * 保存或更新workReport
     *
     * @param workReport
     * @return
     */
    @Override
    public String save(WorkReport workReport) {
        // saveOrUpdate both inserts and updates, while update below goes through BaseDao.update
        // instead.
        baseDao.saveOrUpdate(workReport);
        return workReport.getId();
    }

    @Override
    public void save(List<WorkReport> workReports) {
    }

    /**
     * 更新工作日志
     *
     * @param workReport
     */
    @Override
    public void update(WorkReport workReport) {
        baseDao.update(workReport);
    }

    /**
     * 按照reportOrderDate往后（往前）取偏移offset处的工作日志
     *
     * @param id              标记工作日志id
     * @param diff            大于等于0时往后取，小于0时往前取
     * @param offset          偏移量
     * @param accountId       账户ID
     * @param reportOrderDate 标记工作日志排序
     * @return
     */
    @Override
    public WorkReport get(String id, Integer diff, Integer offset, String accountId, Double reportOrderDate) {
        StringBuilder select = new StringBuilder();
        List<Object> values = new ArrayList<Object>();

        select.append(" from WorkReport where accountId = ? ");
        values.add(accountId);

        // diff chooses the direction: 0 or more walks forward in ascending order, and a negative
        // value walks backward in descending order. Both bounds are inclusive, so the marker
        // report itself matches at the first position.
        if (diff >= 0) {
            select.append("and reportOrderDate >= ? ORDER BY reportOrderDate ASC ");
            values.add(reportOrderDate);
        } else {
            select.append(" and reportOrderDate <= ? ORDER BY reportOrderDate DESC ");
            values.add(reportOrderDate);
        }

        // The count query reuses the same filter. The Page is built from offset + 1 and 1 so that
        // a single report at that offset is read. With diff 0 and offset 0 that is the first
        // report at or after reportOrderDate, and null is returned when the page is empty.
        String selectCount = "select count(*) " + select.toString();
        List<WorkReport> list = baseDao.getListByHQL(selectCount, select.toString(), values.toArray(), new Page(offset + 1, 1));
        return (null != list && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 获取指定的工作日志记录
     *
     * @param ids 日志ids
     * @return
     */
    @Override
    public List<WorkReport> get(String[] ids) {
        StringBuilder select = new StringBuilder();
        List<Object> values = new ArrayList<Object>();
        select.append("from WorkReport t where 1 = 1 ");

        if (null != ids && ids.length > 0) {
            // The "1 = 0" seed lets each id be joined with "or"; for ids a and b the clause reads
            // "( 1 = 0 or id = ? or id = ? )". A null or empty array adds no clause, so every
            // report is returned.
            select.append(" and ( 1 = 0 ");
            for (String id : ids) {
                select.append(" or id = ? ");
                values.add(id);
            }
            select.append(" ) ");
        }

        return baseDao.getListByHQL(select.toString(), values.toArray());
    }

    /**
     * 获取指定的工作日志记录
     *
     * @param workReportId 日志ID
     * @return
     */
    @Override
    public WorkReport get(String workReportId) {
        WorkReport workReport = (WorkReport) baseDao.getObjectById(WorkReport.class, workReportId);

        return workReport;
    }

    /**
     * 获取记录索引之前的记录条数
     *
     * @param accountId 个人控制ID
     * @param fromDate  记录索引号
     * @return
     */
    @Override
    public int leftCount(String accountId, Double fromDate) {
        List<Object> values = new ArrayList<Object>();
        values.add(accountId);
        values.add(fromDate);
        // Counts the account's reports whose reportOrderDate is strictly below fromDate, so the
        // marker report itself is not counted.
        Number rst = (Number) baseDao.getObjectByHQL("SELECT count(*) from WorkReport WHERE accountId = ? AND reportOrderDate < ? ", values.toArray());
        return rst.intValue();
    }

    /**
     * 获取记录索引之后的记录条数
     *
     * @param accountId 个人控制ID
     * @param fromDate  记录索引号
     * @return
     */
    @Override
    public int rightCount(String accountId, Double fromDate) {
        List<Object> values = new ArrayList<Object>();
        values.add(accountId);
        values.add(fromDate);
        Number rst = (Number) baseDao.getObjectByHQL("SELECT count(*) from WorkReport WHERE accountId = ? AND reportOrderDate > ? ", values.toArray());
        return rst.intValue();
    }

    /**
     * 获取某一天的报告列表
     *
     * @param startDate
     * @param accountId
     * @return
     */
    @Override
    public List<WorkReport> listDetail(Long startDate, String accountId) {
        List<Object> values = new ArrayList<Object>();
        values.add(startDate);
        values.add(accountId);
        // reportDate is compared for equality with startDate, so only reports stored with exactly
        // that value are returned.
        String sb = "from WorkReport  where reportDate = ?  and accountId = ? ";
        return baseDao.getListByHQL(sb, values.toArray());
    }

    @Override
    public List<WorkReport> atMeList(String accountId, long time) {
        List<Object> values = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder("FROM WorkReport ");
        sb.append(" WHERE atIds LIKE ?");
        // The account id is matched as a substring anywhere in atIds.
        values.add("%" + accountId + "%");
        // A positive time limits results to reports created before that value. A time of 0 or less
        // applies no time limit.
        if (time > 0) {
            sb.append(" and createTime < ").append(time);
        }

        sb.append(" ORDER BY createTime DESC ");
        // Only the first page of ten is read, newest first.
        return baseDao.getListByHQL("SELECT count(*) " + sb.toString(), sb.toString(), values.toArray(), new Page(1, 10));
    }

    /**
     * 根据ID删除工作日志
     *
     * @param id
     */
    @Override
    public void del(String id) {
        // The report is loaded first because BaseDao.delete takes the entity.
        WorkReport workReport = this.get(id);
        baseDao.delete(workReport);
    }

    @Override
    public List<WorkReport> reportMonth(Long startDate, Long endDate, String operateAccountId) {
        List<Object> values = new ArrayList<Object>();
        values.add(operateAccountId);
        values.add(startDate);
        values.add(endDate);
        // The left join returns one row per approval, so a report with several approvals appears
        // several times in the result. A report with no approval appears once with a null
        // operateContent. Both date bounds are inclusive.
        String select = "SELECT bwr.c_id id, bwr.c_content content, bda.c_operate_content operateContent, bwr.n_report_date reportDate " +
                "FROM t_business_work_report bwr " +
                "LEFT JOIN t_business_work_report_approva bda ON bwr.c_id = bda.c_work_report_id " +
                "WHERE bwr.c_account_id = ? AND bwr.n_report_date >= ? AND bwr.n_report_date <= ? ORDER BY n_report_date ASC ";
        List<Map<String, Object>> list = baseDao.getListBySQL(select, values.toArray(), Map.class);

        List<WorkReport> listWorkReport = new ArrayList<>();
        if (null != list && list.size() > 0) {
            WorkReport workReport = null;
            for (Map<String, Object> map : list) {
                workReport = new WorkReport();
                // Keys are read in upper case, and missing values stay null.
                String id = map.get("ID") == null ? null : map.get("ID") + "";
                String content = map.get("CONTENT") == null ? null : map.get("CONTENT") + "";
                String operaterContent = map.get("OPERATECONTENT") == null ? null : map.get("OPERATECONTENT") + "";
                String reportDate = map.get("REPORTDATE") == null ? null : map.get("REPORTDATE") + "";
                workReport.setId(id);
                workReport.setContent(content);
                workReport.setOperateContent(operaterContent);
                // Each row needs a report date. A null string here makes Long.parseLong throw a
                // NumberFormatException, or makes the assert fail first when assertions are
                // enabled.
                assert reportDate != null;
                workReport.setReportDate(Long.parseLong(reportDate));
                listWorkReport.add(workReport);
            }
        }

        return listWorkReport;
    }
}
