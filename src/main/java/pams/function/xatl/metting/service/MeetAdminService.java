/*
 * Contract for managing meeting administrators: adding admins and their member lists, checking a
 * user's access, listing admins with paging, and deleting admins by comma-separated ids. The
 * mobile GetUserHasPower method relies on isUserHasPower, which the implementation answers from
 * stored member links.
 */
package pams.function.xatl.metting.service;

import com.ralvalor.pams.common.util.Page;

import java.util.List;
import java.util.Map;

import pams.function.xatl.metting.bean.MeetAdminInputBean;
import pams.function.xatl.metting.bean.MeetAdminMemberInputBean;
import pams.function.xatl.metting.bean.QueryMeetAdminBean;

public interface MeetAdminService {

	/**
	 * 添加会议管理员
	 * @param meetAdminInputBean 会议管理员信息
	 */
	void addMeetAdmin(MeetAdminInputBean meetAdminInputBean);

	/**
	 * 添加会议管理员对应的权限人账号
	 * @param meetAdminMemberInputBean
	 */
	void addMeetAdminMember(MeetAdminMemberInputBean meetAdminMemberInputBean);

	/**
	 * 判断用户是否有会议管理权限
	 * @param userId 用户ID
	 * @return true 有权限; false 无权限
	 */
	boolean isUserHasPower(String userId);
	
	/**
	 * 查询所有会议管理人员
	 * @param queryMeetAdminBean 查询条件
	 * @param page 分页
	 */
	List<Map<String, Object>> getMemberList(QueryMeetAdminBean queryMeetAdminBean, Page page);

	/**
	 * 根据ID删除会议管理员
	 * @param ids ID串，逗号隔开
	 * @param creator 创建者
	 */
	void deleteMeetAdmin(String ids, String creator);
}
