/*
 * Creates, edits, soft-deletes and searches person records, and keeps the workflow engine's users,
 * group-membership sync rows and control-department rows in step with them. Creation runs add →
 * getPerson → addUser or an addUserAndDevice overload → saveControlDeptList2 →
 * saveOrUpdatePersonExtra. Excel import runs parseExcel, checkSelf, dbCheck and then saveExcel,
 * which calls add for each surviving row. The results go into lists supplied by the caller. System
 * config values decide the card creation mode, default password, default roles, binding state and
 * whether an external notice is posted. The query methods build a select and a count statement
 * side by side over one parameter list, whose order must match the placeholder order.
 */
package pams.function.xatl.bims.service.impl;

import com.ralvalor.pams.bims.bean.ImpPersonExcelBean;
import com.ralvalor.pams.bims.bean.PersonExtraColumnBean;
import com.ralvalor.pams.bims.bean.PersonTerminal;
import com.ralvalor.pams.bims.bean.QueryDeviceBean;
import com.ralvalor.pams.bims.bean.QueryPersonBean;
import com.ralvalor.pams.bims.bean.QueryPersonExcelBean;
import com.ralvalor.pams.bims.bean.TreePerson;
import com.ralvalor.pams.bims.dao.BimsGroupDao;
import com.ralvalor.pams.bims.dao.MobileDao;
import com.ralvalor.pams.bims.dao.PersonDao;
import com.ralvalor.pams.bims.dao.PersonExtraDao;
import com.ralvalor.pams.bims.entity.BimsGroup;
import com.ralvalor.pams.bims.entity.Department;
import com.ralvalor.pams.bims.entity.GroupMemberSyn;
import com.ralvalor.pams.bims.entity.Mobile;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.entity.PersonExcel;
import com.ralvalor.pams.bims.entity.PersonExtra;
import com.ralvalor.pams.bims.entity.PersonUpdated;
import com.ralvalor.pams.bims.service.DepManageService;
import com.ralvalor.pams.bims.service.GroupManageService;
import com.ralvalor.pams.bims.service.UserManageService;
import com.ralvalor.pams.bims.service.impl.UserManageServiceImpl;
import com.ralvalor.pams.bims.util.BimsUtil;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.commonException.WorkflowException;
import com.ralvalor.pams.common.util.Md5PwdEncoder;
import com.ralvalor.pams.common.util.MessageManager;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.PinYin4j;
import com.ralvalor.pams.common.util.Util;
import com.ralvalor.pams.common.util.excel.ExcelUtil;
import com.ralvalor.pams.login.entity.Operator;
import com.ralvalor.pams.scms.entity.Device;
import com.ralvalor.pams.scms.entity.Terminal;
import com.ralvalor.pams.scms.entity.WorkFlowControlDept;
import com.ralvalor.pams.scms.service.DevicePbService;
import com.ralvalor.pams.scms.service.DeviceService;
import com.ralvalor.pams.scms.service.TerminalReportService;
import com.ralvalor.pams.sso.bean.SynQueryParam;
import com.ralvalor.pams.sso.util.HttpRequestUtil;
import com.ralvalor.pams.syms.entity.CommonCode;
import com.ralvalor.pams.syms.service.CommonCodePbService;
import com.ralvalor.pams.syms.service.CommonCodeService;
import com.ralvalor.pams.syms.service.SystemConfigPbService;
import com.ralvalor.pams.syn.entity.MDPAndPolice;
import com.ralvalor.pams.syn.service.PersonMDPService;
import com.ralvalor.pams.upms.entity.Role;
import com.ralvalor.pams.upms.service.SysRoleService;
import com.ralvalor.pams.wfms.service.WorkflowUserSynService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.activiti.engine.identity.User;
import org.activiti.engine.impl.persistence.entity.UserEntity;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;

import pams.function.xatl.bims.bean.PersonBean;
import pams.function.xatl.bims.bean.PersonDepBean;
import pams.function.xatl.bims.service.UserManageServiceForXatl;

/**
 * Registered as a Spring bean that implements both the project interface and the shared person
 * service interface, so either type can be injected.
 */
@Service
public class UserManageServiceImplForXatl implements UserManageServiceForXatl, UserManageService {
	/**
	 * Used for raw SQL and HQL lookups that return beans, and for flushing the session during bulk
	 * import.
	 */
	@Autowired
	private BaseDao baseDao;
	@Autowired
	private PersonDao personDao;
	@Autowired
	private MobileDao mobileDao;

	@Autowired
	private WorkflowUserSynService workflowUserSynService;
	/**
	 * Resolves the localized import error texts and the expected Excel header names.
	 */
	@Autowired
	private ResourceBundleMessageSource message;// 国际化信息

	@Autowired
	private CommonCodePbService commonCodePbService;
	@Autowired
	private DepManageService depService;// 部门
	@Autowired
	private GroupManageService groupManageService;

	@Autowired
	private CommonCodeService commonCodeService;
	@Autowired
	private DeviceService deviceService;
	@Autowired
	private DevicePbService devicePbService;
	/**
	 * Logger for import progress, notice failures and extra-column debug output.
	 */
	private static final Logger log = LoggerFactory.getLogger(UserManageServiceImpl.class);

	@Autowired
	private SysRoleService sysRoleService;
	@Autowired
	private SystemConfigPbService systemConfigPbService;

	@Autowired
	private BimsGroupDao groupDao;
	@Autowired
	private TerminalReportService terminalReportService;

	@Autowired
	private PersonMDPService personMDPService;

	@Autowired
	private PersonExtraDao personExtraDao;

	/**
	 * A control-police value equal to this string turns off the police filter in the list and tree
	 * queries.
	 */
	private final static String ALL_STR = "all";
	/**
	 * Matched with contains, not equals, against isContain, so any value holding "true" selects
	 * the department-subtree search.
	 */
	private final static String TRUE_STR = "true";
	private final static String COMMA = ",";

