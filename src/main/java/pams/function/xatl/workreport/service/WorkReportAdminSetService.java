package pams.function.xatl.workreport.service;

import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.util.Page;

import java.util.List;

import pams.function.xatl.workreport.bean.EmployeeResponse;
import pams.function.xatl.workreport.bean.WorkReportAdminRelBean;
import pams.function.xatl.workreport.bean.WorkReportAdminSetBean;
import pams.function.xatl.workreport.entity.WorkReportAdminEntity;

public interface WorkReportAdminSetService {

    /**
     * 管理后台显示工作汇报员列表
     * @param bean
     * @param page
     * @return
     */
    List<WorkReportAdminEntity> queryAdminList(WorkReportAdminSetBean bean,Page page);

    /**
     * 查询工作汇报员设置关联用户列表
     * @param adminPersonId
     * @return
     */
    List<WorkReportAdminRelBean> queryAdminRelList(String adminPersonId);

    /**
     * 查询是否为管理员
     * @param adminPersonId
     * @param personId
     * @return
     */
    int queryAdminRelCount(String adminPersonId,String personId);

    /**
     * 保存汇报员设置信息
     * @param adminId
     */
    void saveWorkReportAdminSet(Person loginPerson,String adminId);

    /**
     * 保存管理员设置信息
     * @param adminId
     * @param personIds
     */
    void saveWorkReportAdminRel(Person loginPerson,String adminId,String personIds);

    /**
     * 删除工作汇报员设置关联用户列表
     * @param adminId
     */
    void deletWorkReportAdminSet(Person loginPerson,String adminId);


    /**
     * 根据用户搜索获取关注用户列表
     * @param personId
     * @param keyWord
     * @param page
     * @return
     */
    List<EmployeeResponse> queryAdminRelListByCondition(String personId, String keyWord,Page page);

    /**
     * 根据部门id获取关注用户列表
     * @param personId
     * @param deptId
     * @return
     */
    List<EmployeeResponse> queryAdminRelListByDeptId(String personId, String deptId);
}
