/*
 * Maintains meeting administrators and the members each administrator may see. addMeetAdmin syncs
 * a creator's admin list to a submitted comma-separated id string: getMemberStr rebuilds the
 * stored list as the same kind of string, and getChangeAccount splits both into ids to add and ids
 * to remove. New ids are inserted, and removed ids go through deleteMeetAdmin, which drops the
 * admin row and that admin's member links for the creator. addMeetAdminMember replaces an admin's
 * links wholesale, isUserHasPower checks them, and getMemberList adds a link count and a position
 * name to each admin row.
 */
package pams.function.xatl.metting.service.impl;

import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.syms.service.CommonCodePbService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

import pams.function.xatl.metting.bean.MeetAdminInputBean;
import pams.function.xatl.metting.bean.MeetAdminMemberInputBean;
import pams.function.xatl.metting.bean.QueryMeetAdminBean;
import pams.function.xatl.metting.dao.MeetAdminDao;
import pams.function.xatl.metting.dao.MeetAdminMemberDao;
import pams.function.xatl.metting.entity.MeetingAdmin;
import pams.function.xatl.metting.entity.MeetingAdminMember;
import pams.function.xatl.metting.service.MeetAdminService;

@Service
public class MeetAdminServiceImpl implements MeetAdminService {
	
	/**
	 * Admin rows (person and creator) go through meetAdminDao; the member links that grant viewing
	 * rights go through meetAdminMemberDao.
	 */
	@Autowired
	private MeetAdminDao meetAdminDao;
	@Autowired
	private MeetAdminMemberDao meetAdminMemberDao;
	/**
	 * Used only in getMemberList, to turn each row's position code into its display name.
	 */
	@Autowired
	private CommonCodePbService commonCodePbService;
	
	/**
	 * 添加会议管理员
	 * @param meetAdminInputBean 会议管理员信息
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void addMeetAdmin(MeetAdminInputBean meetAdminInputBean) {
		//获取前端传入的新的管理员ID
		String newPersonIds = meetAdminInputBean.getPersonIds();
		//获取创建者ID
		String creator = meetAdminInputBean.getCreator();
		//查询已经存储的会议管理员ID
		String oldPersonIds = getMemberStr(creator);
		//比较后获取差集
		Map<String, List<String>> personIds = getChangeAccount(newPersonIds, oldPersonIds);
		//获取需要添加的ID
		List<String> addPersonIds = personIds.get("addList");
		// getChangeAccount always returns both lists, never null; the checks below also tolerate
		// null.
		List<String> deletePersonIds = personIds.get("deleteList");
		//1.对新增的ID进行存储（新的ID不能在数据库中已经存了）
		if(addPersonIds != null && addPersonIds.size() > 0) {
			for (String addPersonId : addPersonIds) {
				//判断是否在已经存在会议管理员列表中
				int personCount = meetAdminDao.getAdminMemberCount(addPersonId);
				// An id that already has an admin row is skipped, so submitting a person again
				// does not insert a second row.
				if(personCount > 0) {
					continue;
				}
				//封装需要新增的数据
				MeetingAdmin meetingAdmin = new MeetingAdmin();
				meetingAdmin.setPersonId(addPersonId);
				meetingAdmin.setCreator(creator);
				meetingAdmin.setCreateTime(new Date());
				//新增到数据库
				meetAdminDao.addMeetAdmin(meetingAdmin);
			}
		}
		//2.对需要删除的ID进行删除
		if(deletePersonIds != null && deletePersonIds.size() > 0) {
			// Removed ids are joined back into a comma string, so [d, e] becomes "d,e", the format
			// deleteMeetAdmin accepts. The direct call runs inside this method's transaction, so a
			// failed delete also rolls back the inserts above.
			String deltePersonIdStr = StringUtils.collectionToCommaDelimitedString(deletePersonIds);
			deleteMeetAdmin(deltePersonIdStr, creator);
		}
	}
	
	/**
	 * Splits two comma-separated id strings and compares them as lists: addList holds new ids that
	 * are not in the old string, and deleteList holds old ids that are not in the new one. For
	 * example, new "a,b,c" and old "b,c,d" give common [b, c], add [a] and delete [d]. A null or
	 * empty new string makes every old id a deletion, and a null or empty old string makes every
	 * new id an addition. Tokens are not trimmed, so "a, b" yields " b", and duplicates are kept.
	 */
	public static Map<String, List<String>> getChangeAccount(String newAccount,String oldAccount){
    	
    	List<String> commenList = new ArrayList<>();
    	List<String> addList = new ArrayList<>();
    	List<String> deleteList = new ArrayList<>();
    	List<String> accounts = new ArrayList<String>();
    	List<String> oldAccounts = new ArrayList<String>();
    	List<String> oldAccountsTemp = new ArrayList<String>();
    	if(org.apache.commons.lang.StringUtils.isNotEmpty(newAccount)){
    		accounts.addAll(Arrays.asList(newAccount.split(",")));
    	}
    	
    	if(org.apache.commons.lang.StringUtils.isNotEmpty(oldAccount)){
    		oldAccounts.addAll(Arrays.asList(oldAccount.split(",")));
    		// The copy is taken before retainAll narrows oldAccounts to the common ids, so it
    		// still holds every old id for deleteList.
    		oldAccountsTemp = new ArrayList<String>(oldAccounts);
    	}
    	
    	//相同部分
    	oldAccounts.retainAll(accounts);
    	commenList = oldAccounts;
    	
    	//新账号去掉相同部分
    	accounts.removeAll(commenList);
    	addList = accounts;   //新增部分    
		
    	oldAccountsTemp.removeAll(commenList);
    	deleteList = oldAccountsTemp;  //需要删除部分
    	
    	Map<String, List<String>> getChangeAccount = new HashMap<String, List<String>>(8);
    	getChangeAccount.put("addList", addList);
    	getChangeAccount.put("deleteList", deleteList);
    	
   		return getChangeAccount;
    }

