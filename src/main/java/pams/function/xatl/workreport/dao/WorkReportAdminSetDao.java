package pams.function.xatl.workreport.dao;

import com.ralvalor.pams.common.util.Page;

import java.util.List;

import pams.function.xatl.workreport.bean.EmployeeResponse;
import pams.function.xatl.workreport.bean.WorkReportAdminRelBean;
import pams.function.xatl.workreport.bean.WorkReportAdminSetBean;
import pams.function.xatl.workreport.entity.WorkReportAdminEntity;

public interface WorkReportAdminSetDao {
	
	
	/**
     * 获取工作写实管理员列表
     * @param bean
     * @param page
     * @return
     */
    List<WorkReportAdminEntity> queryWorkAdminList(WorkReportAdminSetBean bean, Page page);


    /**
     * 获取写实管理员与员工的相关信息
     * @param adminId
     * @return
     */
    List<WorkReportAdminRelBean> queryAdminRelList(String adminId);

    /**
     * 保存写实管理员
     * @param entity
     */
    void saveWorkReportAdmin(WorkReportAdminEntity entity);

    
    /**
     * 删除写实管理员
     * @param listIds
     */
	void deleteWorkReportAdmin(List<String> listIds);
	

	
	
    /**
     * 根据adminId删除写实管理员与员工的相关信息
     * @param adminId
     */
    void deleteWorkReportRelByAdminId(String adminId);
    
    /**
     * 保存写实管理员与员工的相关信息
     * @param leftId
     * @param rightId
     */
    void saveWorkReportAdminRel(String leftId, String rightId);


    
    /**
     * 查询是否已经设置
     * @param leftId
     * @param rightId
     * @return
     */
    int queryAdminRelCount(String leftId, String rightId);

    
    
    /**
     * 根据条件查询所有的员工
     * @param accountId
     * @param condition 查询条件
     * @param page
     * @return
     */
    List<EmployeeResponse> queryAdminRelListByCondition(String accountId,String condition,Page page);


    /**
     * 根据部门查询员工
     * @param accountId
     * @param depId
     * @return
     */
	List<EmployeeResponse> queryAdminRelListByDeptId(String accountId, String depId);    
	
}
