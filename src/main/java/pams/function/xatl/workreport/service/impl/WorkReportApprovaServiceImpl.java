/*
 * Stores approval records and fetches them by id or as a string list, passing the queries straight
 * to IWorkReportApprovaDao.
 */
package pams.function.xatl.workreport.service.impl;

import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.workreport.bean.WorkReportApprova;
import pams.function.xatl.workreport.dao.IWorkReportApprovaDao;
import pams.function.xatl.workreport.service.IWorkReportApprovaService;

@Service
public class WorkReportApprovaServiceImpl implements IWorkReportApprovaService {

    @Autowired
    private UserManageService userManageService;

    @Autowired
    private IWorkReportApprovaDao dao;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String save(WorkReportApprova workReportApprova) {
        // Create and modify times get the same millisecond value, so a new record shows no later
        // change.
        Long createTime=System.currentTimeMillis();
        workReportApprova.setCreateTime(createTime);
        workReportApprova.setModifyTime(createTime);
        // 操作类型 2：需要记录目标人员姓名
        if(workReportApprova.getOperateType()==2) {
            Person employee = userManageService.queryPersonById(workReportApprova.getOperateTargeAccountId());
            workReportApprova.setOperateTargeAccountName(employee.getName());
        }
        // Returns the String the DAO gives back from the save.
        String save = dao.save(workReportApprova);
        return save;
    }

    @Override
    public List<String> get(String workReportId,String addWorkId,String accountId) {
        return dao.get(workReportId,addWorkId,accountId);
    }

    @Override
    public WorkReportApprova get(String id) {
        return dao.get(id);
    }
}