	/**
	 * 添加会议管理员对应的权限人账号
	 * @param meetAdminMemberInputBean
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void addMeetAdminMember(MeetAdminMemberInputBean meetAdminMemberInputBean) {
		//获取会议管理员ID
		String personId = meetAdminMemberInputBean.getPersonId();
		//获取前端输入的管理员权限人ID串
		String memberIds = meetAdminMemberInputBean.getMemberIds();
		//获取创建者
		String creator = meetAdminMemberInputBean.getCreator();
		// Nothing happens unless both personId and creator are present. Otherwise all links for
		// this creator and admin are deleted and rebuilt from memberIds, so an empty memberIds
		// clears them. The transaction keeps the delete and the inserts together.
		if(org.apache.commons.lang.StringUtils.isNotEmpty(personId) && org.apache.commons.lang.StringUtils.isNotEmpty(creator)) {
			//先删除会议管理员对应的成员
			meetAdminMemberDao.deleteMeetAdminMember(creator, personId);
			//在新增
			if(org.apache.commons.lang.StringUtils.isNotEmpty(memberIds)) {
				//对权限人ID进行分割
				String[] memberIdArray = memberIds.split(",");
				// Each token becomes one row, with no trimming or de-duplication, so "x,x" inserts
				// x twice.
				for (String memberId : memberIdArray) {
					//对实体对象进行赋值
					MeetingAdminMember meetingAdminMember = new MeetingAdminMember();
					meetingAdminMember.setPersonId(personId);
					meetingAdminMember.setMemberId(memberId);
					meetingAdminMember.setCreator(creator);
					meetingAdminMember.setCreateTime(new Date());
					//执行存入数据库
					meetAdminMemberDao.addMeetAdminMember(meetingAdminMember);
				}
			}
		}
	}

	/**
	 * 判断用户是否有会议管理权限
	 * @param userId 用户ID
	 * @return true 有权限; false 无权限
	 */
	@Override
	public boolean isUserHasPower(String userId) {
		//传入userId 与数据库里MEMBER_ID比较；判断数量,添加人配置在MEMBER_ID里相当于，管理员中的查看权限中
		int count = meetAdminMemberDao.isUserHasPower(userId);
		// Any matching member link grants power; a count of zero gives false.
		if(count > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 查询所有会议管理人员
	 * @param queryMeetAdminBean 查询条件
	 * @param page 分页
	 */	
	@Override
	public List<Map<String, Object>> getMemberList(QueryMeetAdminBean queryMeetAdminBean, Page page) {
		//先查询到所有的人员信息
		List<Map<String, Object>> listMap = meetAdminDao.getMemberList(queryMeetAdminBean, page);
		//判断是否有值
		if(listMap != null && listMap.size() > 0) {
			//对查询结果的数据进行赋值
			for (Map<String, Object> map : listMap) {
				//获取人员ID
				String personId = (String) map.get("id");
				//查询该人员的管控人员数量
				int controlCount = meetAdminMemberDao.getMeetingAdminMemberCount(personId);
				//对获取的数据进行数据字典国际化
				String position = commonCodePbService.getCodeNameByCode((String) map.get("position"), "2011");
				// Rows are changed in place and the same list is returned; a null or empty result
				// comes back unchanged. controlCount is that admin's number of member links.
				map.put("position", position);
				//设置管控人员的数量
				map.put("controlCount", controlCount);			
			}			
		}
		return listMap;
	}
	
	/**
	 * Builds a comma string of the "id" values from the creator's admin rows, passing null for
	 * paging. Rows x and y give "x,y,", and the trailing comma is then cut to give "x,y"; no rows
	 * give "".
	 */
	private String getMemberStr(String userId) {
		StringBuffer sb =new StringBuffer();
		//获取到所有的数据
		QueryMeetAdminBean queryMeetAdminBean = new QueryMeetAdminBean();
		queryMeetAdminBean.setUserId(userId);
		List<Map<String,Object>> listMap = meetAdminDao.getMemberList(queryMeetAdminBean, null);
		//判断是否有值
		if(null != listMap && listMap.size() > 0) {
			for (Map<String, Object> map : listMap) {
				//获取人员ID
				String personId = (String) map.get("id");
				//封装到字符串中
				sb.append(personId).append(",");
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() -1);
		}
		return sb.toString();
	}

	/**
	 * 根据ID删除会议管理员
	 * @param ids ID串，逗号隔开
	 * @param creator 创建者
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void deleteMeetAdmin(String ids, String creator) {
		//判断id是否为空
		if(org.apache.commons.lang.StringUtils.isNotEmpty(ids)) {
			//对ID串进行分割
			String[] idArray = ids.split(",");
			//循环数据，依次删除
			for (String personId : idArray) {
				//删除管理员，需要判断删除人是否是该管理员的添加人
				meetAdminDao.deleteMeetAdmin(personId, creator);
				//删除被删除人名下管理的成员
				meetAdminMemberDao.deleteMeetAdminMember(creator, personId);
			}
		}
	}

}
