package pams.function.xatl.bims.service;

import com.ralvalor.pams.bims.bean.ImpPersonExcelBean;
import com.ralvalor.pams.bims.bean.PersonExtraColumnBean;
import com.ralvalor.pams.bims.bean.PersonTerminal;
import com.ralvalor.pams.bims.bean.QueryDeviceBean;
import com.ralvalor.pams.bims.bean.QueryPersonBean;
import com.ralvalor.pams.bims.bean.QueryPersonExcelBean;
import com.ralvalor.pams.bims.bean.TreePerson;
import com.ralvalor.pams.bims.entity.Mobile;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.entity.PersonExcel;
import com.ralvalor.pams.bims.entity.PersonUpdated;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.sso.bean.SynQueryParam;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartFile;

import pams.function.xatl.bims.bean.PersonBean;
import pams.function.xatl.bims.bean.PersonDepBean;

/**
 * @Description: 用户管理
 *
 */
public interface UserManageServiceForXatl {

    /**
     * 人员录入
     *
     * @param person 人员对象
     * @return 人员id
     */
	public String addUser(Person person);

	/**
     * 人员录入
     *
     * @param person 人员对象
     * @return 人员id
     */
	public String addUserAndDevice(Person person, QueryDeviceBean bean);

	/**
     * 人员录入
     *
     * @param bean 人员对象
     * @param deviceBean 设备对象
     */
	public void add(QueryPersonBean bean, QueryDeviceBean deviceBean);

	/**
     * 更新用户信息
     *
     * @param person 用户对象
     * @return nothing
     */
	public void updateUser(Person person);

    /**
     * 更新用户信息，不更新最后更新时间
     *
     * @param person 用户对象
     * @return nothing
     */
    public void updateUserNotUpdateLastupdatetime(Person person);

	/**
     * 修改用户客户端登录时间
     *
     * @param person 用户对象
     * @return nothing
     */
	public void updateClientLoginTime(Person person);


	  /**
     * 查询用户最新的编辑历史
     * @param personId 用户id
     * @return List<PersonUpdated> 用户对象 注意：未编辑过时或不存在小屏认证系统中时：返回null
     */
    public List<PersonUpdated> queryEditHistoryById(String personId);

    /**
     * 根据用户id删除用户
     *
     * @param personId 用户id
     * @return nothing
     */
    public void deletePersonById(String personId);

    public void delete(String personId);

    /**
     * 根据用户id查询用户
     *
     * @param personId 用户id
     * @return Person  返回user对象
     */
    public Person queryPersonById(String personId);

    /**
     * 根据部门信息及姓名查询用户列表
     *
     * @param bean 查询条件
     * @param depId 部门id
     * @param name 姓名
     * @param page 分页信息
     * @return List<Person> 返回user对象列表
     */
	public List<Person> queryPersonList(QueryPersonBean bean, String depId, String name, Page page);

	public List<QueryPersonBean> queryPersonList2(QueryPersonBean queryPerson, String sql, String deptId, Page pageObj);

    /**
     * 根据用户名查询用户对象
     *
     * @param code 警号或职工号
     * @return Person  返回user对象
     */
    public Person getUserByCode(String code);

    /**
     * 根据手机号码查人员
     * @param mobile
     * @return
     */
    public Person getUserByMobile(String mobile);

    /**
     * 根据警号职工号查人员
     * @param code 警号职工号集合
     * @return 人员集合
     */
    List<Person> queryUserListByCode(List<String> code);

    /**
     * 根据电话号码查人员
     * @param mobile 号码集合
     * @return
     */
    List<Person> queryUserListByMobile(List<String> mobile);

    /**
     * 根据身份证号码查人员
     * @param identifier
     * @return
     */
    List<Person> queryUserListByIdentifier(List<String> identifier);

    /**
     * 根据手机号码查询手机
     * @param mobile
     * @return
     */
    public Mobile getMobile(String mobile);

    /**
     * 根据身份证号码查用户
     *
     * @param identifier 身份证号
     * @return Person 返回user对象
     */
    public Person getUserByIdentifer(String identifier);

