/*
 * Records and queries who has read a work report, using HQL on WorkReportBrowse through BaseDao.
 * getByAccountId looks up one reader's row for a report, and save inserts or updates it via
 * saveOrUpdate. del loads a row by id through get and passes the entity to BaseDao.delete, so
 * deletion goes through the entity rather than a statement.
 */
package pams.function.xatl.workreport.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import pams.function.xatl.workreport.bean.WorkReportBrowse;
import pams.function.xatl.workreport.dao.IWorkReportBrowseDao;

/**
 * 工作日志阅读信息Dao
 */
@Repository
public class WorkReportBrowseDaoImpl implements IWorkReportBrowseDao {
    @Resource
    private BaseDao baseDao;

    /**
     * 根据日志ID获取阅读信息
     * @param workReportId 日志ID
     * @return
     */
    @Override
    public List<WorkReportBrowse> listByReportId(String workReportId){
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<Object>();
        select.append("from WorkReportBrowse ");
        select.append(" where workReportId = ? ");
        values.add(workReportId);
        // Readers are listed oldest first by createTime.
        select.append(" order by createTime asc ");
        return baseDao.getListByHQL(select.toString(), values.toArray());
    }

    /**
     * 判读用户是否已阅读过
     * @param browseAccountId 账户ID
     * @param workReportId 日志ID
     * @return
     */
    @Override
    public WorkReportBrowse getByAccountId(String browseAccountId, String workReportId){
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<Object>();
        select.append("from WorkReportBrowse ");
        select.append(" where browseAccountId = ? ");
        select.append(" and workReportId = ? ");
        values.add(browseAccountId);
        values.add(workReportId);
        // Returns the single row that matches both the reader and the report; callers use it to
        // tell whether that account has read the report.
        return (WorkReportBrowse)baseDao.getObjectByHQL(select.toString(), values.toArray());
    }

    /**
     * 保存或更新WorkReportBrowse
     * @param workReportBrowse
     * @return
     */
    @Override
    public String save(WorkReportBrowse workReportBrowse){
        // saveOrUpdate handles both a first read and a repeated read. The id is read from the
        // entity afterwards.
        baseDao.saveOrUpdate(workReportBrowse);
        return workReportBrowse.getId();
    }

    /**
     * 根据阅读报告ID，获取总阅读数
     * @param workReportId  日志ID
     * @return
     */
    @Override
    public int countByWorkReportId(String workReportId) {
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<Object>();

        select.append("select count(*) from WorkReportBrowse ");
        select.append(" where workReportId = ? ");
        values.add(workReportId);

        // HQL returns the count as a Number, which is narrowed to int here.
        Number number = (Number) baseDao.getObjectByHQL(select.toString(), values.toArray());

        return number.intValue();
    }


    /**
     * 根据ID获取WorkReportBrowse
     * @param id
     * @return
     */
    @Override
    public WorkReportBrowse get(String id) {

        WorkReportBrowse workReportBrowse = (WorkReportBrowse)baseDao.getObjectById(WorkReportBrowse.class, id);
        return workReportBrowse;
    }

    /**
     * 根据ID删除阅读信息
     * @param id
     */
    @Override
    public void del(String id) {
        // The row is loaded first because BaseDao.delete takes the entity, not its id.
        WorkReportBrowse workReportBrowse = this.get(id);
        baseDao.delete(workReportBrowse);
    }
}