	/**
	 * Turns a query bean into a new, unsaved Person. Department, groups and roles are resolved
	 * through services. The department lookup must succeed because its code is read a few steps
	 * later. Roles are collected in this order: default roles, then roleIds, then terminalRoleIds,
	 * with no de-duplication. For example, with isSetSysRole "0", roleIds "a,b" and
	 * terminalRoleIds "b", the list is the default roles followed by a, b, b.
	 */
	private Person getPerson(QueryPersonBean personBean) {
		Person person = new Person();

		person.setName(personBean.getName());
		person.setCode(personBean.getCode());
		person.setIdentifier(personBean.getIdentifier());
		person.setSex(personBean.getSex());
		person.setPosition(personBean.getPosition());
		person.setPolice(personBean.getPolice());
		person.setOfficePhone(personBean.getOfficePhone());
		person.setMobileMultimediaMessage(personBean.getMobileMultimediaMessage());
		person.setMobilePersonal(personBean.getMobilePersonal());

		// Each comma-separated number becomes its own Mobile entity, while the raw joined string
		// is also kept on person.mobile. When the bean's mobile is null the mobile list is left
		// untouched.
		List<Mobile> mobileList = new ArrayList<Mobile>();
		if (personBean.getMobile() != null) {
			String[] mobiles = personBean.getMobile().split(",");
			for (String strMobile : mobiles) {
				Mobile mobile = new Mobile();

				mobile.setMobile(strMobile);
				mobileList.add(mobile);
			}
			person.setMobiledList(mobileList);
		}

		person.setMobile(personBean.getMobile());
		person.setOrderField(personBean.getOrderField());
		person.setDepartment(depService.queryDepById(personBean.getDepId()));
		person.setPersonState(personBean.getPersonState());
		person.setDisplayState(personBean.getDisplayState());
		person.setLeaderLevel(personBean.getLeaderLevel());
		person.setPersonType(personBean.getPersonType());
		person.setCommType(personBean.getCommType());
		// Copies the resolved department's code onto the person; a department id that resolves to
		// nothing fails here.
		person.setDepCode(person.getDepartment().getCode());
		// Each group id is resolved one by one, and the result is added to the list as returned.
		if (personBean.getGroupIds() != null) {
			String[] groupIdsArray = personBean.getGroupIds().split(",");
			List<BimsGroup> list = new ArrayList<BimsGroup>();
			for (String id : groupIdsArray) {
				BimsGroup group = groupManageService.queryGroupByID(id);
				list.add(group);
			}
			person.setGroupList(list);
		}

		List<Role> roleList = new ArrayList<Role>();
		// The default roles are added only when the config value is exactly "0". Any other value,
		// including an absent one, skips them.
		String isSetSysRole = systemConfigPbService.getValueByCode("isSetSysRole");
		if ("0".equals(isSetSysRole)) {// 如果设置了默认角色,就先加入默认角色
			roleList.addAll(sysRoleService.queryDefaultRoleList());
		}
		if (personBean.getRoleIds() != null) {
			String[] roleIdsArray = personBean.getRoleIds().split(",");
			for (String id : roleIdsArray) {
				Role role = sysRoleService.queryRoleById(id);
				roleList.add(role);
			}
		}

		if (personBean.getTerminalRoleIds() != null) {
			String[] roleIdsArray = personBean.getTerminalRoleIds().split(",");
			for (String id : roleIdsArray) {
				Role role = sysRoleService.queryRoleById(id);
				roleList.add(role);
			}
		}
		person.setRoleList(roleList);
		person.setCreatorId(personBean.getCreatorId());
		// A new person starts with its password-change date set to now.
		person.setLastChangePwDate(new Date());
		return person;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void add(QueryPersonBean personBean, QueryDeviceBean terminalBean) {
		// Both config values decide what devices are created alongside the person. A "one" value
		// means a single device built from the request bean; anything else means one device per
		// configured type.
		String cardcount = systemConfigPbService.getValueByCode("cardcount");//设备创建方式(one、多)
		String cardTypes = systemConfigPbService.getValueByCode("addPersonDevice");//身份创建时的设备类型
		List<String> cardTypeList = new ArrayList<String>();
		if(StringUtils.isNotBlank(cardTypes)) {
			String[] tmpArr = cardTypes.split(",");
			// Only the types "1" to "4" are kept. For example, a configured "1,5,3" gives [1, 3].
			for(String type : tmpArr) {
				if ("1".equals(type) || "3".equals(type) || "2".equals(type) || "4".equals(type)) {
					cardTypeList.add(type);
				}
			}
		}
		// The person is built before branching; every branch persists it through addUser.
		Person p = getPerson(personBean);//添加人员
		// With a null terminal bean no device is created, whatever the config says.
		if(terminalBean != null) {//创建终端数据,一般是app数据
			
			if("one".equals(cardcount)) {//一人一码
				addUserAndDevice(p,terminalBean);
			}else {//一人多码
				// In multi-device mode with no usable configured types, only the person is saved,
				// even if a terminal bean was supplied.
				if(cardTypeList.size() > 0) {//设置了创建的设备类型
					addUserAndDevice(p,cardTypeList,terminalBean);
				}else {//没有设置创建的设备类型
					addUser(p);
				}
			}
		}else {//无APP数据
			addUser(p);
		}
		// Both steps read p.getId(), so they must run after the person has been added. The
		// person's own department becomes its control department.
		saveControlDeptList2(p ,personBean.getDepId());
		saveOrUpdatePersonExtra(p.getId(), personBean.getPersonExtraColumns());
	}

	/**
	 * 添加用户
	 * 
	 * @param person
	 * @return 人员id
	 */

	@Override
	@Transactional(rollbackFor = Exception.class)
	public String addUser(Person person) {
		// Identifiers are stored upper-case here and in both update methods, which matters because
		// the identifier lookups in this class upper-case their input too.
		if (person.getIdentifier() != null) {
			person.setIdentifier(person.getIdentifier().toUpperCase());
		}
		// Every new person gets the MD5 encoding of the configured default password. lockState "0"
		// and flag "0" mark the person as unlocked and not deleted, and the queries filter on that
		// flag.
		person.setPassword(Md5PwdEncoder.getInstance().encodePassword(systemConfigPbService.getValueByCode("defaultPass")));
		person.setLockState("0");
		person.setFlag("0");
		if (StringUtils.isBlank(person.getOrderField() + "")) {
			person.setOrderField(999L);
		}
		// The grade is recomputed from the current grade and the department code by
		// BimsUtil.checkLevel, then stored as a string.
		person.setGrade(BimsUtil.checkLevel(person.getGrade(), person.getDepartment().getCode()) + "");
		// Stores the name's pinyin abbreviation, with polyphonic characters taken into account.
		person.setNameBriefSpell(PinYin4j.getNameSimplicityWithPolyphone(person.getName()));
		String personId = personDao.addPerson(person);
		// Mirrors the new person into the workflow engine as a user with the same id and the
		// person's name as first name. Workflow user ids therefore equal person ids, which the
		// membership subqueries rely on.
		User user = new UserEntity();
		user.setId(personId);
		user.setFirstName(person.getName());
		workflowUserSynService.saveUser(user);
		return personId;
	}

	/**
	 * Builds a Terminal from system defaults. For each of the four code types the first code
	 * returned is used, or an empty string when the list is null or empty.
	 */
	private Terminal getDefaultTerminal() {
		// 终端品牌默认值
		List<CommonCode> list = commonCodeService.queryByType("2021");
		String terminalBand = "";
		if (list != null && list.size() > 0) {
			terminalBand = list.get(0).getCode();
		}
		// 操作系统默认值
		list = commonCodeService.queryByType("2022");
		String terminalOs = "";
		if (list != null && list.size() > 0) {
			terminalOs = list.get(0).getCode();
		}
		// 终端型号默认值
		list = commonCodeService.queryByType("2020");
		String terminalType = "";
		if (list != null && list.size() > 0) {
			terminalType = list.get(0).getCode();
		}
		// 终端名称默认值
		list = commonCodeService.queryByType("terminalName");
		String terminalName = "";
		if (list != null && list.size() > 0) {
			terminalName = list.get(0).getCode();
		}

		Terminal terminal = new Terminal();
		terminal.setTerminalband(terminalBand);
		terminal.setTerminalos(terminalOs);
		terminal.setTerminaltype(terminalType);
		terminal.setTerminalname(terminalName);
		return terminal;
	}

	/**
	 * Adds the person, then one device for each card type in one save call. Precondition:
	 * person.getMobile() must be non-null, because only its first comma-separated number is looked
	 * up and linked to each device.
	 */
	public String addUserAndDevice(Person person, List<String> cardTypes, QueryDeviceBean terminalBean) {
		String personId = addUser(person);
		Mobile mobile = getMobile(person.getMobile().split(",")[0]);
		// The request's own device type is appended to the caller's list when it is absent, so the
		// list passed in is modified. For example, [1, 3] with a bean type "2" becomes [1, 3, 2].
		if(null != terminalBean && StringUtils.isNotBlank(terminalBean.getType())) {
			boolean include = false;
			for (String cardType : cardTypes) {
				if (cardType.equals(terminalBean.getType())) {
					include = true;
				}
			}
			if (!include) {
				cardTypes.add(terminalBean.getType());
			}
		}
		//设备用途
		List<CommonCode> codes = commonCodeService.queryByType("useType");
		String useType ="";
		if(codes != null&& codes.size()>0 ) {
			useType = codes.get(0).getCode();
		}
		List<Device> devices = new ArrayList<Device>();
		for (String cardType : cardTypes) {
			Device newDevice = new Device();
			// This condition does not depend on the loop variable, so every device in one call
			// takes the same branch.
			if(null != terminalBean && StringUtils.isNotBlank(terminalBean.getType())) { // app创建
				newDevice.setPersonId(personId);
				newDevice.setType(cardType);
				Terminal terminal = new Terminal();
				terminal.setTerminalband(terminalBean.getTerminalBrand());
				terminal.setTerminalname(terminalBean.getTerminalName());
				terminal.setTerminalos(terminalBean.getTerminalOs());
				terminal.setTerminaltype(terminalBean.getTerminalType());
				newDevice.setTerminal(terminal);
				newDevice.setMobile(mobile);
				newDevice.setBindingState(getBingDingState(cardType));
				newDevice.setBindingDate(new Date());
				newDevice.setLockState("0");
				newDevice.setFlag("1");
				newDevice.setName(terminalBean.getCardName());
				newDevice.setCommType(terminalBean.getCommType());
				newDevice.setUseType(terminalBean.getUseType());
				// Type "2" devices always get purpose "1", overriding the bean's value.
				if("2".equals(cardType)) {
					newDevice.setUseType("1");
				}
				devices.add(newDevice);
			}else { //非app创建
				// This branch still reads terminalBean, so the bean must be non-null; add only
				// calls this overload with a non-null bean. A blank comm type falls back to the
				// first code of its type, or an empty string.
				String commType = terminalBean.getCommType();
				if(StringUtils.isBlank(commType)) {
					List<CommonCode> list = commonCodeService.queryByType("2015");
					commType = "";
					if (list != null && list.size() > 0) {
						commType = list.get(0).getCode();
					}
				}
				newDevice.setCommType(commType);
				newDevice.setFlag("1");
				newDevice.setLockState("0");
				newDevice.setMobile(mobile);
				newDevice.setPersonId(personId);
				newDevice.setBindingState(getBingDingState(cardType));
				newDevice.setBindingDate(new Date());
				// Default terminal values are looked up again for each device.
				Terminal terminal = getDefaultTerminal(); // 默认终端信息
				newDevice.setTerminal(terminal);
				newDevice.setType(cardType);
				newDevice.setUseType(useType);
				if("2".equals(cardType)) {//2 ：NFC设备，默认用途为登录
					newDevice.setUseType("1");
				}
				devices.add(newDevice);
			}
		}
		// All devices are saved together with the person they belong to.
		devicePbService.save(devices, person);
		return personId;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public String addUserAndDevice(Person person, QueryDeviceBean terminalBean) {
		String personId = addUser(person);
		Device device = new Device();
		device.setPersonId(personId);
		device.setType(terminalBean.getType());
		Terminal terminal = new Terminal();
		terminal.setTerminalband(terminalBean.getTerminalBrand());
		terminal.setTerminalname(terminalBean.getTerminalName());
		terminal.setTerminalos(terminalBean.getTerminalOs());
		terminal.setTerminaltype(terminalBean.getTerminalType());
		device.setTerminal(terminal);
		// Unlike the multi-device overload, a person without a mobile string still gets a device,
		// just with no mobile linked.
		if (person.getMobile() != null) {
			Mobile mobile = getMobile(person.getMobile().split(",")[0]);
			device.setMobile(mobile);
		}
		
		// Binding state depends on the device type and on the terminalbindtype config (see
		// getBingDingState).
		device.setBindingState(getBingDingState(terminalBean.getType()));
		device.setBindingDate(new Date());
		device.setLockState("0");
		device.setFlag("1");
		device.setName(terminalBean.getCardName());
		device.setCommType(terminalBean.getCommType());
		device.setUseType(terminalBean.getUseType());
		if("2".equals(terminalBean.getType())) {//2 ：NFC设备，默认用途为登录
			device.setUseType("1");
		}
		devicePbService.save(device, person);
		return personId;
	}

	/**
	 * 修改用户
	 * 
	 * @param person
	 */

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void updateUser(Person person) {
		// Normalizes the identifier and name abbreviation, bumps the timestamp, then persists. The
		// variant below does the same but leaves the timestamp alone.
		if (person.getIdentifier() != null) {
			person.setIdentifier(person.getIdentifier().toUpperCase());
		}
		person.setNameBriefSpell(PinYin4j.getNameSimplicityWithPolyphone(person.getName()));
		person.setTimestamp(System.currentTimeMillis());
		personDao.updatePerson(person);
	}

	/**
	 * 修改用户，不改变最后修改时间
	 * 
	 * @param person
	 */

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void updateUserNotUpdateLastupdatetime(Person person) {
		// Same as updateUser without the timestamp, for callers that must not mark the record as
		// changed.
		if (person.getIdentifier() != null) {
			person.setIdentifier(person.getIdentifier().toUpperCase());
		}
		person.setNameBriefSpell(PinYin4j.getNameSimplicityWithPolyphone(person.getName()));
		personDao.updatePerson(person);
	}

	/**
	 * 根据id查询用户编辑记录列表
	 * 
	 * @param id
	 * @return 根据id查询用户编辑记录列表
	 */

	@Override
	public List<PersonUpdated> queryEditHistoryById(String id) {
		// Returns the edit history stored on the person entity. The DAO must find a person for the
		// given id.
		Person person = personDao.queryPersonById(id);
		return person.getPersonUpdatedList();
	}

	/**
	 * 根据id删除用户 把用户设置成 已删除状态
	 * 
	 * @param id
	 */

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void deletePersonById(String id) {
		// A soft delete: flag "1" hides the person from every query that filters on flag "0". The
		// association lists are cleared before the update so their join rows are emptied. The
		// workflow control-department rows and the workflow engine user are removed as well.
		Person person = personDao.queryPersonById(id);
		person.setFlag("1");
		person.setTimestamp(System.currentTimeMillis());
		person.setMobiledList(null);
		person.setGroupList(null);
		person.setRoleList(null);
		person.setControlDepdList(null);
		person.setControlPolicedList(null);
		depService.deleteWorkFlowControlDept(id);
		personDao.updatePerson(person);

		User user = new UserEntity();
		user.setId(person.getId());
		user.setFirstName(person.getName());
		workflowUserSynService.deleteUser(user);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void delete(String id) {
		deletePersonById(id);
		devicePbService.deleteDeviceWorkflow(id);
		deleteDeviceByPersonId(id);
		deleteNoPersonMobile();
		fjmsNotice(id,"0");
	}

	@Override
	public Person queryPersonById(String id) {
		return personDao.queryPersonById(id);
	}

	/**
	 * 根据控制部门和名称或者编码查询用户
	 * 
	 * @return List<Person>
	 */

	@Override
	public List<Person> queryPersonListByNameOrCode(String nameOrCode, String controlDepIds, String controlPolices, Page page) {
		// Pages non-deleted persons whose code or name contains the keyword, limited to the
		// subtree of the given control departments. A control-police value other than "all" also
		// limits the police type. The count query gets the same conditions, so both share one
		// parameter array.
		StringBuilder selectHql = new StringBuilder("select  * from t_person  person where 1=1 ");
		StringBuilder countHql = new StringBuilder("select  count(*) from t_person  person where 1=1");
		List<String> paramList = new ArrayList();
		// flag 0 正常 1已删除
		selectHql.append("and person.flag = ? ");
		countHql.append("and person.flag = ? ");
		paramList.add("0");

		if (StringUtils.isNotBlank(nameOrCode)) {
			selectHql.append("and (person.code like ?  or person.name like ? ) ");
			countHql.append("and (person.code like ?  or person.name like ? )  ");

			paramList.add("%" + (StringUtils.trim(nameOrCode) + "%"));
			paramList.add("%" + (StringUtils.trim(nameOrCode) + "%"));
		}

		// 部门 必须
		selectHql.append("and person.dep_Id in (" + BimsUtil.getChildDepsSql(controlDepIds) + ")");
		countHql.append("and person.dep_Id in (" + BimsUtil.getChildDepsSql(controlDepIds) + ")");

		// 警种
		if (!ALL_STR.equals(controlPolices)) {
			selectHql.append("and person.police in (" + BimsUtil.getControlPoliceSql(controlPolices) + ")");
			countHql.append("and person.police in (" + BimsUtil.getControlPoliceSql(controlPolices) + ")");
		}

		// 设置排序 先1~999,再999以上的排序
		selectHql.append(" order by order_field,code asc ");
		return personDao.queryPersonListBySql(countHql.toString(), selectHql.toString(), paramList.toArray(), page);
	}

	/**
	 * 根据控制部门和各种字段查询用户
	 * 
	 * @return List<Person>
	 */

	@Override
	public List<Person> queryPersonList(QueryPersonBean queryBean, String controlDepIds, String controlPolices, Page page) {
		// The left join on the mobile table lets the search match any of a person's numbers.
		// distinct, and count(distinct id) in the count query, keep a person with several numbers
		// from appearing or counting more than once.
		StringBuilder selectHql = new StringBuilder("select distinct person.* from t_person person left join t_bims_mobile m  on  person.id=m.person_id where 1=1 ");
		StringBuilder countHql = new StringBuilder("select count(distinct person.id) from t_person person left join t_bims_mobile m  on  person.id=m.person_id where 1=1 ");
		List<String> paramList = new ArrayList();
		// flag 0 正常 1已删除
		selectHql.append("and person.flag = ? ");
		countHql.append("and person.flag = ? ");
		paramList.add("0");

		// 编号
		if (StringUtils.isNotBlank(queryBean.getCode())) {
			selectHql.append("and person.code like ? ");
			countHql.append("and person.code like ? ");
			// The text filters are trimmed and wrapped in % for contains-matching. Position,
			// police and lock state are matched exactly.
			paramList.add("%" + (StringUtils.trim(queryBean.getCode()) + "%"));
		}
		// 人员类型
		if (StringUtils.isNotBlank(queryBean.getPersonType())) {
			selectHql.append("and person.PERSON_TYPE like ? ");
			countHql.append("and person.PERSON_TYPE like ? ");
			paramList.add("%" + (StringUtils.trim(queryBean.getPersonType()) + "%"));
		}
		// 名称或者编码
		if (StringUtils.isNotBlank(queryBean.getNameOrCode())) {
			selectHql.append("and (person.code like ?  or person.name like ? ) ");
			countHql.append("and (person.code like ?  or person.name like ? )  ");

			paramList.add("%" + (StringUtils.trim(queryBean.getNameOrCode()) + "%"));
			paramList.add("%" + (StringUtils.trim(queryBean.getNameOrCode()) + "%"));
		}
		// 证件号码
		if (StringUtils.isNotBlank(queryBean.getIdentifier())) {
			selectHql.append("and person.identifier like ? ");
			countHql.append("and person.identifier like ? ");
			paramList.add("%" + (StringUtils.trim(queryBean.getIdentifier()) + "%"));
		}
		// 姓名
		if (StringUtils.isNotBlank(queryBean.getName())) {
			selectHql.append("and person.name like ? ");
			countHql.append("and person.name like ? ");
			paramList.add("%" + (StringUtils.trim(queryBean.getName()) + "%"));
		}
		// 手机号
		if (StringUtils.isNotBlank(queryBean.getMobile())) {
			selectHql.append("and m.mobile like ? ");
			countHql.append("and m.mobile like ? ");
			paramList.add("%" + (StringUtils.trim(queryBean.getMobile()) + "%"));
		}

		// 职务
		if (StringUtils.isNotBlank(queryBean.getPosition())) {
			selectHql.append("and person.position = ? ");
			countHql.append("and person.position = ? ");
			paramList.add(StringUtils.trim(queryBean.getPosition()));
		}
		// 警种
		if (StringUtils.isNotBlank(queryBean.getPolice())) {
			selectHql.append("and person.police = ? ");
			countHql.append("and person.police = ? ");
			paramList.add(StringUtils.trim(queryBean.getPolice()));
		}
		if (StringUtils.isNotBlank(queryBean.getLockState())) {
			selectHql.append("and person.CLIENT_LOCK_STATE = ? ");
			countHql.append("and person.CLIENT_LOCK_STATE = ? ");
			paramList.add(queryBean.getLockState());
		}
		// Only the presence of a login time in the bean matters: any non-null value restricts the
		// result to persons who have logged in.
		if (null != queryBean.getClientLoginTime()) {
			selectHql.append("and person.login_time is not Null ");
			countHql.append("and person.login_time is not Null ");
		}

		// Each BimsUtil fragment used here without arguments holds exactly one placeholder, which
		// is why one parameter is added right after it. Parameters must stay in the same order as
		// the fragments are appended.
		if (queryBean.getIsContain() != null && queryBean.getIsContain().contains(TRUE_STR)) {
			if (StringUtils.isNotBlank(queryBean.getDepName())) {
				// 部门code或者部门名称
				selectHql.append("and person.dep_Id in (" + BimsUtil.getAllDepIdByName() + ")");
				countHql.append("and person.dep_Id in (" + BimsUtil.getAllDepIdByName() + ")");
				paramList.add("%" + queryBean.getDepName() + "%");
			}
			// With a department id, the "contain" mode matches that department and its
			// descendants. Otherwise the caller's control-department subtree applies.
			if (StringUtils.isNotBlank(queryBean.getDepId())) {
				selectHql.append("and person.dep_Id in (" + BimsUtil.getChildDepsSql() + ")");
				countHql.append("and person.dep_Id in (" + BimsUtil.getChildDepsSql() + ")");
				paramList.add(queryBean.getDepId());
			} else {
				selectHql.append("and person.dep_Id in (" + BimsUtil.getChildDepsSql(controlDepIds) + ")");
				countHql.append("and person.dep_Id in (" + BimsUtil.getChildDepsSql(controlDepIds) + ")");
			}
		} else {
			if (StringUtils.isNotBlank(queryBean.getDepName())) {
				// 部门code或者部门名称
				selectHql.append("and person.dep_Id in (" + BimsUtil.getDepIdByName() + ")");
				countHql.append("and person.dep_Id in (" + BimsUtil.getDepIdByName() + ")");
				paramList.add("%" + (StringUtils.trim(queryBean.getDepName()) + "%"));
			}
			// Without "contain", only persons directly in the chosen department match. With no
			// department id the scope again falls back to the control departments.
			if (StringUtils.isNotBlank(queryBean.getDepId())) {
				selectHql.append("and person.dep_Id = ? ");
				countHql.append("and person.dep_Id = ? ");
				paramList.add(queryBean.getDepId());
			} else {
				selectHql.append("and person.dep_Id in (" + BimsUtil.getChildDepsSql(controlDepIds) + ")");
				countHql.append("and person.dep_Id in (" + BimsUtil.getChildDepsSql(controlDepIds) + ")");
			}
		}

		// 控制警种
		if (!ALL_STR.equals(controlPolices)) {
			selectHql.append("and person.police in (" + BimsUtil.getControlPoliceSql(controlPolices) + ")");
			countHql.append("and person.police in (" + BimsUtil.getControlPoliceSql(controlPolices) + ")");
		}

		// 设置排序 先1~999,再999以上的排序
		selectHql.append(" order by order_field,code asc ");
		return personDao.queryPersonListBySql(countHql.toString(), selectHql.toString(), paramList.toArray(), page);
	}

	/**
	 * 根据用户编码获取人员信息
	 * 
	 * @param code
	 *            用户编码
	 * @return 人员
	 */

	@Override
	public Person getUserByCode(String code) {
		// HQL lookup by exact code among non-deleted persons only.
		Person p = null;
		String selectHql = "from Person as person where person.code=? and person.flag=?";
		String[] values = new String[2];
		values[0] = code;
		values[1] = "0";
		p = personDao.queryPersonByHql(selectHql, values);

		return p;
	}

	/**
	 * 根据身份证编号查询用户
	 * 
	 * @return List<Person>
	 */

	@Override
	public List<Person> queryUserListByIdentifier(List<String> list) {
		// Util.listToString output is inlined into the IN clause after upper-casing, so that
		// helper's output must already be valid SQL list syntax. An empty or blank list returns
		// null instead of an empty list.
		String queryIdentifiers = Util.listToString(list);
		if (StringUtils.isNotBlank(queryIdentifiers)) {
			StringBuilder selectHql = new StringBuilder("select * from T_PERSON p where p.identifier in (");
			selectHql.append(queryIdentifiers.toUpperCase());
			selectHql.append(") and p.flag='");
			String flag = "0";
			selectHql.append(flag);
			selectHql.append("'");
			return personDao.queryPersonListBySql(null, selectHql.toString(), null, null);
		} else {
			return null;
		}
	}

	/**
	 * 根据用户编号查询用户
	 * 
	 * @return List<Person>
	 */

	@Override
	public List<Person> queryUserListByCode(List<String> list) {
		// Same pattern as the identifier lookup, but on code. Codes are upper-cased too, so a
		// stored lower-case code would not match.
		String queryCodes = Util.listToString(list);
		if (StringUtils.isNotBlank(queryCodes)) {
			StringBuilder selectHql = new StringBuilder("select * from T_PERSON p where p.code in (");
			selectHql.append(queryCodes.toUpperCase());
			selectHql.append(") and p.flag='");
			String flag = "0";
			selectHql.append(flag);
			selectHql.append("'");
			return personDao.queryPersonListBySql(null, selectHql.toString(), null, null);
		} else {
			return null;
		}

	}

	/**
	 * 根据用户电话号码查询用户
	 * 
	 * @param mobileList
	 *            查询条件
	 * @return List<Person>
	 */

	@Override
	public List<Person> queryUserListByMobile(List<String> mobileList) {
		// Matches the person table's own mobile column and, unlike the code and identifier
		// lookups, has no flag filter, so deleted persons can be returned.
		String queryMobiles = Util.listToString(mobileList);
		if (StringUtils.isNotBlank(queryMobiles)) {
			StringBuilder selectHql = new StringBuilder("select * from T_PERSON p where p.mobile in (");
			selectHql.append(queryMobiles.toUpperCase());
			selectHql.append(")");
			return personDao.queryPersonListBySql(null, selectHql.toString(), null, null);
		} else {
			return null;
		}
	}
	/**
	 * Matches the mobile table rather than the person table. dbCheck uses it to find numbers
	 * already taken. It returns null for an empty input.
	 */
	public List<Mobile> queryMobileListByMobile(List<String> mobileList) {
		String queryMobiles = Util.listToString(mobileList);
		if (StringUtils.isNotBlank(queryMobiles)) {
			String sql = "select * from T_BIMS_MOBILE p where p.mobile in (";
			sql += queryMobiles.toUpperCase();
			sql += ")";
			return mobileDao.queryMobileListBySql(sql, null);
		} else {
			return null;
		}
	}

	/**
	 * 根据用户手机号获取人员信息
	 * 
	 * @param mobile
	 *            手机号
	 * @return 人员
	 */

	@Override
	public Person getUserByMobile(String mobile) {
		// Finds the Mobile row with this exact number and returns its owning person, or null when
		// the number is unknown.
		Person p = null;
		String selectHql = "from Mobile as mobile where mobile.mobile=?";
		String[] values = new String[1];
		values[0] = mobile;
		Mobile moblie = mobileDao.queryMobileByHql(selectHql, values);
		if (moblie != null)
			p = moblie.getPerson();
		return p;
	}

	/**
	 * 根据身份证编号获取用户
	 * 
	 * @return 用户
	 */

	@Override
	public Person getUserByIdentifer(String identifier) {
		// Delegates directly to the DAO; any case handling happens there.
		Person p = personDao.getUserByIdentifer(identifier);
		return p;
	}

	/**
	 * 编辑人员记录日志
	 */

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void updatePersonForEdit(QueryPersonBean personBean, QueryDeviceBean queryDeviceBean, String editorId) {
		// Updates a person while keeping history. The current values are first copied into a
		// PersonUpdated record appended to the person's history list, and then overwritten from
		// the bean. The steps after the update compare the snapshot with the new values to decide
		// whether to rebuild control departments, rename the workflow user and post a notice.
		Person oldInfo = personDao.queryPersonById(personBean.getId());

		PersonUpdated personUpdated = new PersonUpdated();
		personUpdated.setCode(oldInfo.getCode());
		personUpdated.setName(oldInfo.getName());
		personUpdated.setIdentifier(oldInfo.getIdentifier());
		personUpdated.setDepName(oldInfo.getDepartment().getName());
		personUpdated.setDepCode(oldInfo.getDepartment().getCode());
		personUpdated.setDepartmnetId(oldInfo.getDepartment().getId());

		personUpdated.setEditorId(editorId);
		personUpdated.setMobile(oldInfo.getMobile());
		personUpdated.setOrderField(oldInfo.getOrderField());
		personUpdated.setPersonId(oldInfo.getId());
		personUpdated.setPosition(oldInfo.getPosition());
		personUpdated.setSex(oldInfo.getSex());
		personUpdated.setPersonType(oldInfo.getPersonType());
		personUpdated.setMobileMultimediaMessage(oldInfo.getMobileMultimediaMessage());
		personUpdated.setMobilePersonal(oldInfo.getMobilePersonal());
		oldInfo.getPersonUpdatedList().add(personUpdated);

		oldInfo.setName(personBean.getName());
		oldInfo.setCode(personBean.getCode());
		oldInfo.setIdentifier(personBean.getIdentifier());
		oldInfo.setSex(personBean.getSex());
		oldInfo.setPosition(personBean.getPosition());
		oldInfo.setPolice(personBean.getPolice());
		oldInfo.setOfficePhone(personBean.getOfficePhone());
		oldInfo.setMobile(personBean.getMobile());
		// The mobile list is taken from the bean as is, unlike getPerson, which builds it by
		// splitting the mobile string.
		oldInfo.setMobiledList(personBean.getMobiledList());
		oldInfo.setOrderField(personBean.getOrderField());
		oldInfo.setDepartment(depService.queryDepById(personBean.getDepId()));
		oldInfo.setPersonState(personBean.getPersonState());
		oldInfo.setDisplayState(personBean.getDisplayState());
		oldInfo.setLeaderLevel(personBean.getLeaderLevel());
		oldInfo.setPersonType(personBean.getPersonType());
		oldInfo.setMobileMultimediaMessage(personBean.getMobileMultimediaMessage());
		oldInfo.setMobilePersonal(personBean.getMobilePersonal());
		oldInfo.setDepCode(oldInfo.getDepartment().getCode());
		oldInfo.setTimestamp(System.currentTimeMillis());
		oldInfo.setNameBriefSpell(PinYin4j.getNameSimplicityWithPolyphone(oldInfo.getName()));
		oldInfo.setCommType(personBean.getCommType());

		List<BimsGroup> groupList = null;
		String[] groupIdsArray = null;
		// Blank group ids leave both the array and the list null. The sync below then records the
		// removal of every old group.
		if (!Util.varCheckEmp(personBean.getGroupIds())) {
			groupIdsArray = personBean.getGroupIds().split(COMMA);
			groupList = new ArrayList<BimsGroup>();
			for (String id : groupIdsArray) {
				BimsGroup group = groupManageService.queryGroupByID(id);
				groupList.add(group);
			}
		}

		// Must run before setGroupList, because synGroupMember compares the new ids with the
		// groups still attached to oldInfo.
		synGroupMember(oldInfo, groupIdsArray);
		oldInfo.setGroupList(groupList);

		// Roles are rebuilt from scratch the same way getPerson builds them, so roles left out of
		// the bean are dropped.
		List<Role> roleList = new ArrayList<Role>();
		String isSetSysRole = systemConfigPbService.getValueByCode("isSetSysRole");
		if ("0".equals(isSetSysRole)) {// 如果设置了默认角色,就先加入默认角色
			roleList.addAll(sysRoleService.queryDefaultRoleList());
		}
		if (personBean.getRoleIds() != null) {
			String[] roleIdsArray = personBean.getRoleIds().split(COMMA);
			for (String id : roleIdsArray) {
				Role role = sysRoleService.queryRoleById(id);
				roleList.add(role);
			}
		}

		if (personBean.getTerminalRoleIds() != null) {
			String[] roleIdsArray = personBean.getTerminalRoleIds().split(COMMA);
			for (String id : roleIdsArray) {
				Role role = sysRoleService.queryRoleById(id);
				roleList.add(role);
			}
		}
		oldInfo.setRoleList(roleList);

		personDao.updatePerson(oldInfo);

		// The control departments are reset to the new department's subtree only when the
		// department actually changed and an old department id existed.
		if (personUpdated.getDepartmnetId() != null && !personUpdated.getDepartmnetId().equals(personBean.getDepId())) {
			saveControlDeptList2(oldInfo ,personBean.getDepId());// 如果修改后的部门不是修改前的部门 ,需要更新管控部门
		}

		// The workflow engine user is renamed only when the name changed.
		if (!oldInfo.getName().equals(personUpdated.getName())) {
			User user = new UserEntity();
			user.setId(oldInfo.getId());
			user.setFirstName(oldInfo.getName());
			workflowUserSynService.updateUser(user);
		}
		// A change of department triggers notice type "1"; the bean's department id must be
		// non-null here.
		if (!personBean.getDepId().equals(personUpdated.getDepartmnetId())) {
			fjmsNotice(personBean.getId(),"1");
		}
		// Extra columns are saved only when the bean has some; an empty list keeps the stored data
		// (see saveOrUpdatePersonExtra).
		saveOrUpdatePersonExtra(personBean.getId(), personBean.getPersonExtraColumns());
	}

	/**
	 * 用户组成员同步
	 */
	@Transactional(rollbackFor = Exception.class)
	void synGroupMember(Person oldInfo, String[] newGroupIdsArray) {
		// Diffs the person's current groups against the new id array and writes one sync row per
		// change. Type "2" marks a group that was removed and "1" a group that was added. For
		// example, old groups {A, B} and new ids [B, C] give A/2 and C/1. It returns without
		// writing only when both sides are empty; otherwise addGroupMemberSyn is called even if
		// the list ends up empty.
		List<GroupMemberSyn> groupMemberSynList = new ArrayList<GroupMemberSyn>();
		String personId = oldInfo.getId();
		List<BimsGroup> groupList = oldInfo.getGroupList();

		boolean isNullOfNewAndOldGroup = (groupList == null || groupList.size() == 0) && (newGroupIdsArray == null || newGroupIdsArray.length == 0);
		if (isNullOfNewAndOldGroup) {
			return;
		}

		if (groupList != null && groupList.size() > 0) {
			for (BimsGroup group : groupList) {
				boolean flag = false;
				// The inner loop sets flag true on each mismatch and resets it to false and stops
				// on a match, so flag ends true only when the group id appears nowhere in the new
				// array.
				if (newGroupIdsArray != null && newGroupIdsArray.length > 0) {// 老组有,新组没有,为删除
					for (String groupId : newGroupIdsArray) {
						if (group.getId().equals(groupId)) {
							flag = false;
							break;
						} else {
							flag = true;
						}
					}
				} else {
					flag = true;
				}

				if (flag) {// 修改用户同步组成员时,无该组时,为删除组成员
					GroupMemberSyn groupMemberSyn = new GroupMemberSyn();
					groupMemberSyn.setGroupId(group.getId());
					groupMemberSyn.setPersonId(personId);
					groupMemberSyn.setType("2");// 1为增加;2为删除
					groupMemberSynList.add(groupMemberSyn);
				}
			}
		}

		// Mirror of the loop above: a new id missing from the old groups becomes an add row.
		if (newGroupIdsArray != null && newGroupIdsArray.length > 0) {
			for (String groupId : newGroupIdsArray) {
				boolean flag = false;
				if (groupList != null && groupList.size() > 0) { // 老组没有,新组有,为新增
					for (BimsGroup group : groupList) {
						if (group.getId().equals(groupId)) {
							flag = false;
							break;
						} else {
							flag = true;
						}
					}
				} else {
					flag = true;
				}

				if (flag) {
					GroupMemberSyn groupMemberSyn = new GroupMemberSyn();
					groupMemberSyn.setGroupId(groupId);
					groupMemberSyn.setPersonId(personId);
					groupMemberSyn.setType("1");
					groupMemberSynList.add(groupMemberSyn);
				}
			}

		}
		groupDao.addGroupMemberSyn(groupMemberSynList);

	}

	/**
	 * 根据控制部门和各种字段查询用户(excle导出用)
	 * 
	 * @return List<PersonExcel>
	 */

	@Override
	public List<PersonExcel> queryPersonExcelList(QueryPersonExcelBean queryBean, String controlDepIds, Page page) {
		// Builds the export query. Unlike the screen queries it has no flag condition, matches the
		// person table's mobile column instead of the mobile table, and does not trim its inputs.
		StringBuilder selectHql = new StringBuilder("select * from t_person person where 1=1 ");
		StringBuilder countHql = new StringBuilder("select count(*) from t_person person where 1=1 ");
		List<String> paramList = new ArrayList();
		// 编号
		if (StringUtils.isNotBlank(queryBean.getCode())) {
			selectHql.append("and person.code like ? ");
			countHql.append("and person.code like ? ");
			paramList.add("%" + queryBean.getCode() + "%");
		}
		// 证件号码
		if (StringUtils.isNotBlank(queryBean.getIdentifier())) {
			selectHql.append("and person.identifier like ? ");
			countHql.append("and person.identifier like ? ");
			paramList.add("%" + queryBean.getIdentifier() + "%");
		}
		// 姓名
		if (StringUtils.isNotBlank(queryBean.getName())) {
			selectHql.append("and person.name like ? ");
			countHql.append("and person.name like ? ");
			paramList.add("%" + queryBean.getName() + "%");
		}
		// 手机号
		if (StringUtils.isNotBlank(queryBean.getMobile())) {
			selectHql.append("and person.mobile like ? ");
			countHql.append("and person.mobile like ? ");
			paramList.add("%" + queryBean.getMobile() + "%");
		}

		// 职务
		if (StringUtils.isNotBlank(queryBean.getPosition())) {
			selectHql.append("and person.position = ? ");
			countHql.append("and person.position = ? ");
			paramList.add(queryBean.getPosition());
		}
		// 警种
		if (StringUtils.isNotBlank(queryBean.getPolice())) {
			selectHql.append("and person.police = ? ");
			countHql.append("and person.police = ? ");
			paramList.add(queryBean.getPolice());
		}
		if (null != queryBean.getClientLoginTime()) {
			selectHql.append("and person.login_time is not Null ");
			countHql.append("and person.login_time is not Null ");
		}
		// The department filter holds one placeholder for the chosen department id and covers its
		// descendants; without a department id every department is included.
		if (StringUtils.isNotBlank(queryBean.getDepId())) {
			selectHql.append("and person.dep_Id in (" + BimsUtil.getChildDepsSql() + ")");
			countHql.append("and person.dep_Id in (" + BimsUtil.getChildDepsSql() + ")");
			paramList.add(queryBean.getDepId());
		}

		// 设置排序 先1~999,再999以上的排序
		selectHql.append(" order by order_field,code asc ");
		return personDao.queryPersonExcelListBySql(countHql.toString(), selectHql.toString(), paramList.toArray(), page);
	}

	/**
	 * 批量添加人（excel导入）
	 * 
	 * @param file
	 *            excel文件
	 * @throws Exception
	 */

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void importPerson(MultipartFile file, Set<ImpPersonExcelBean> wellList, List<ImpPersonExcelBean> exitList, List<ImpPersonExcelBean> infoNotExitList, List<ImpPersonExcelBean> errorList, Map totalCount, String createPersonId, HttpServletRequest request)
			throws Exception {

		// The progress attribute starts as the string "0"; saveExcel later replaces it with a
		// fraction between 0 and 1.
		request.getSession().setAttribute("uploadUserCount", "0");
		log.info("parseExcel....................");
		List<ImpPersonExcelBean> allList = new ArrayList<ImpPersonExcelBean>();
		parseExcel(file, allList);
		// totalCount receives the number of parsed data rows before any validation.
		totalCount.put("totalCount", allList.size());
		Set<ImpPersonExcelBean> oldSet = new HashSet<ImpPersonExcelBean>();
		Set<ImpPersonExcelBean> newSet = new HashSet<ImpPersonExcelBean>();
		Map<String, String> identiferMap = new HashMap<String, String>(8);
		Map<String, String> codeMap = new HashMap<String, String>(8);
		Map<String, String> mobileMap = new HashMap<String, String>(8);
		boolean isOne = "one".equals(systemConfigPbService.getValueByCode("cardcount"));
		log.info("checkSelf....................");
		// checkSelf splits the rows: the valid ones go into newSet, and the three key maps
		// (identifier, code and mobile, each to the row's code) are filled for the database check.
		checkSelf(allList, identiferMap, codeMap, mobileMap, newSet, infoNotExitList, exitList, errorList, isOne);
		// A plain alias; oldSet and newSet are the same set from here on.
		oldSet = newSet;
		// The array index matches the codes written by dbCheck: "0" means the code exists, "1" the
		// phone exists and "2" the identifier exists.
		String[] errorMsg = new String[] { MessageManager.getProMessage(message, "bims.person.imp.error.codeExist"), MessageManager.getProMessage(message, "bims.person.imp.error.phoneExist"), MessageManager.getProMessage(message, "bims.person.imp.error.identiferExist") };
		log.info("dbCheck....................");
		Map<String, String> tmpExitMap = dbCheck(identiferMap, codeMap, mobileMap);
		log.info("saveExcel....................");
		saveExcel(oldSet, tmpExitMap, errorMsg, wellList, exitList, errorList, createPersonId, request);

	}

	/**
	 * Reads the first sheet and fills allList with one bean per data row. A null file throws. The
	 * header row must have exactly the 17 expected localized column names, in order, or parsing
	 * stops with an exception naming the mismatched pair. A null sheet leaves allList empty
	 * without an error.
	 */
	private void parseExcel(MultipartFile file, List<ImpPersonExcelBean> allList) throws Exception {
		// 解析Excel文件
		if (file == null) {
			throw new Exception(MessageManager.getProMessage(message, "bims.person.imp.error.parseExcel.notFile"));
		} else {
			String[] colsName = new String[] { MessageManager.getProMessage(message, "bims.person.page.info.code"), MessageManager.getProMessage(message, "bims.person.page.info.name"), MessageManager.getProMessage(message, "bims.person.page.info.sex"), MessageManager.getProMessage(message, "bims.person.page.info.identifer"),
					MessageManager.getProMessage(message, "bims.dep.page.info.depcode"), MessageManager.getProMessage(message, "bims.person.page.info.police"), MessageManager.getProMessage(message, "bims.person.page.info.position"), MessageManager.getProMessage(message, "bims.person.page.info.mobile"),
					MessageManager.getProMessage(message, "device.apply.page.info.index.cardtype"), MessageManager.getProMessage(message, "device.apply.page.info.index.terminaltype"), MessageManager.getProMessage(message, "device.apply.page.info.index.terminalbrand"),
					MessageManager.getProMessage(message, "device.apply.page.info.index.terminalname"), MessageManager.getProMessage(message, "device.apply.page.info.index.terminalos"), MessageManager.getProMessage(message, "device.apply.page.info.index.commtype"),
					MessageManager.getProMessage(message, "device.apply.page.info.index.devicename"), MessageManager.getProMessage(message, "device.apply.page.info.index.useType"), MessageManager.getProMessage(message, "bims.person.page.info.personType") };
			Sheet sheet = ExcelUtil.parseExcel(file, 0);
			if (sheet != null) {
				int colLens = sheet.getRow(0).getPhysicalNumberOfCells();
				if (colLens != colsName.length) {
					throw new Exception(MessageManager.getProMessage(message, "bims.person.imp.error.parseExcel.colNotMatch"));
				} else {
					for (int i = 0; i < colLens; i++) {
						String cloumnName = sheet.getRow(0).getCell(i).getStringCellValue();
						if (!colsName[i].equals(cloumnName)) {
							throw new Exception(MessageManager.getProMessage(message, "bims.person.imp.error.parseExcel.badColName") + "[" + cloumnName + ":" + colsName[i] + "]");
						}
					}
					for (int i = 1; i < sheet.getPhysicalNumberOfRows(); i++) {
						ImpPersonExcelBean excel = new ImpPersonExcelBean();
						Row row = sheet.getRow(i);
						for (int j = 0; j < colLens; j++) {
							if (row.getCell(j) != null) {
								// Each cell is forced to string type first, so numeric cells such
								// as phone numbers or codes read as text instead of failing
								// getStringCellValue.
								row.getCell(j).setCellType(Cell.CELL_TYPE_STRING);
							}
						}
						if (row.getCell(0) != null) {
							excel.setCode(Util.lrTrim(row.getCell(0).getStringCellValue()));
						}
						if (row.getCell(1) != null) {
							excel.setName(Util.lrTrim(row.getCell(1).getStringCellValue()));
						}
						if (row.getCell(2) != null) {
							excel.setSex(Util.lrTrim(row.getCell(2).getStringCellValue()));
						}
						if (row.getCell(3) != null) {
							excel.setIdentifier(Util.lrTrim(row.getCell(3).getStringCellValue()));
						}
						if (row.getCell(4) != null) {
							excel.setI_dep_code(Util.lrTrim(row.getCell(4).getStringCellValue()));
						}
						if (row.getCell(5) != null) {
							excel.setPolice(Util.lrTrim(row.getCell(5).getStringCellValue()));
						}
						if (row.getCell(6) != null) {
							excel.setPosition(Util.lrTrim(row.getCell(6).getStringCellValue()));
						}
						if (row.getCell(7) != null) {
							excel.setI_mobile(Util.lrTrim(row.getCell(7).getStringCellValue()));
						}

						// An empty person-type cell defaults to "1"; checkSelf applies the same
						// default to a blank value.
						excel.setPersonType(Util.lrTrim(row.getCell(16) == null ? "1" : row.getCell(16).getStringCellValue()));// 人员类型为空置为普通

						if (row.getCell(8) != null) {
							excel.setDeviceType(Util.lrTrim(row.getCell(8).getStringCellValue()));
						}
						if (row.getCell(9) != null) {
							excel.setTerminalType(Util.lrTrim(row.getCell(9).getStringCellValue()));
						}
						if (row.getCell(10) != null) {
							excel.setTerminalBrand(Util.lrTrim(row.getCell(10).getStringCellValue()));
						}
						if (row.getCell(11) != null) {
							excel.setTerminalName(Util.lrTrim(row.getCell(11).getStringCellValue()));
						}
						if (row.getCell(12) != null) {
							excel.setTerminalOs(Util.lrTrim(row.getCell(12).getStringCellValue()));
						}
						if (row.getCell(13) != null) {
							excel.setCommType(Util.lrTrim(row.getCell(13).getStringCellValue()));
						}
						if (row.getCell(14) != null) {
							excel.setCardName(Util.lrTrim(row.getCell(14).getStringCellValue()));
						}
						if (row.getCell(15) != null) {
							excel.setUseType(Util.lrTrim(row.getCell(15).getStringCellValue()));
						}
						allList.add(excel);
					}
				}
			}
		}
	}

	/**
	 * Validates each row in a fixed order and sends it to the list matching its first failure.
	 * Unknown codes or missing values go to infoNotExitList, values already used by an earlier row
	 * go to exitList, and over-long values go to errorList. A row is added to newSet and its keys
	 * to the maps only after it passes every check, so a rejected row never blocks later rows that
	 * reuse its values.
	 */
	private void checkSelf(List<ImpPersonExcelBean> allList, Map<String, String> identiferMap, Map<String, String> codeMap, Map<String, String> mobileMap, Set<ImpPersonExcelBean> newSet, List<ImpPersonExcelBean> infoNotExitList, List<ImpPersonExcelBean> exitList, List<ImpPersonExcelBean> errorList, boolean isOne) {
		Map<String, String> sexMap = new HashMap<String, String>(8);// 性别
		Map<String, String> policeMap = new HashMap<String, String>(8);// 警种
		Map<String, String> positionMap = new HashMap<String, String>(8);// 职务
		Map<String, String> deviceTypeMap = new HashMap<String, String>(8);
		Map<String, String> terminalTypeMap = new HashMap<String, String>(8);
		Map<String, String> terminalBrandMap = new HashMap<String, String>(8);
		Map<String, String> terminalOSMap = new HashMap<String, String>(8);
		Map<String, String> commTypeMap = new HashMap<String, String>(8);
		/** 人员类型 **/
		Map<String, String> personTypeMap = new HashMap<String, String>(8);

		// Each lookup map holds the valid codes of one common-code type, so the checks below are
		// membership tests on the raw cell text.
		List<CommonCode> codeList = commonCodePbService.queryByType("sex");
		for (CommonCode tmp : codeList) {
			sexMap.put(tmp.getCode(), tmp.getName());
		}
		codeList = commonCodePbService.queryByType("2012");
		for (CommonCode tmp : codeList) {
			policeMap.put(tmp.getCode(), tmp.getName());
		}
		codeList = commonCodePbService.queryByType("2011");
		for (CommonCode tmp : codeList) {
			positionMap.put(tmp.getCode(), tmp.getName());
		}
		codeList = commonCodePbService.queryByType("2000");
		for (CommonCode tmp : codeList) {
			deviceTypeMap.put(tmp.getCode(), tmp.getName());
		}
		codeList = commonCodePbService.queryByType("2020");
		for (CommonCode tmp : codeList) {
			terminalTypeMap.put(tmp.getCode(), tmp.getName());
		}
		codeList = commonCodePbService.queryByType("2021");
		for (CommonCode tmp : codeList) {
			terminalBrandMap.put(tmp.getCode(), tmp.getName());
		}
		codeList = commonCodePbService.queryByType("2022");
		for (CommonCode tmp : codeList) {
			terminalOSMap.put(tmp.getCode(), tmp.getName());
		}
		codeList = commonCodePbService.queryByType("2015");
		for (CommonCode tmp : codeList) {
			commTypeMap.put(tmp.getCode(), tmp.getName());
		}
		codeList = commonCodePbService.queryByType("PERSON_TYPE");
		for (CommonCode tmp : codeList) {
			personTypeMap.put(tmp.getCode(), tmp.getName());
		}

		for (ImpPersonExcelBean excelItem : allList) {
			if (!sexMap.containsKey(excelItem.getSex())) {
				excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.sexCode"));
				infoNotExitList.add(excelItem);// 没通过前台校验
			} else if (!policeMap.containsKey(excelItem.getPolice())) {
				excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.policeCode"));
				infoNotExitList.add(excelItem);// 没通过前台校验
			} else if (!positionMap.containsKey(excelItem.getPosition())) {
				excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.positonCode"));
				infoNotExitList.add(excelItem);// 没通过前台校验
			} else {
				// A blank person type becomes "1"; an unknown one rejects the row and moves on to
				// the next.
				if (StringUtils.isBlank(excelItem.getPersonType())) {
					excelItem.setPersonType("1");// 普通
				} else if (!personTypeMap.containsKey(excelItem.getPersonType())) {
					excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.personType"));
					infoNotExitList.add(excelItem);// 没通过前台校验
					continue;
				}
				String code = excelItem.getCode();
				if (StringUtils.isBlank(code)) {
					excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.noCode"));
					infoNotExitList.add(excelItem);// 没通过前台校验
				} else if (codeMap.containsKey(code)) {
					excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.codeExist"));
					exitList.add(excelItem);// 已经存在
				} else if (code.length() > 20) {
					excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.codeError"));
					errorList.add(excelItem);// 不能插入数据库
				} else {
					String identifier = excelItem.getIdentifier();
					if (StringUtils.isBlank(identifier)) {
						excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.NoIdentifier"));
						infoNotExitList.add(excelItem);// 没通过前台校验
					} else if (identiferMap.containsKey(identifier)) {
						excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.identifierExist"));
						exitList.add(excelItem);// 已经存在
					} else if (identifier.length() != 18 && identifier.length() != 15) {
						excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.identifierError"));
						errorList.add(excelItem);// 不能插入数据库
					} else {
						if (StringUtils.isBlank(excelItem.getName())) {
							excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.noName"));
							infoNotExitList.add(excelItem);// 没通过前台校验
						} else if (excelItem.getName().length() > 20) {
							excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.nameError"));
							errorList.add(excelItem);// 不能插入数据库
						} else {
							String depCode = excelItem.getI_dep_code();
							if (StringUtils.isBlank(depCode)) {
								excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.noDepCode"));
								infoNotExitList.add(excelItem);// 没通过前台校验
							} else if (depCode.length() != 12) {
								excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.depCodeError"));
								errorList.add(excelItem);// 不能插入数据库
							} else {
								String iMobile = excelItem.getI_mobile();
								if (StringUtils.isBlank(iMobile)) {
									excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.noPhone"));
									infoNotExitList.add(excelItem);// 没通过前台校验
								} else {
									// Phones are separated by semicolons here and become commas in
									// saveExcel. The loop stops at the first number already
									// claimed by an earlier row. A size mismatch therefore means a
									// repeat. For example, "a;b" with b already claimed leaves one
									// entry for two numbers, and "a;a" also gives size 1 for 2, so
									// both go to exitList.
									String[] mobils = iMobile.split(";");
									Map<String, String> tmpMobils = new HashMap<String, String>(8);
									for (String mobil : mobils) {
										if (mobileMap.containsKey(mobil)) {
											break;
										} else {
											tmpMobils.put(mobil, excelItem.getCode());
										}
									}
									if (mobils.length != tmpMobils.size()) {
										excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.phoneExist"));
										exitList.add(excelItem);// 已经存在
									} else {
										boolean ifError = false;
										for (String mobil : mobils) {
											if (mobil.length() > 15) {
												ifError = true;
												break;
											}
										}
										if (ifError) {
											excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.phoneError"));
											errorList.add(excelItem);// 不能插入数据库
										} else {
											// 如果是一人一码,需要校验卡信息
											if (isOne) {
												if (!deviceTypeMap.containsKey(excelItem.getDeviceType())) {
													excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.deviceType"));
													infoNotExitList.add(excelItem);// 没通过前台校验
													continue;
												}
												if (!terminalTypeMap.containsKey(excelItem.getTerminalType())) {
													excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.terminalType"));
													infoNotExitList.add(excelItem);// 没通过前台校验
													continue;
												}

												if (!terminalBrandMap.containsKey(excelItem.getTerminalBrand())) {
													excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.terminalBrand"));
													infoNotExitList.add(excelItem);// 没通过前台校验
													continue;
												}
												if (!terminalOSMap.containsKey(excelItem.getTerminalOs())) {
													excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.terminalOS"));
													infoNotExitList.add(excelItem);// 没通过前台校验
													continue;
												}
												if (!commTypeMap.containsKey(excelItem.getCommType())) {
													excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.commType"));
													infoNotExitList.add(excelItem);// 没通过前台校验
													continue;
												}
												if (StringUtils.isBlank(excelItem.getTerminalName())) {
													excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.noTerminalName"));
													infoNotExitList.add(excelItem);// 没通过前台校验
													continue;
												}
												if (excelItem.getTerminalName().length() > 32) {
													excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.terminalNameError"));
													errorList.add(excelItem);// 不能插入数据库
													continue;
												}
												if (StringUtils.isBlank(excelItem.getCardName())) {
													excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.noCardName"));
													infoNotExitList.add(excelItem);// 没通过前台校验
													continue;
												}
												if (excelItem.getCardName().length() > 32) {
													excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.checkSelf.CardNameError"));
													errorList.add(excelItem);// 不能插入数据库
													continue;
												}
											}

											// Reached only when every check passed. The maps
											// record each value against the row's code so dbCheck
											// can name the offending row.
											mobileMap.putAll(tmpMobils);
											identiferMap.put(excelItem.getIdentifier(), excelItem.getCode());
											codeMap.put(excelItem.getCode(), excelItem.getCode());
											newSet.add(excelItem);
										}

									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up the file's codes, mobiles and identifiers in the database in batches of 200 and
	 * returns a map from row code to a reason code. Later passes overwrite earlier ones, so a row
	 * whose code and identifier both exist ends up with "2". Mobile and identifier hits are mapped
	 * back to row codes through the maps filled by checkSelf.
	 */
	private Map<String, String> dbCheck(Map<String, String> identiferMap, Map<String, String> codeMap, Map<String, String> mobileMap) {
		Map<String, String> tmpExitMap = new HashMap<String, String>(8);
		Set<String> tmpKeySet = codeMap.keySet();
		List<List<String>> lists = subSet(tmpKeySet, 200);
		for (List<String> codeList : lists) {
			List<Person> personList = queryUserListByCode(codeList);
			if (personList != null && personList.size() > 0) {
				for (Person p : personList) {
					tmpExitMap.put(p.getCode(), "0");
				}
			}
		}
		tmpKeySet = mobileMap.keySet();
		lists = subSet(tmpKeySet, 200);
		for (List<String> mobileList : lists) {
			List<Mobile> mobiles = queryMobileListByMobile(mobileList);
			if (mobiles != null && mobiles.size() > 0) {
				for (Mobile p : mobiles) {
					tmpExitMap.put(mobileMap.get(p.getMobile()), "1");
				}
			}
		}
		tmpKeySet = identiferMap.keySet();
		lists = subSet(tmpKeySet, 200);
		for (List<String> identifierList : lists) {
			List<Person> personList = queryUserListByIdentifier(identifierList);
			if (personList != null && personList.size() > 0) {
				for (Person p : personList) {
					tmpExitMap.put(identiferMap.get(p.getIdentifier()), "2");
				}
			}
		}
		return tmpExitMap;
	}

	/**
	 * Splits the keys into consecutive chunks of at most size elements; the loop runs count / size
	 * + 1 times. For example, 450 keys with size 200 give [0,200), [200,400) and [400,450). 400
	 * keys give a trailing empty chunk, for which the lookup methods return null, and the callers
	 * skip that.
	 */
	private static List<List<String>> subSet(Set<String> tmpKeySet, int size) {
		List<List<String>> result = new ArrayList<List<String>>();
		if (tmpKeySet != null && tmpKeySet.size() > 0) {
			List<String> list = new ArrayList<String>(tmpKeySet);
			for (int i = 0; i <= tmpKeySet.size() / size; i++) {
				if (i * size + size < list.size()) {
					result.add(list.subList(i * size, (i * size + size)));
				} else {
					result.add(list.subList(i * size, list.size()));
				}
			}
		}
		return result;
	}

	/**
	 * Saves each pre-validated row unless dbCheck flagged it or its department code is unknown;
	 * both cases go to exitList. Any exception while saving a row is caught, so the row lands in
	 * errorList and the loop goes on with the next one. The session progress is updated after
	 * every row, including rejected ones.
	 */
	@Transactional(rollbackFor = Exception.class)
	void saveExcel(Set<ImpPersonExcelBean> oldSet, Map<String, String> tmpExitMap, String[] errorMsg, Set<ImpPersonExcelBean> wellList, List<ImpPersonExcelBean> exitList, List<ImpPersonExcelBean> errorList, String createPersonId, HttpServletRequest request) {
		HttpSession session = request.getSession();

		double execelCount = oldSet.size();
		double n = 0;
		int i;
		List<Person> personList = new ArrayList<>();
		for (ImpPersonExcelBean excelItem : oldSet) {
			try {
				if (tmpExitMap.containsKey(excelItem.getCode())) {
					i = Integer.parseInt(tmpExitMap.get(excelItem.getCode()));
					excelItem.setErrorMsg(errorMsg[i]);
					exitList.add(excelItem);
				} else {
					Department department = depService.getDepartmentByCode(excelItem.getI_dep_code());
					if (department != null) {
						// n is post-incremented and counts only rows about to be saved. The
						// session is flushed before the 1st, 101st, 201st such row, and so on.
						if (n++ % 100 == 0) {
							baseDao.flushSession();
						}
						QueryPersonBean personBean = new QueryPersonBean();
						personBean.setCode(excelItem.getCode());
						personBean.setName(excelItem.getName());
						personBean.setIdentifier(excelItem.getIdentifier());
						personBean.setPosition(excelItem.getPosition());
						personBean.setSex(excelItem.getSex());
						personBean.setPolice(excelItem.getPolice());
						// The import's semicolon separators become the commas that getPerson
						// splits on.
						personBean.setMobile(excelItem.getI_mobile().replaceAll(";", ","));
						personBean.setDepId(department.getId());
						personBean.setCreatorId(createPersonId);
						personBean.setPersonType(excelItem.getPersonType());// 人员类型
						QueryDeviceBean device = new QueryDeviceBean();
						device.setTerminalBrand(excelItem.getTerminalBrand());
						device.setTerminalName(excelItem.getTerminalName());
						device.setTerminalOs(excelItem.getTerminalOs());
						device.setTerminalType(excelItem.getTerminalType());
						device.setType(excelItem.getDeviceType());
						device.setCommType(excelItem.getCommType());
						device.setCardName(excelItem.getCardName());
						device.setUseType(excelItem.getUseType());
					
						long timeBetween = System.currentTimeMillis();
						log.info("savePerson:" + personBean.getCode() + "." + personBean.getName());
						
						// Each row goes through the same add path as a single person, so the
						// config decides device creation in the same way.
						add(personBean, device);
						((List) personList).add(personBean);

						log.info("savePerson use time:" + (System.currentTimeMillis() - timeBetween));

						wellList.add(excelItem);

					} else {
						// 导入部门没有
						excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.saveExcel.noDep"));
						exitList.add(excelItem);
					}
				}
			} catch (Exception e) {
				excelItem.setErrorMsg(MessageManager.getProMessage(message, "bims.person.imp.error.saveExcel.noSuccess"));
				errorList.add(excelItem);
				log.error(e.getMessage(), e);
			} finally {
				// Progress is the saved count divided by the number of validated rows. For
				// example, 50 of 200 gives 0.25. An empty set never enters the loop, so there is
				// no division by zero.
				session.setAttribute("uploadUserCount", n / execelCount);
			}

		}
	}

	/**
	 * 修改皮肤保存
	 * 
	 * @param skinCode
	 *            皮肤编码
	 */

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void saveSkin(String personId, String skinCode) {
		// Loads, changes one field and saves through updateUser, so the timestamp is bumped as
		// well.
		Person person = queryPersonById(personId);
		person.setTheme(skinCode);
		updateUser(person);
	}

	/**
	 * 快捷菜单保存
	 * 
	 * @param shortcutMenu
	 *            快捷菜单编码
	 */

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void savaShortcutMenu(String personId, String shortcutMenu) {
		// Same load, set and updateUser pattern as saveSkin, for the shortcut menu.
		Person person = queryPersonById(personId);
		person.setShortcutMenu(shortcutMenu);
		updateUser(person);
	}

	@Override
	public Mobile getMobile(String mobile) {
		String selectHql = "from Mobile as mobile where mobile.mobile=?";
		Mobile moblie = mobileDao.queryMobileByHql(selectHql, new String[] { mobile });
		if (moblie != null)
			return moblie;
		else
			return null;
	}

	/**
	 * 删除手机号没人的数据
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void deleteNoPersonMobile() {
		// Removes mobile rows no longer linked to a person; delete calls it after removing
		// devices.
		personDao.deleteNoPersonMobile();
	}

	/**
	 * 验证身份证号是否存在
	 * 
	 * @param identifer
	 *            身份证
	 * @return 是否
	 */
	@Override
	public boolean checkIdentifer(String identifer) {
		// Uses the same lookup as checkCode, matching identifier or code without regard to case. A
		// value equal to someone's code therefore also counts as an existing identifier.
		MDPAndPolice person = personMDPService.getMDPAndPoliceByIdentifierOrCodeIgnoreCase(identifer);
		if (person == null)
			return false;
		else
			return true;
	}

	/**
	 * 验证编号是否存在
	 * 
	 * @param code
	 *            编号
	 * @return 是否 true存在 false不存在
	 */
	@Override
	public boolean checkCode(String code) {
		MDPAndPolice person = personMDPService.getMDPAndPoliceByIdentifierOrCodeIgnoreCase(code);
		if (person == null)
			return false;
		else
			return true;
	}

	/**
	 * 验证身份证号是否存在,如果存在（ID不同的）
	 * 
	 * @param identifer
	 *            身份证
	 * @return 是否存在
	 */
	@Override
	public boolean checkIdentifer(String identifer, String personId) {
		// For edit forms: a match that belongs to the person being edited does not count as a
		// conflict. personId must be non-null.
		MDPAndPolice person = personMDPService.getMDPAndPoliceByIdentifierOrCodeIgnoreCase(identifer);
		if (person == null)
			return false;
		else {
			if (personId.equals(person.getId())) {
				return false;
			} else
				return true;
		}

	}

	/**
	 * 验证编号是否存在（不同id的）
	 * 
	 * @param code
	 *            编号
	 * @return 是否 true存在 false不存在
	 */
	@Override
	public boolean checkCode(String code, String personId) {
		// Same rule as the identifier overload: a match on the person being edited returns false.
		MDPAndPolice person = personMDPService.getMDPAndPoliceByIdentifierOrCodeIgnoreCase(code);
		if (person == null)
			return false;
		else {
			if (personId.equals(person.getId())) {
				return false;
			} else
				return true;
		}
	}

	/**
	 * 根据拥有人id删除和注销他的所有身份
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void deleteDeviceByPersonId(String personId) {
		// Deletes each device owned by the person one by one through the device service.
		List<Device> deviceList = deviceService.getAllByPersonId(personId);
		for (Device device : deviceList) {
			deviceService.delete(device);
		}
	}

	/**
	 * 查询流程审批人员列表
	 * 
	 * @return 人员列表
	 */

	@Override
	public List<Person> getWorkFlowUserList(String groupid, String personId, String powerid) {
		// Convenience overload that passes no department, so the approver's department comes from
		// the requesting person or persons.
		return getWorkFlowUserList(groupid, personId, powerid, null);
	}

	@Override
	public List<Person> getWorkFlowUserList(String groupid, String personId, String powerid, String depId) {
		List<Person> person = null;
		if (StringUtils.isNotBlank(groupid) && (StringUtils.isNotBlank(personId) || StringUtils.isNotBlank(depId)) && StringUtils.isNotBlank(powerid)) {
			List<Object> params = new ArrayList<Object>();
			StringBuilder select = new StringBuilder("select distinct(person.id),person.* from t_person person, t_workflow_person_controldep dept,");
			/* 权限查询语句 */
			select.append("t_upms_person_role personrole,t_upms_role role,t_upms_sysrole_power rolepower where person.id=dept.person_id and (person.id=personrole.person_id or person.dep_id  in (select distinct id from t_department connect by prior id= parent_id start with id in (select department_id from t_upms_department_role where sys_role_id = role.id ))) and person.flag='0' "
					+ "and role.id=personrole.sys_role_id and rolepower.sysrole_id=role.id and " + "rolepower.syspower_id=? and "
					+ "person.id in(select ship.user_id_ from act_id_membership ship where ship.group_id_=?)");
			params.add(powerid);
			params.add(groupid);
			Person userperson = null;
			// An explicit department wins over personId, and its result is returned without the
			// police filtering below.
			if (StringUtils.isNotBlank(depId)) {
				select.append(" and dept.dep_id = ? ");
				params.add(depId);
			} else {
				if (!personId.contains(",")) {
					userperson = personDao.queryPersonById(personId);
					String deptId = userperson.getDepartment().getId();
					select.append(" and dept.dep_id = ? ");
					params.add(deptId);
				} else {
					// For several comma-separated person ids, one placeholder per person is added
					// for that person's department. userperson ends as the last person loaded, and
					// the police check below uses only that person's police type.
					String[] personIdSplit = personId.split(",");
					StringBuilder builder = new StringBuilder();
					String depStr = "";
					for (String srt : personIdSplit) {
						userperson = personDao.queryPersonById(srt);
						String deptId = userperson.getDepartment().getId();
						builder.append("?,");
						params.add(deptId);
					}
					depStr = builder.toString();
					depStr = depStr.substring(0, depStr.length() - 1);
					select.append(" and dept.dep_id in (").append(depStr).append(")");
				}
			}
			List<Person> tmpLst = personDao.queryPersonListBySql(select.toString(), params.toArray());
			if (StringUtils.isNotBlank(depId)) {
				return tmpLst;
			}
			// A candidate with control-police entries is kept only when one of them matches the
			// requester's police code; a candidate without entries is always kept. An empty query
			// result returns null, not an empty list.
			if (tmpLst != null && !tmpLst.isEmpty()) {
				person = new ArrayList<>();
				for (Person p : tmpLst) {
					List<CommonCode> ccList = p.getControlPolicedList();
					if (ccList != null && !ccList.isEmpty()) {
						for (CommonCode cc : ccList) {
							assert userperson != null;
							if (userperson.getPolice().equals(cc.getCode())) {
								person.add(p);
								break;
							}
						}
					} else {
						person.add(p);
					}
				}
			}
		}
		return person;
	}

	/**
	 *　根据权限，部门，关键字查询部门下的人员
	 */
	@Override
	public List<Person> getWorkFlowUserListByDep(String groupid, String personId, String powerid, String depIds) {
		List<Person> person = null;
		if (StringUtils.isNotBlank(groupid) && StringUtils.isNotBlank(powerid) && StringUtils.isNotBlank(depIds)) {
			String[] depArr = depIds.split(",");
			List<Object> params = new ArrayList<Object>();
			params.add(powerid);
			StringBuilder depIdBuilder = new StringBuilder();
			for (String dep : depArr) {
				depIdBuilder.append("?,");
				params.add(dep);
			}
			String depIdStr = depIdBuilder.toString();
			if (depIdStr.length() > 0) {
				depIdStr = depIdStr.substring(0, depIdStr.length() - 1);
			}

			StringBuilder select = new StringBuilder("select distinct(person.id),person.* from t_person person, t_workflow_person_controldep dept,");
			/* 权限查询语句 */
			select.append("t_upms_person_role personrole,t_upms_role role,t_upms_sysrole_power rolepower where person.id=dept.person_id and (person.id=personrole.person_id or person.dep_id  in (select distinct id from t_department connect by prior id= parent_id start with id in (select department_id from t_upms_department_role where sys_role_id = role.id )))"
					+ "and person.flag='0' and role.id=personrole.sys_role_id and rolepower.sysrole_id=role.id and rolepower.syspower_id=? and " + "person.dep_id in (select distinct id from t_department connect by prior id = parent_id start with id in (" + depIdStr + ") ) ");
			Person userperson = null;

			if (StringUtils.isNotBlank(personId)) {
				if (!personId.contains(",")) {
					userperson = personDao.queryPersonById(personId);
					String deptId = userperson.getDepartment().getId();
					select.append(" and dept.dep_id = ? ");
					params.add(deptId);
				} else {
					String[] personIdSplit = personId.split(",");
					StringBuilder depBuilder = new StringBuilder();
					for (String srt : personIdSplit) {
						userperson = personDao.queryPersonById(srt);
						String deptId = userperson.getDepartment().getId();
						depBuilder.append("?,");
						params.add(deptId);
					}
					String depStr = depBuilder.toString();
					depStr = depStr.substring(0, depStr.length() - 1);
					select.append(" and dept.dep_id in (").append(depStr).append(")");
				}
			}
			List<Person> tmpLst = personDao.queryPersonListBySql(select.toString(), params.toArray());
			if (tmpLst != null && !tmpLst.isEmpty()) {
				person = new ArrayList<>();
				for (Person p : tmpLst) {
					List<CommonCode> ccList = p.getControlPolicedList();
					if (ccList != null && !ccList.isEmpty()) {
						for (CommonCode cc : ccList) {
							assert userperson != null;
							if (userperson.getPolice().equals(cc.getCode())) {
								person.add(p);
								break;
							}
						}
					} else {
						person.add(p);
					}
				}
			}
		}
		return person;
	}

	/**
	 *　根据用户组，权限，部门，关键字查询部门下的人员
	 */
	@Override
	public List<Person> getWorkFlowUserListByGroupDep(String groupid, String personId, String powerid) {
		List<Person> person = null;
		if (StringUtils.isNotBlank(groupid) && StringUtils.isNotBlank(personId) && StringUtils.isNotBlank(powerid)) {

			StringBuilder select = new StringBuilder("select distinct(person.id),person.* from t_person person, t_workflow_person_controldep dept,");
			/* 权限查询语句 */
			select.append("t_upms_person_role personrole,t_upms_role role,t_upms_sysrole_power rolepower where person.id=dept.person_id and  (person.id=personrole.person_id or person.dep_id  in (select distinct id from t_department connect by prior id= parent_id start with id in (select department_id from t_upms_department_role where sys_role_id = role.id ))) and"
					+ " person.flag='0' and role.id=personrole.sys_role_id and rolepower.sysrole_id=role.id and rolepower.syspower_id=? and "
					+ "person.dep_id in (select distinct id from t_department connect by prior id = parent_id start with id in (select dep_id_ from T_WORKFLOW_GROUP_DEP where group_id_ = ?) ) ");
			List<Object> params = new ArrayList<Object>();
			params.add(powerid);
			params.add(groupid);
			Person userperson = null;
			if (!personId.contains(",")) {
				userperson = personDao.queryPersonById(personId);
				String deptId = userperson.getDepartment().getId();
				select.append(" and dept.dep_id = ? ");
				params.add(deptId);
			} else {
				String[] personIdSplit = personId.split(",");
				StringBuilder builder = new StringBuilder();
				for (String srt : personIdSplit) {
					userperson = personDao.queryPersonById(srt);
					String deptId = userperson.getDepartment().getId();
					builder.append("?,");
					params.add(deptId);
				}
				String depStr = builder.toString();
				depStr = depStr.substring(0, depStr.length() - 1);
				select.append(" and dept.dep_id in (").append(depStr).append(")");
			}
			List<Person> tmpLst = personDao.queryPersonListBySql(select.toString(), params.toArray());
			if (tmpLst != null && !tmpLst.isEmpty()) {
				person = new ArrayList<>();
				for (Person p : tmpLst) {
					List<CommonCode> ccList = p.getControlPolicedList();
					if (ccList != null && !ccList.isEmpty()) {
						for (CommonCode cc : ccList) {
							// userperson is set on both branches above, because personId is
							// checked for non-blank on entry.
							if (userperson.getPolice().equals(cc.getCode())) {
								person.add(p);
								break;
							}
						}
					} else {
						person.add(p);
					}
				}
			}
		}
		return person;
	}

	/**
	 * 保存管控部门和警种
	 */

	@SuppressWarnings("null")

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void saveControlDeptList(String personId, String controldept, String controlpolice) {

		List<Department> controlDepdList = new ArrayList<Department>();
		List<CommonCode> controlPolicedList = new ArrayList<CommonCode>();
		Person p = queryPersonById(personId);
		String[] controldepts = controldept.split(",");
		if (StringUtils.isNotBlank(controlpolice)) {
			String[] controlpolices = controlpolice.split(",");
			for (String controlpolice1 : controlpolices) {
				// Each police code is copied into a fresh CommonCode rather than attached
				// directly.
				CommonCode police = new CommonCode();
				CommonCode code = commonCodeService.get(controlpolice1);
				police.setId(code.getId());
				police.setName(code.getName());
				police.setCode(code.getCode());
				police.setpCode(code.getpCode());
				controlPolicedList.add(police);
			}
			p.setControlPolicedList(controlPolicedList);
		} else {
			p.setControlPolicedList(null);
		}
		for (String controldept1 : controldepts) {
			Department dept = depService.queryDepById(controldept1);
			controlDepdList.add(dept);
		}
		p.setControlDepdList(controlDepdList);
		updateUser(p);// 用户管控部门

		List<Department> deptlist = p.getControlDepdList();
		// Old control rows are deleted first, then one row is written per department that
		// getAllDepartments returns for each control department. Without the delete, rows for
		// departments no longer controlled would remain.
		depService.deleteWorkFlowControlDept(personId);
		for (Department dept : deptlist) {
			List<Department> childdeptlist = depService.getAllDepartments(dept.getId());
			for (Department childdept : childdeptlist) {
				WorkFlowControlDept entity = new WorkFlowControlDept();
				entity.setPersonId(personId);
				entity.setDepId(childdept.getId());
				depService.addWorkFlowControlDept(entity);
			}
		}
	}

	/**
	 * 保存管控部门
	 */

	@Transactional(rollbackFor = Exception.class)
	void saveControlDeptList2(Person p, String controldept) {

		List<Department> controlDepdList = new ArrayList<Department>();
		String[] controldepts = controldept.split(",");
		for (String controldept1 : controldepts) {
			Department dept = depService.queryDepById(controldept1);
			controlDepdList.add(dept);
		}
		p.setControlDepdList(controlDepdList);
		updateUser(p);// 用户管控部门

		List<Department> deptlist = p.getControlDepdList();
		depService.deleteWorkFlowControlDept(p.getId());
		for (Department dept : deptlist) {
			List<Department> childdeptlist = depService.getAllDepartments(dept.getId());
			for (Department childdept : childdeptlist) {
				WorkFlowControlDept entity = new WorkFlowControlDept();
				entity.setPersonId(p.getId());
				entity.setDepId(childdept.getId());
				depService.addWorkFlowControlDept(entity);
			}
		}
	}

	/**
	 * 根据id查询人员及所属部门信息
	 * 
	 * @param id
	 * @return
	 */

	@Override
	public PersonBean getPersonById(String id) {
		// The correlated subquery turns the stored sex code into its display name through the
		// common-code rows whose type row has code 'sex'. The first row, or null, is returned.
		String sql = "select t.name,(select t2.name  from t_commoncode t1,t_commoncode t2 where  t2.type=t1.id  and t1.code='sex' and t2.code=t.sex) as sex,t.code,t.identifier,d.id as depId, d.name as depName,d.code as depCode,t.police,t.grade from t_person t,t_department d where t.dep_id=d.id and t.id=?";
		List<PersonBean> list = baseDao.getListBySQL(sql, new Object[] { id }, PersonBean.class);
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		} else {
			return null;
		}

	}

	/**
	 * 查询审批人（没有web安全控制版）
	 * 
	 * @param personId
	 * @param groupId
	 * @return 审批人id，多个逗号隔开
	 */

	@Override
	public String getWorkFlowUser(String personId, String groupId) {
		// Returns the approvers' ids joined with commas, or an empty string when none. A null list
		// (blank arguments or no match) makes the loop throw, and the catch turns that, like any
		// other failure, into a WorkflowException.
		StringBuilder builder = new StringBuilder();
		try {
			List<Person> personList = getWorkFlowUserList(groupId, personId, "SCMS02");
			for (Person person : personList) {
				builder.append(person.getId()).append(",");
			}
			String personIds = builder.toString();
			if (!"".equals(personIds)) {
				personIds = personIds.substring(0, personIds.length() - 1);
			}
			return personIds;
		} catch (Exception e) {
			log.error(MessageManager.getProMessage(message, "wfms.error.notApprovePerson"), e);
			throw new WorkflowException(MessageManager.getProMessage(message, "wfms.error.notApprovePerson"));
		}
	}

	/**
	 * 检查手机是否存在,返回存在的号码
	 * 
	 * @param mobiles
	 *            手机列表
	 * @return 存在的号码
	 */

	@Override
	public String checkMobileIsExist(String[] mobiles) {
		// Returns the first non-empty number that either appears twice in the array or is already
		// in the mobile table, otherwise null. For example, ["a", "b", "a"] with none stored
		// returns "a".
		Map<String, String> mMap = new HashMap<>(8);
		String tmp = null;
		for (String m : mobiles) {
			if (!Util.varCheckEmp(m)) {
				if (mMap.get(m) != null) {
					tmp = m;
					break;
				}

				mMap.put(m, m);

				Mobile tmpMobile = getMobile(m);// 查询手机表是否存在
				if (tmpMobile != null) {
					tmp = m;
					break;
				}
			}
		}
		return tmp;

	}

	@Override
	public boolean checkdelete(String personId) {
		String cardStates = systemConfigPbService.getValueByCode("can_not_delete_state");//查询不能删除的设备状态
		if (cardStates == null) {
			return true;
		}

		List<Device> deviceList = deviceService.getByPersonId(personId);//查询当前人下的设备
		if (deviceList == null || deviceList.size() == 0) {//当前人无设备
			return true;
		}
		for (Device dev : deviceList) {
			if (cardStates.contains(dev.getState())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 设备修改时查看状态
	 */
	@Override
	public int checkCardCanEdit(String cardState) {
		// Returns 0 when the state occurs in the can_not_edit_state config string, using the same
		// substring test as checkdelete, and 1 otherwise or when the config is absent.
		String cardStates = systemConfigPbService.getValueByCode("can_not_edit_state");
		if (cardStates == null) {
			return 1;// 可以修改
		}
		if (cardStates.contains(cardState))
			return 0;// 不能修改
		return 1;

	}

	/**
	 * 设备绑定状态与bindingtype 有关默认绑定bindingDate
	 */
	@Override
	public String getBingDingState(String cardType) {
		// 1为软证书，2为NFC，3为硬证书
		if ("1".equals(cardType) || "2".equals(cardType))// 如果是软证书，NFC直接绑定,//默认绑定
			return "0";
		// Any configured value is returned as the binding state unchanged.
		String bingDingType = systemConfigPbService.getValueByCode("terminalbindtype");
		// 0,为默认绑定，1为终端绑定，2,为用户绑定；未配置时为默认绑定
		if (bingDingType == null)
			return "0";

		return bingDingType;
	}

	@Override
	public List<QueryPersonBean> queryPersonList2(QueryPersonBean queryBean, String controlDepIds, String controlPolices, Page page) {
		List<Person> personList = queryPersonList(queryBean, controlDepIds, controlPolices, page);
		ArrayList<QueryPersonBean> list = new ArrayList<>();
		for (Person aPersonList : personList) {

			QueryPersonBean personBean = new QueryPersonBean();
			personBean.setId(aPersonList.getId());
			personBean.setCode(aPersonList.getCode());
			personBean.setName(aPersonList.getName());
			personBean.setSex(commonCodePbService.getCodeNameByCode(aPersonList.getSex(), "sex"));
			personBean.setIdentifier(aPersonList.getIdentifier());
			personBean.setDepName(aPersonList.getDepartment().getName());

			personBean.setPolice(commonCodePbService.getCodeNameByCode(aPersonList.getPolice(), "2012"));
			personBean.setPosition(commonCodePbService.getCodeNameByCode(aPersonList.getPosition(), "2011"));
			personBean.setOrderField(aPersonList.getOrderField());
			personBean.setLockState(aPersonList.getLockState());
			personBean.setPersonType(aPersonList.getPersonType());
			personBean.setPersonTypeName(commonCodePbService.getCodeNameByCode(aPersonList.getPersonType(), "PERSON_TYPE"));
			personBean.setPersonStateName(commonCodePbService.getCodeNameByCode(aPersonList.getPersonState(), "personState"));
			personBean.setCommTypeName(commonCodePbService.getCodeNameByCode(aPersonList.getCommType(), "2015"));
			personBean.setGradeName(commonCodePbService.getCodeNameByCode(aPersonList.getLeaderLevel(), "grade"));

			List<Department> controldept = aPersonList.getControlDepdList();
			List<Mobile> controlMobile = aPersonList.getMobiledList();
			List<CommonCode> controlpolice = aPersonList.getControlPolicedList();
			StringBuilder deptstrBuilder = new StringBuilder();
			StringBuilder mobileBuilder = new StringBuilder();
			StringBuilder policeBuilder = new StringBuilder();
			String deptstr = "";
			String mobileStr = "";
			String policestr = "";
			// Names are joined with commas and the trailing comma is cut. For example, departments
			// X and Y give "X,Y".
			for (Department bean : controldept) {
				deptstrBuilder.append(bean.getName()).append(",");
			}
			deptstr = deptstrBuilder.toString();
			if (deptstrBuilder.length() > 0)
				deptstr = deptstr.substring(0, deptstr.length() - 1);
			if (controlMobile != null && controlMobile.size() > 0) {
				for (Mobile bean : controlMobile) {
					mobileBuilder.append(bean.getMobile()).append(",");
				}
				mobileStr = mobileBuilder.toString();
				mobileStr = mobileStr.substring(0, mobileStr.lastIndexOf(","));
			}
			for (CommonCode bean : controlpolice) {
				policeBuilder.append(bean.getName()).append(",");
			}
			policestr = policeBuilder.toString();
			if (policestr.endsWith(",")) {
				policestr = policestr.substring(0, policestr.length() - 1);
			}

			personBean.setControldept(deptstr);
			personBean.setMobile(mobileStr);
			personBean.setControlpolice(policestr);
			personBean.setDisplayState(aPersonList.getDisplayState());
			personBean.setOfficePhone(aPersonList.getOfficePhone());
			list.add(personBean);
		}
		return list;
	}

	/**
	 * 触发人员关联集合的加载，避免延迟加载导致页面无法显示
	 */
	@SuppressWarnings("unused")
	private void lazyPerson(Person p) {
		if (p != null) {
			List<Department> d = p.getControlDepdList();
			if (d != null) {
				d.isEmpty();
			}
			List<CommonCode> c = p.getControlPolicedList();
			if (c != null) {
				c.isEmpty();
			}
			List<Mobile> m = p.getMobiledList();
			if (m != null) {
				m.isEmpty();
			}
			List<Role> r = p.getRoleList();
			if (r != null) {
				r.isEmpty();
			}
			List<BimsGroup> g = p.getGroupList();
			if (g != null) {
				g.isEmpty();
			}

		}

	}

	@Override
	public boolean judgePerson(String personPolice, String controlPolice) {
		if (StringUtils.isBlank(controlPolice) || ALL_STR.equals(controlPolice)) {
			return true;
		} else {
			return controlPolice.contains(personPolice);
		}
	}

	@Override
	public List<Person> querySynPersonList(SynQueryParam synQueryParam, Page page) {
		StringBuilder selecttab = new StringBuilder("from t_person where 1=1");
		List<String> list = new ArrayList<String>();
		long lastTime = Long.parseLong(synQueryParam.getLastTime());

		if (lastTime > 0) {
			selecttab.append(" and N_LAST_UPDATE_TIME>?");
			list.add(Long.toString(lastTime));
		}

		long
				endLastTime = 0;
		try {
			if (StringUtils.isNotBlank(synQueryParam.getEndLastTime())) {
				endLastTime = Long.parseLong(synQueryParam.getEndLastTime());
			}
		} catch (NumberFormatException e) {
			endLastTime = 0;
		}
		if (endLastTime > 0) {
			selecttab.append(" and N_LAST_UPDATE_TIME<?");
			list.add(Long.toString(endLastTime));
		}
		if (StringUtils.isNotBlank(synQueryParam.getCode())) {
			selecttab.append(" and code=?");
			list.add(synQueryParam.getCode());
		}
		if (StringUtils.isNotBlank(synQueryParam.getCardNo())) {
			// The card number is matched, ignoring case, against a device's card_id or iccid, so
			// the parameter is added twice.
			selecttab.append(" and id in (select person_id from t_device where lower(card_id)=lower(?) or lower(iccid)=lower(?))");
			list.add(synQueryParam.getCardNo());
			list.add(synQueryParam.getCardNo());
		}

		if (StringUtils.isNotBlank(synQueryParam.getId())) {
			selecttab.append(" and id=?");
			list.add(synQueryParam.getId());
		}
		String selectCount = "select count(*) " + selecttab.toString();
		String select = "select * " + selecttab.toString() + " order by N_LAST_UPDATE_TIME asc";
		return personDao.queryPersonListBySql(selectCount, select, list.toArray(), page);
	}

	/**
	 * 管理员批量修改用户部门
	 * 
	 * @param ids
	 *            用户id多个逗号隔开
	 * @param depId
	 *            部门id
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void updateUserDep(String ids, String depId) {
		String[] idArray = ids.split(COMMA);
		Department dep = depService.queryDepById(depId);
		for (String id : idArray) {

			Person oldPerson = queryPersonById(id);
			oldPerson.setTimestamp(System.currentTimeMillis());
			// ---store modified history of person begin---
			PersonUpdated personUpdated = new PersonUpdated();
			personUpdated.setCode(oldPerson.getCode());
			personUpdated.setName(oldPerson.getName());
			personUpdated.setIdentifier(oldPerson.getIdentifier());
			personUpdated.setDepName(oldPerson.getDepartment().getName());
			personUpdated.setDepCode(oldPerson.getDepartment().getCode());
			personUpdated.setDepartmnetId(oldPerson.getDepartment().getId());

			HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
			Operator operator = (Operator) request.getSession().getAttribute("operator");
			personUpdated.setEditorId(operator.getPerson().getId());

			personUpdated.setMobile(oldPerson.getMobile());
			personUpdated.setOrderField(oldPerson.getOrderField());
			personUpdated.setPersonId(oldPerson.getId());
			personUpdated.setPosition(oldPerson.getPosition());
			personUpdated.setSex(oldPerson.getSex());
			personUpdated.setPersonType(oldPerson.getPersonType());
			personUpdated.setMobileMultimediaMessage(oldPerson.getMobileMultimediaMessage());
			personUpdated.setMobilePersonal(oldPerson.getMobilePersonal());
			oldPerson.getPersonUpdatedList().add(personUpdated);
			oldPerson.setDepartment(dep);
			oldPerson.setDepId(depId);
			oldPerson.setDepCode(dep.getCode());
			updateUser(oldPerson);// 更新人员
			saveControlDeptList2(oldPerson , oldPerson.getDepId());// 保存管控部门
			//编辑日志
			terminalReportService.saveAndReportLogForEdit(oldPerson);
			fjmsNotice(id,"1");
		}
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void updateClientLoginTime(Person person) {
		// Saves the person as given, without the identifier, pinyin or timestamp handling of
		// updateUser.
		personDao.updatePerson(person);

	}

	@Override
	public List<Person> getWorkFlowUserListByDepAndDepApply(String groupid, String depId, String powerid, String depIds) {

		List<Person> person = null;
		if (StringUtils.isNotBlank(groupid) && StringUtils.isNotBlank(powerid) && StringUtils.isNotBlank(depIds)) {

			String[] depArr = depIds.split(",");
			List<Object> params = new ArrayList<Object>();
			params.add(powerid);
			StringBuilder builder = new StringBuilder();
			String depIdStr = "";
			for (String dep : depArr) {
				builder.append("?,");
				params.add(dep);
			}
			params.add(depId);
			depIdStr = builder.toString();
			if (depIdStr.length() > 0) {
				depIdStr = depIdStr.substring(0, depIdStr.length() - 1);
			}

			String select = new StringBuilder().append("select distinct(person.id),person.* from t_person person, t_workflow_person_controldep dept,")
					/* 权限查询语句 */
					.append("t_upms_person_role personrole,t_upms_role role,t_upms_sysrole_power rolepower where person.id=dept.person_id and (person.id=personrole.person_id or person.dep_id  in (select distinct id from t_department connect by prior id= parent_id start with id in (select department_id from t_upms_department_role where sys_role_id = role.id )))")
					.append("and person.flag='0' and role.id=personrole.sys_role_id and rolepower.sysrole_id=role.id and rolepower.syspower_id=? and ")
					.append("person.dep_id in (select distinct id from t_department connect by prior id = parent_id start with id in (" + depIdStr + ") ) ").append(" and dept.dep_id = ? ").toString();

			person = personDao.queryPersonListBySql(select, params.toArray());
		}

		return person;

	}

	@Override
	public List<Person> queryPerson(QueryPersonBean queryBean) {
		StringBuilder selectHql = new StringBuilder("select distinct person.* from t_person person left join t_bims_mobile m  on  person.id=m.person_id where 1=1 ");
		List<String> paramList = new ArrayList();
		// flag 0 正常 1已删除
		selectHql.append("and person.flag = ? ");
		paramList.add("0");

		// 编号
		if (StringUtils.isNotBlank(queryBean.getCode())) {
			selectHql.append("and person.code like ? ");
			paramList.add("%" + (StringUtils.trim(queryBean.getCode()) + "%"));
		}

		// 证件号码
		if (StringUtils.isNotBlank(queryBean.getIdentifier())) {
			selectHql.append("and person.identifier like ? ");
			paramList.add("%" + (StringUtils.trim(queryBean.getIdentifier()) + "%"));
		}
		// 姓名
		if (StringUtils.isNotBlank(queryBean.getName())) {
			selectHql.append("and person.name like ? ");
			paramList.add("%" + (StringUtils.trim(queryBean.getName()) + "%"));
		}
		// 手机号
		if (StringUtils.isNotBlank(queryBean.getMobile())) {
			selectHql.append("and m.mobile like ? ");
			paramList.add("%" + (StringUtils.trim(queryBean.getMobile()) + "%"));
		}

		// 职务
		if (StringUtils.isNotBlank(queryBean.getPosition())) {
			selectHql.append("and person.position = ? ");
			paramList.add(StringUtils.trim(queryBean.getPosition()));
		}
		// 警种
		if (StringUtils.isNotBlank(queryBean.getPolice())) {
			selectHql.append("and person.police = ? ");
			paramList.add(StringUtils.trim(queryBean.getPolice()));
		}
		if (StringUtils.isNotBlank(queryBean.getLockState())) {
			selectHql.append("and person.CLIENT_LOCK_STATE = ? ");
			paramList.add(queryBean.getLockState());
		}
		if (null != queryBean.getClientLoginTime()) {
			selectHql.append("and person.login_time is not Null ");
		}

		if (queryBean.getIsContain() != null && queryBean.getIsContain().contains(TRUE_STR)) {
			if (StringUtils.isNotBlank(queryBean.getDepName())) {
				// 部门code或者部门名称
				selectHql.append("and person.dep_Id in (").append(BimsUtil.getAllDepIdByName()).append(")");
				paramList.add("%" + queryBean.getDepName() + "%");
			}
			if (StringUtils.isNotBlank(queryBean.getDepId())) {
				selectHql.append("and person.dep_Id in (").append(BimsUtil.getChildDepsSql()).append(")");
				paramList.add(queryBean.getDepId());
			}
		} else {
			if (StringUtils.isNotBlank(queryBean.getDepName())) {
				// 部门code或者部门名称
				selectHql.append("and person.dep_Id in (").append(BimsUtil.getDepIdByName()).append(")");
				paramList.add("%" + (StringUtils.trim(queryBean.getDepName()) + "%"));
			}
			if (StringUtils.isNotBlank(queryBean.getDepId())) {
				selectHql.append("and person.dep_Id = ? ");
				paramList.add(queryBean.getDepId());
			}
		}

		return personDao.queryPersonListBySql(selectHql.toString(), paramList.toArray());
	}

	@Override
	public List<Person> queryNotCardPerson(QueryPersonBean queryBean) {
		StringBuilder selectHql = new StringBuilder("select distinct person.* from t_person person left join t_bims_mobile m  on  person.id=m.person_id where person.id not in (select person_id from t_device where nvl(revokeflag,'0') <>'1') ");
		List<String> paramList = new ArrayList();
		// flag 0 正常 1已删除
		selectHql.append("and person.flag = ? ");
		paramList.add("0");

		// 编号
		if (StringUtils.isNotBlank(queryBean.getCode())) {
			selectHql.append("and person.code like ? ");
			paramList.add("%" + (StringUtils.trim(queryBean.getCode()) + "%"));
		}

		// 证件号码
		if (StringUtils.isNotBlank(queryBean.getIdentifier())) {
			selectHql.append("and person.identifier like ? ");
			paramList.add("%" + (StringUtils.trim(queryBean.getIdentifier()) + "%"));
		}
		// 姓名
		if (StringUtils.isNotBlank(queryBean.getName())) {
			selectHql.append("and person.name like ? ");
			paramList.add("%" + (StringUtils.trim(queryBean.getName()) + "%"));
		}
		// 手机号
		if (StringUtils.isNotBlank(queryBean.getMobile())) {
			selectHql.append("and m.mobile like ? ");
			paramList.add("%" + (StringUtils.trim(queryBean.getMobile()) + "%"));
		}

		// 职务
		if (StringUtils.isNotBlank(queryBean.getPosition())) {
			selectHql.append("and person.position = ? ");
			paramList.add(StringUtils.trim(queryBean.getPosition()));
		}
		// 警种
		if (StringUtils.isNotBlank(queryBean.getPolice())) {
			selectHql.append("and person.police = ? ");
			paramList.add(StringUtils.trim(queryBean.getPolice()));
		}
		if (StringUtils.isNotBlank(queryBean.getLockState())) {
			selectHql.append("and person.CLIENT_LOCK_STATE = ? ");
			paramList.add(queryBean.getLockState());
		}
		if (null != queryBean.getClientLoginTime()) {
			selectHql.append("and person.login_time is not Null ");
		}

		if (queryBean.getIsContain() != null && queryBean.getIsContain().contains(TRUE_STR)) {
			if (StringUtils.isNotBlank(queryBean.getDepName())) {
				// 部门code或者部门名称
				selectHql.append("and person.dep_Id in (").append(BimsUtil.getAllDepIdByName()).append(")");
				paramList.add("%" + queryBean.getDepName() + "%");
			}
			if (StringUtils.isNotBlank(queryBean.getDepId())) {
				selectHql.append("and person.dep_Id in (").append(BimsUtil.getChildDepsSql()).append(")");
				paramList.add(queryBean.getDepId());
			}
		} else {
			if (StringUtils.isNotBlank(queryBean.getDepName())) {
				// 部门code或者部门名称
				selectHql.append("and person.dep_Id in (").append(BimsUtil.getDepIdByName()).append(")");
				paramList.add("%" + (StringUtils.trim(queryBean.getDepName()) + "%"));
			}
			if (StringUtils.isNotBlank(queryBean.getDepId())) {
				selectHql.append("and person.dep_Id = ? ");
				paramList.add(queryBean.getDepId());
			}
		}

		return personDao.queryPersonListBySql(selectHql.toString(), paramList.toArray());
	}

	/**
	 * 
	 * 申请Jwt token 添加人员和jwt设备信息
	 * 
	 * 
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public Person applyJwt(QueryPersonBean personBean, QueryDeviceBean device) {
		// 添加人员
		Person p = getPerson(personBean);

		// 添加jwt设备
	
			addUserAndDevice(p,device);
		
		// 创建人员管控部门
		saveControlDeptList2(p ,personBean.getDepId());
		return p;
	}

	/**
	 * Posts personId and type as form parameters to the configured URL, but only when
	 * fjms_notice_use is "1". The response must parse as JSON with flag "0". Anything else,
	 * including a network or parse failure, is logged and rethrown as a RuntimeException, which
	 * fails the calling delete or update.
	 */
	private void fjmsNotice( String personId,String type) {
		String fjmsNotictUse = systemConfigPbService.getValueByCode("fjms_notice_use");
		if (!"1".equals(fjmsNotictUse)) {
			return;
		}
		String url = systemConfigPbService.getValueByCode("fjms_notice_url");
		HttpRequestUtil httpClientUtil = new HttpRequestUtil();
		String param = "personId="+personId + "&type="+type;
		try {
			String rst = httpClientUtil.post(url, param);
			Map<String, String> map = Util.readValue(rst, Map.class);

			String flag = map.get("flag");
			if (!"0".equals(flag)) {
				throw new RuntimeException("调用辅警通知接口失败[" + map.get("message") + "]");
			}
		} catch (Exception e) {
			log.error("调用辅警通知接口失败[" + e.getMessage() + "]", e);
			throw new RuntimeException("调用辅警通知接口失败[" + e.getMessage() + "]");
		}
	}
	@Override
	public List<TreePerson> queryTreePersonList(String controlDepIds, String controlPolices) {
		String sql="select id,name,dep_id,code,person_type,mobile,flag,order_Field from t_person where flag ='0'  and dep_id in ("+BimsUtil.getChildDepsSql(controlDepIds)+")";
		if(!ALL_STR.equals(controlPolices)){
			sql+="and police in ("+BimsUtil.getControlPoliceSql(controlPolices)+")";
		}
		return personDao.queryTreePersonBySql(sql, null);
	}
	
	
	@Override
	public List<TreePerson> queryTreePersonList(String controlDepIds, String controlPolices,String key) {
		String sql="select id,name,dep_id,code,person_type,mobile,flag,order_Field from t_person where (DISPLAY_STATE='1' or DISPLAY_STATE is null) and flag ='0'  and dep_id in ("+BimsUtil.getChildDepsSqlDisplayFalse(controlDepIds)+")";
		List<Object> param=new ArrayList<Object>();
		if(!ALL_STR.equals(controlPolices)){
			sql+="and police in ("+BimsUtil.getControlPoliceSql(controlPolices)+")";
		}
		if(StringUtils.isNotBlank(key)){
			sql+=" and (name like ? or code like ? or mobile like ?)" ;
			param.add("%"+key+"%");
			param.add("%"+key+"%");
			param.add("%"+key+"%");
		}
		sql+=" order by order_Field,code asc";
		return personDao.queryTreePersonBySql(sql, param.toArray());
	}

	/**
	 *	根据人员状态更改人员部门
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void changePersonDepByState() {
		String selectHql = "select * from t_person person where person.flag = ? and state=? and dep_id <>'4028928a525e2aa501525e303838000b'";
		List<String> paramList = new ArrayList();
		paramList.add("0");
		paramList.add("2");
		List<Person> list = personDao.queryPersonListBySql(selectHql, paramList.toArray());
		if (null != list && !list.isEmpty()) {
			Department depDie = depService.queryDepById("4028928a525e2aa501525e303838000b");
			for (Person person : list) {
				person.setDepartment(depDie);
				updateUser(person);
			}
		}

		selectHql = "select * from t_person person where person.flag = ? and state=? and dep_id <>'4028928a525e2aa501525e2ffc240007'";
		paramList = new ArrayList();
		paramList.add("0");
		paramList.add("3");
		list = personDao.queryPersonListBySql(selectHql.toString(), paramList.toArray());
		if (null != list && !list.isEmpty()) {
			// 退休部门
			Department depRetire = depService.queryDepById("4028928a525e2aa501525e2ffc240007");
			for (Person person : list) {
				person.setDepartment(depRetire);
				updateUser(person);
			}
		}

		selectHql = "select * from t_person person where person.flag = ? and state=? and dep_id <>'4028928a5261c25f015261cd3c540016'";
		paramList = new ArrayList();
		paramList.add("0");
		paramList.add("4");
		list = personDao.queryPersonListBySql(selectHql, paramList.toArray());
		if (null != list && !list.isEmpty()) {
			// 跳转部门
			Department depTransfer = depService.queryDepById("4028928a5261c25f015261cd3c540016");
			for (Person person : list) {
				person.setDepartment(depTransfer);
				updateUser(person);
			}
		}

	}

	/**
	 * 查询person被使用过的手机列表
	 */
	@Override
	public List<PersonTerminal> queryUseImeiList(String personId) {
		// Delegates to the DAO for the terminals this person has used.
		return personDao.queryPersonImeiList(personId);
	}

	/**
	 * Stores the extra columns as one JSON string per person. A null id or an empty list returns
	 * without writing, so an empty list never clears existing data.
	 */
	public void saveOrUpdatePersonExtra(String personId, List<PersonExtraColumnBean> columns) {
		if (null == personId) {
			return;
		}

		if (null == columns || columns.size()<=0) {
			return;
		}

		String data = Util.toJsonStr(columns);

		if (log.isDebugEnabled()) {
			log.debug("PersonExtra: " + data);
		}

		PersonExtra pe = new PersonExtra();
		pe.setPersonId(personId);
		pe.setData(data);
		personExtraDao.saveOrUpdatePersonExtra(pe);
	}

	@Override
	public List<PersonExtraColumnBean> getPersonExtraByPersonId(String personId) {
		PersonExtra pe = personExtraDao.getPersonExtraByPersonId(personId);
		if (null != pe) {
			List<PersonExtraColumnBean> columns = Util.readValue(pe.getData(), ArrayList.class, PersonExtraColumnBean.class);
			return columns;
		}
		return null;
	}
	@Override
	public Map<String, List<PersonExtraColumnBean>> getPersonExtraByPersonIds(List<String> personIds) {
		Map<String, List<PersonExtraColumnBean>> map = new HashMap<String, List<PersonExtraColumnBean>>(8);
		List<PersonExtra> list = personExtraDao.getPersonExtraByPersonIds(personIds);
		if (null != list && !list.isEmpty()) {
			for(PersonExtra pe:list){
				List<PersonExtraColumnBean> peList =  Util.readValue(pe.getData(), ArrayList.class, PersonExtraColumnBean.class);
				map.put(pe.getPersonId(), peList);
			}
		}
		return map;
	}
	
	
	@Override
	public List<Person> querySynPersonListWithoutFuJing(SynQueryParam synQueryParam, Page page) {
		StringBuilder selecttab = new StringBuilder("from t_person where 1=1 and person_type <> '2'");
		List<String> list = new ArrayList<String>();
		long lastTime = Long.parseLong(synQueryParam.getLastTime());

		if (lastTime > 0) {
			selecttab.append(" and N_LAST_UPDATE_TIME>=?");
			list.add(Long.toString(lastTime));
		}

		long
				endLastTime = 0;
		try {
			if (StringUtils.isNotBlank(synQueryParam.getEndLastTime())) {
				endLastTime = Long.parseLong(synQueryParam.getEndLastTime());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (endLastTime > 0) {
			selecttab.append(" and N_LAST_UPDATE_TIME<?");
			list.add(Long.toString(endLastTime));
		}
		if (StringUtils.isNotBlank(synQueryParam.getCode())) {
			selecttab.append(" and code=?");
			list.add(synQueryParam.getCode());
		}
		if (StringUtils.isNotBlank(synQueryParam.getCardNo())) {
			selecttab.append(" and id in (select person_id from t_device where lower(card_id)=lower(?) or lower(iccid)=lower(?))");
			list.add(synQueryParam.getCardNo());
			list.add(synQueryParam.getCardNo());
		}

		if (StringUtils.isNotBlank(synQueryParam.getId())) {
			selecttab.append(" and id=?");
			list.add(synQueryParam.getId());
		}
		String selectCount = "select count(*) " + selecttab.toString();
		String select = "select * " + selecttab.toString() + " order by N_LAST_UPDATE_TIME asc";
		return personDao.queryPersonListBySql(selectCount, select, list.toArray(), page);
	}
	
	@Override
	public List<Person> queryPersonByPersonIds(List<String> personIds) {
		StringBuilder select = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		select.append(" select * from t_Person t where flag != '1' ");
		if (null != personIds && personIds.size() > 0) {
			select.append(" and ( ");
			for (int i = 0; i < personIds.size(); i++) {
				select.append(" id = ? ");
				if (i != personIds.size() - 1) {
					select.append(" or ");
				}
				values.add(personIds.get(i));
			}
			select.append(" ) ");
		}
		return baseDao.getListBySQL(select.toString(), values.toArray(), Person.class);
	}
	
	@Override
	public List<String> queryAllPersonId() {
		List<String> paramList = new ArrayList();
		// flag 0 正常 1已删除
		paramList.add("0");

		return baseDao.getListByHQL("select distinct person.id from Person person where person.flag = ? ", paramList.toArray());
	}

	@Override
	public List<PersonDepBean> queryAllPersonInfo() {
		List<String> paramList = new ArrayList();
		// flag 0 正常 1已删除
		paramList.add("0");

		return baseDao.getListBySQL("select t.id, t.name, t.code, d.name depName from t_person t left join t_department d on t.dep_id = d.id where t.flag = ? ", paramList.toArray(), PersonDepBean.class);
	}

}