    /**
     * 编辑人员
     *
     * @param bean 人员对象
     * @param deviceBean 设备对象
     * @param xatlId
     */
    public void updatePersonForEdit(QueryPersonBean bean, QueryDeviceBean deviceBean, String xatlId) throws Exception;

    /**
     * 分页人员导出列表查询
     *
     * @param personExcelBean,depId,page
     * @return List<PersonExcel> 用户实体对象
     */
    public List<PersonExcel> queryPersonExcelList(QueryPersonExcelBean personExcelBean, String depId, Page page);

    /**
     * 保存系皮肤
     * @param userId 用户id
     * @param skin 皮肤
     */
    public void saveSkin(String userId, String skin);

    /**
     * 保存快捷功能菜单
     * @param userId 用户id
     * @param menu 小屏取值后快捷功能菜单字符串
     */
    public void savaShortcutMenu(String userId, String menu);

    /**
     * 人员导入
     *
     * @param fileAdd 导入的Excel文件
     * @param fileAddDataSet 导入用户Excel校验信息集合
     * @param dataListAdd 新增用户信息集合
     * @param dataListUpdate 更新用户信息集合
     * @param dataListDuplicate 重复用户信息集合
     * @param paramMap excel表头参数信息集合
     * @param userId 操作用户id
     * @param request 请求
     * @return  void
     * @throws Exception
     *
     */
    public void importPerson(MultipartFile fileAdd,
            Set<ImpPersonExcelBean> fileAddDataSet, List<ImpPersonExcelBean> dataListAdd,
            List<ImpPersonExcelBean> dataListUpdate, List<ImpPersonExcelBean> dataListDuplicate,
            Map paramMap, String userId, HttpServletRequest request) throws Exception;

    /**
     * 删除没有人员绑定的用户卡
     *
     * @return  void
     */
    public void deleteNoPersonMobile();

    /**
     * 判断该身份证是否被使用
     * @param identifier
     * @return boolean true: 没被使用 false: 被使用
     */
    public boolean checkIdentifer(String identifier);

    /**
     * 编辑人员判断该身份证是否被使用
     * @param personId 人员id
     * @param identifer 身份证号
     * @return boolean true: 没被使用 false: 被使用
     */
    public boolean checkIdentifer(String identifer, String personId);

    /**
     * 判断该警号或学号是否已采集
     * @param code 警号或职工号
     * @return boolean true: 没被使用 false: 被使用
     */
    public boolean checkCode(String code);

    /**
     * 编辑判断该警号或学号是否已采集
     * @param code 警号或职工号
     * @return boolean true: 没被使用 false: 被使用
     */
    public boolean checkCode(String code, String personId);

    /**
     * 根据人员id删除对应的申领设备再销毁该设备
     * @param personId 人员id
     */
    public void deleteDeviceByPersonId(String personId);

    /**
     * 获取人员id列表
     *
     * @param sql 参送sql
     * @param deptId 部门id
     * @param packageId 方案id
     * @return List<Person>
     */
    public List<Person> getWorkFlowUserList(String sql, String deptId, String packageId);

    /**
     * 获取人员id列表
     *
     * @param sql 参送sql
     * @param deptId 部门id
     * @param packageId 方案id
     * @param authType 认证类别：0-主动认证；1-被动认证"
     * @return List<Person>
     */
    public List<Person> getWorkFlowUserList(String sql, String deptId, String packageId, String authType);

    /**
     * 获取人员id列表
     *
     * @param sql 参送sql
     * @param deptId 部门id
     * @param packageId 方案id
     * @param authType 认证类别：0-主动认证；1-被动认证"
     * @return List<Person>
     */
    public List<Person> getWorkFlowUserListByDep(String sql, String deptId, String packageId,String authType);

    /**
     * 被动认证部门人员控制
     *
     * @param sql sql语句
     * @param deptId 部门id
     * @param packageId 方案id
     * @param authType //认证类别：0-主动认证；1-被动认证
     * @return List<Person>
     */
    public List<Person> getWorkFlowUserListByDepAndDepApply(String sql, String deptId, String packageId, String authType);

