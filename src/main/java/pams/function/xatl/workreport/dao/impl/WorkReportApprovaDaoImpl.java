/*
 * Reads and writes the approval records of work reports through HQL on WorkReportApprova. save
 * uses saveOrUpdate, so one call serves both insert and update, and it returns the entity's id
 * afterwards. The list query hides rows whose deleteFlag is 1, while the count query includes
 * every row for the report.
 */
package pams.function.xatl.workreport.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import pams.function.xatl.workreport.bean.WorkReportApprova;
import pams.function.xatl.workreport.dao.IWorkReportApprovaDao;

/**
 * 工作日志审批信息
 */
@Repository
public class WorkReportApprovaDaoImpl implements IWorkReportApprovaDao {
    @Resource
    private BaseDao baseDao;

    /**
     * 根据报告id获取批阅信息
     * @param workReportId
     * @return
     */
    @Override
    public List<WorkReportApprova> listByReportId(String workReportId){
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<Object>();
        select.append("from WorkReportApprova ");
        select.append(" where workReportId = ? ");
        values.add(workReportId);
        // Rows with deleteFlag 1 are left out, and the rest come oldest first by createTime.
        select.append(" and deleteFlag != 1");
        select.append(" order by createTime asc");
        return baseDao.getListByHQL(select.toString(), values.toArray());
    }

    /**
     * 保存或更新WorkReportApprova
     * @param workReportApprova
     * @return
     */
    @Override
    public String save(WorkReportApprova workReportApprova){
        // saveOrUpdate covers both new and existing records. The id is read from the entity after
        // the call.
        baseDao.saveOrUpdate(workReportApprova);
        return workReportApprova.getId();
    }

    /**
     * 根据ID获取WorkReportApprova
     * @param id
     * @return
     */
    @Override
    public WorkReportApprova get(String id) {
        WorkReportApprova workReportApprova = (WorkReportApprova)baseDao.getObjectById(WorkReportApprova.class, id);
        return workReportApprova;
    }

    /**
     * 获取日志下除指定两个账户外 operateType 为 1 的操作人ID（去重）
     */
    @Override
    public List<String> get(String workReportId, String addWorkId, String accountId) {
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<Object>();

        // DISTINCT makes an operator who acted several times appear only once.
        select.append("select DISTINCT operateAccountId from WorkReportApprova ");

        select.append(" where workReportId = ? ");
        values.add(workReportId);

        // Only rows with operateType 1 are considered, and the two given accounts are excluded.
        // The result therefore lists the other operators of that type on the report.
        select.append("and operateType = 1 ");

        select.append("and operateAccountId != ? ");
        values.add(addWorkId);

        select.append("and operateAccountId != ? ");
        values.add(accountId);

        return baseDao.getListByHQL(select.toString(), values.toArray());
    }

    /**
     * 根据日志ID，获取审批记录数
     * @param workReportId  日志ID
     * @return
     */
    @Override
    public int countByWorkReportId(String workReportId) {
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<Object>();

        // No deleteFlag filter is applied here, so this count can be larger than the size of
        // listByReportId for the same report.
        select.append("select count(*) from WorkReportApprova ");
        select.append(" where workReportId = ? ");
        values.add(workReportId);

        Number number = (Number) baseDao.getObjectByHQL(select.toString(), values.toArray());

        return number.intValue();
    }
}
