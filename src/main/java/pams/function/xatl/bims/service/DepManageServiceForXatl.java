package pams.function.xatl.bims.service;

import com.ralvalor.pams.bims.bean.ImpDepExcelBean;
import com.ralvalor.pams.bims.bean.QueryDepBean;
import com.ralvalor.pams.bims.bean.TreeDep;
import com.ralvalor.pams.bims.entity.Department;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.report.bean.QueryForm;
import com.ralvalor.pams.scms.entity.WorkFlowControlDept;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartFile;

public interface DepManageServiceForXatl {

    /**
     * 新增部门
     * @param department 部门对象
     * @return String 新增部门的id
     */
	public String addDep(Department department);
	/**
	 * 新增部门
	 * @param department 部门对象
	 * @return String 新增部门的id
	 */
	public String addDept(Department department);

    /**
     * 删除部门
     *
     * @param depId 部门id
     */
    public void deleteDepById(String depId);

    /**
     * 更新部门信息
     *
     * @param department 部门信息
     */
    public void updateDep(Department department, boolean isOrder);
    
    public void updateSingleDep(Department department, boolean isOrder);

    /**
     * 部门查询
     *
     * @param depId 部门id
     * @return Department 根据部门Id返回部门信息
     */
    public Department queryDepById(String depId);

    /**
     * 查询部门根据部门编码
     *
     * @param depCode 部门编码
     * @return Department 根据部门编码返回部门信息
     */
    public Department getDepartmentByCode(String depCode);


    /**
     * 查询部门列表  递归查询
     *
     * @param queryDepBean 查询条件
     * @param depId 部门Id
     * @param page 分页信息
     * @return List<Department>  返回所有的子部门
     */
    public List<Department> queryDepList(QueryDepBean queryDepBean, String depId, Page page);

    public List<Department> queryChildDepListByParentId(String parentid);

    public List<Department> queryChildDepListByParentId(QueryForm queryForm, Page page);

    /**
     * 部门导入
     *
     * @param fileAdd 导入的Excel文件
     * @param fileAddDataSet 导入部门Excel校验信息集合
     * @param dataListAdd 新增机构信息集合
     * @param dataListUpdate 更新机构信息集合
     * @param dataListDuplicate 重复机构信息集合
     * @param paramMap excel表头参数信息集合
     * @param userId 操作用户id
     * @param request 请求
     * @return nothing
     * @throws Exception
     */
    public void importDep(MultipartFile fileAdd,
    		Set<ImpDepExcelBean> fileAddDataSet, List<ImpDepExcelBean> dataListAdd,
    		List<ImpDepExcelBean> dataListUpdate, List<ImpDepExcelBean> dataListDuplicate,
    		Map paramMap, String userId, HttpServletRequest request) throws Exception;

    /**
     * 判断该部门是否可以删除
     *
     * @param depId 部门id
     * @return boolean true:可删除；false：不可删除
     */
    public boolean isCanDelete(String depId);

    /**
     * 判断部门编号是否重复
     *
     * @param depCode 部门编码
     * @return boolean true:未重复；false：重复
     */
    public boolean checkDepCode(String depCode);

    /**
     * 递归查询获取所有部门
     * @param depId 部门id
     * @return List<Department> 返回所有的子部门
     */
    public List<Department> getAllDepartments(String depId);

    /**
     * 获得dep树
     * @param depId 部门id
     * @return List<TreeDep> 返回所有的子部门
     */
    public List<TreeDep> getTreeDep(String depId);
    
    
    /**
     * 获取当前机构到根机构列表
     * @param depId
     * @return
     */
    public List<Department> getHLDep(String depId);
    /**
     * 查询该人员是否控制该部门的二级部门
     * @param deptId 部门id
     * @param personId 人员id
     * @return
     */
	public boolean queryControlDeptByPerson (String deptId, String personId);
	
	/**
     * 查询该部门是否是人员的控制部门
     * @param personId 人员id
     * @param deptId 部门id
     * @return
     */
	public boolean judgeDepIsControlDep (String personId, String deptId);
	
	/**
	 * 查询该部门是否是某个部门的子部门
	 * @param parentId 父部门id
	 * @param deptId 子部门id
	 * @return boolean
	 */
	public boolean judgeDepIsChildDep (String parentId, String deptId);

	/**
	 * 删除指定人员的流程管辖部门
	 * @param personId
	 */
	public void deleteWorkFlowControlDept (String personId);
	
	/**
	 * 保存新添加的部门
	 * @param controlDept 控制部门对象
	 */
	public void addWorkFlowControlDept (WorkFlowControlDept controlDept);

	/**
     * 同步部门列表（无管理范围限制）
     * @param lastUpdateTime 最后更新时间
     * @return 当前更新时间之前的系统部门列表
     */
    public List<Department> querySynDepList(long lastUpdateTime, Page page);

    /**
     * 同步部门列表
     * @param lastUpdateTime  最后更新时间
     * @param userId 用户id
     * @return 当前更新时间之前的系统部门列表
     */
    public List<Department> querySynDepList(long lastUpdateTime,  String userId, Page page);

    /**
     * 编辑部门级别
     * @param  department  部门对象
     * @return  void
     */
    public void updateDepLevel(Department department);

	/**
	 * 根据条件查询部门
	 * @param queryForm
	 * @return
	 */
	public List<Department> queryDepartmentListByCondition(QueryForm queryForm,Page page);

}