    /**
     * 根据部门控制查询人员（群管案件申领专用）
     *
     * @param sql
     * @param deptId
     * @param packageId
     * @return List<Person>
     */
    public List<Person> getWorkFlowUserListByGroupDep(String sql, String deptId, String packageId);

    /**
     * 保存该用户的控管部门
     * @param controlClassId
     * @param flowControlDeptId
     * @param personId
     */
    public void saveControlDeptList (String controlClassId, String flowControlDeptId, String personId);

    /**
     * 根据id获取人员基础信息对象
     * @param personId
     * @return PersonBean
     */
    public PersonBean getPersonById(String personId);

    /**
     * 获取工作流人员信息
     * @param groupStorageClas
     * @param className
     * @return personId	人员id
     */
    public String getWorkFlowUser(String groupStorageClas, String className);

    /**
     * 根据手机号查询固有编码
     * @param mobiles 手机号
     * @return 固有编码
     */
    public String checkMobileIsExist(String[] mobiles);

    /**
     * 判断人员在终端上是否还是绑定状态
     * @param personId 人员id
     * @return
     */
    public boolean checkdelete(String personId);

    /**
     * 判断人员申领卡是否可以编辑
     * @param personId 人员id
     * @return 0：非绑定，1：已绑定，2：挂失，3：注销，4：补办，5：损坏
     */
    public int checkCardCanEdit(String personId);

    /**
     * 返回人员卡绑定状态
     * @param personId 人员id
     * @return
     */
    public String getBingDingState(String personId);

    /**
     * 判断人员与部门的关系
     * @param personId
     * @param deptId
     * @return
     */
    public boolean judgePerson(String personId, String deptId);

    /**
     * 根据姓名或警号查询人员
     * @param personName 姓名
     * @param personCode 警号
     * @param deptIds
     * @param page
     * @return
     */
    public List<Person> queryPersonListByNameOrCode(String personName, String personCode, String deptIds, Page page);

    /**
     * 按条件分页查询人员（综应版用来同步部门及人员）
     * @param queryParam 人员信息
     * @param page 分页信息
     * @return
     */
    public List<Person> querySynPersonList(SynQueryParam queryParam, Page page);

    /**
     * 按条件分页查询人员（综应版用来同步部门及人员）
     * @param queryParam 人员信息
     * @param page 分页信息
     * @return
     */
    public List<Person> querySynPersonListWithoutFuJing(SynQueryParam queryParam, Page page);

    /**
     * 更改人员部门
     * @param personId
     * @param depId
     * @return void
     */
    public void updateUserDep(String personId, String depId);
    /**
     * 根据条件批量查询用户
     *
     * @param bean 查询条件
     * @return List<Person>  返回user对象列表
     */
	public List<Person> queryPerson(QueryPersonBean bean);
	
	/**
	 * 查询没卡的人员
	 * @param queryPersonBean
	 * @return
	 */
	public List<Person> queryNotCardPerson(QueryPersonBean queryPersonBean);


	public Person applyJwt(QueryPersonBean queryPersonBean,QueryDeviceBean deviceBean);

	public List<TreePerson> queryTreePersonList(String sql,String userId);


	public List<TreePerson> queryTreePersonList(String sql,String userId,String state);
	
	/**
	 * 根据状态刷新人员部门信息
	 */
	public void changePersonDepByState();

	public List<PersonTerminal> queryUseImeiList(String userId);

	public List<PersonExtraColumnBean> getPersonExtraByPersonId(String userId);

	public Map<String, List<PersonExtraColumnBean>> getPersonExtraByPersonIds(List<String> list);

	public List<Person> queryPersonByPersonIds(List<String> personIds);

	public List<String> queryAllPersonId();
    /**
     * 考勤 查询所有人员信息
     * @return
     */
    List<PersonDepBean> queryAllPersonInfo();



}
