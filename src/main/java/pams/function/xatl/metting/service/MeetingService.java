/*
 * Contract for the meeting feature. It covers listing meetings for mobile and web with a Page for
 * paging; saving, fetching, deleting and publishing meetings; and building department and person
 * data for invitations and sign-in. The mobile RPC methods here call getMeetList, addMeet,
 * getMeetInfo, deletMeet and getAllDeptAndPersonForMobile, each with the calling user's id.
 */
package pams.function.xatl.metting.service;

import com.alibaba.fastjson.JSONArray;
import com.ralvalor.pams.common.util.Page;

import java.util.List;
import java.util.Map;

import pams.function.xatl.metting.bean.MeetingBean;
import pams.function.xatl.metting.bean.MeetingInputBean;
import pams.function.xatl.metting.bean.QueryMeetBean;

/**
 * Deletion and publishing take several meeting ids as one comma-separated string rather than a
 * list, so callers join the ids with commas first.
 */
public interface MeetingService {
 
	/**
	 * 根据条件查询会议列表
	 * @param queryMeetBean 查询条件
	 * @param page 分页
	 * @return
	 */
	List<MeetingBean> getMeetList(QueryMeetBean queryMeetBean, Page page);

	/**
	 * 新增或更新会议
	 * @param meetingInputBean
	 */
	void addMeet(MeetingInputBean meetingInputBean);

	/**
	 * 根据会议ID获取会议信息
	 * @param id 会议ID
	 * @param userId 登录用户
	 * @return
	 */
	MeetingBean getMeetInfo(String id, String userId);

	/**
	 * 根据ID删除会议
	 * @param userId 当前用户ID
	 * @param ids 需要删除的会议ID
	 */
	void deletMeet(String userId, String ids);

	/**
	 * 查询会议和参会单位，包含单位id
	 * @param operator 操作者ID
	 * @param ids 会议ID
	 * @return 单位名称和ID
	 */
	List<Map<String, Object>> getDeptAndPerson(String operator, String ids);

	/**
	 * 发布会议
	 * @param meetId 会议ID串，逗号隔开
	 * @param userId 操作者ID
	 */
	void publishMeeting(String meetId, String userId);

	/**
	 * 获取本单位和本单位下属单位人员信息
	 * @param orgId 单位ID,org节点ID
	 * @param type 获取人员的类型 1:查询会议邀请，2:查询会议签到
	 * @param meetId 
	 */
	JSONArray getAllDeptAndPerson(String orgId, int type, String meetId);

	/**
	 * 移动端获取单位和人员信息
	 * @param userId 用户ID
	 * @param meetId 会议ID
	 * @return
	 */
	JSONArray getAllDeptAndPersonForMobile(String userId, String meetId);

	/**
	 * 查询会议和参会单位，不包含单位id
	 * @param operator 操作者ID
	 * @param ids 会议ID
	 * @return
	 */
	JSONArray getWebDeptAndPerson(String operator, String ids);

	/**
	 * WEB 查询会议列表
	 * @param queryMeetBean 
	 * @param page 分页
	 * @return
	 */
	List<MeetingBean> getWebMeetList(QueryMeetBean queryMeetBean, Page page);

	/**
	 * WEB 查询会议甘特图
	 * @param currentUser 当前用户ID
	 * @return
	 */
	List<Map<String, String>> getWebPublish(String currentUser);

}
