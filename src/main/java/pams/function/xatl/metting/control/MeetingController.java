/*
 * Spring MVC handlers for meetings, each reached through a "/meet/MeetingController/...do" mapping
 * and split into two kinds. Page handlers fill the ModelMap with default "yyyy-MM-dd HH:mm:ss"
 * time ranges or with an existing meeting, then return a view name. AJAX handlers call
 * MeetingService and write a JSON body straight to the response. Some of these wrap the outcome in
 * a ReturnResult with rtnCode "0" or "1" and a localized message; the others write a bare map or
 * list and set status 500 when they fail. Wherever member lists are built for the client, the
 * operator's id and name go first in comma-joined memberIds and memberNames.
 */
package pams.function.xatl.metting.control;

import com.alibaba.fastjson.JSONArray;
import com.ralvalor.pams.common.basecontroler.BaseControler;
import com.ralvalor.pams.common.bean.PageParam;
import com.ralvalor.pams.common.bean.ReturnResult;
import com.ralvalor.pams.common.util.MessageManager;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

import pams.function.xatl.metting.bean.MeetingBean;
import pams.function.xatl.metting.bean.MeetingInputBean;
import pams.function.xatl.metting.bean.QueryMeetBean;
import pams.function.xatl.metting.service.MeetingService;
import pams.function.xatl.metting.util.MeetingUtil;

/**
 * Session scope gives each HTTP session its own controller instance, so inherited per-user fields
 * are not shared between sessions.
 */
@Controller
@Scope("session")
public class MeetingController extends BaseControler {

	private static final long serialVersionUID = 1L;
	private static final Logger log = LoggerFactory
			.getLogger(MeetingController.class);

	@Autowired
	private MeetingService meetingService;

	@Autowired
	private ResourceBundleMessageSource resourceBundleMessageSource;

	/**
	 * 会议首页
	 */
	@RequestMapping("/meet/MeetingController/index.do")
	public String index(HttpServletRequest request, HttpServletResponse response, ModelMap map,
			PageParam page) {

		// The error view stays the result unless every step below succeeds, because menuLinkPage
		// is assigned only at the end of the try block.
		String sendUrl = "error/error";
		try {
			this.setMenuInfo(request, page.getMenuId(), page.getParentId());
			// 默认查询从现在起一个月的数据
			String fromDate = "";
			String toDate = "";

			Date date = new Date();
			fromDate = Util.getDate("yyyy-MM-dd HH:mm:ss", date);

			//添加一个月
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// Calendar.add clamps the day to the target month's length, so a start on the 31st
			// followed by a 30-day month gives an end on the 30th.
			c.add(Calendar.MONTH, 1);
			Date tDate = c.getTime();
			toDate = Util.getDate("yyyy-MM-dd HH:mm:ss", tDate);
					

			map.put("fromDate", fromDate);
			map.put("toDate", toDate);
			sendUrl = super.menuLinkPage;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			map.put("errMsg", MessageManager.getProMessage(
					resourceBundleMessageSource, "common.error.exception"));
		}

		return sendUrl;
	}

	/**
	 * 公告管理授权页面
	 */
	@RequestMapping("/meet/MeetingController/noticeAuthIndex.do")
	public String noticeAuthIndex(HttpServletRequest request, PageParam page,
			HttpServletResponse response, ModelMap map) {
		String sendUrl = "error/error";
		try {
			setMenuInfo(request, page.getMenuId(), page.getParentId());
			sendUrl = menuLinkPage;
		} catch (Exception e) {
			// Unlike index, this logs the localized generic message rather than the exception's
			// own message.
			log.error(MessageManager.getProMessage(resourceBundleMessageSource,
					"common.error.exception"), e);
			map.put("errMsg", MessageManager.getProMessage(
					resourceBundleMessageSource, "common.error.exception"));
		}
		return sendUrl;
	}

	/**
	 * 进入新增或者修改页面
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/meet/MeetingController/toAddOrEdit.do")
	public String toAddOrEdit(HttpServletRequest request,
			HttpServletResponse response, ModelMap map, String id,String isView) {
		// 获取操作用户
		this.setOperator(request);
		// Only the exact string "noID" selects the create branch; any other value, null included,
		// is treated as a meeting id to load for editing.
		String noIdType = "noID";
		if (noIdType.equals(id)) {// 如果不传没有id
			// 起止时间默认都为当前时间
			String fromDate = "";
			String toDate = "";

			Date date = new Date();
			fromDate = Util.getDate("yyyy-MM-dd HH:mm:ss", date);
			// A new meeting starts and ends at the same instant, so the form opens with a
			// zero-length range.
			toDate = fromDate;

			map.put("fromDate", fromDate);
			map.put("toDate", toDate);

			MeetingBean meetingBean = new MeetingBean();
			// The operator is pre-filled as the only member, in line with addOrEditOrPublishMeet,
			// which always adds the operator to the member list.
			meetingBean.setMemberIds(person.getId());
			meetingBean.setMemberNames(person.getName());			
			map.put("meet", meetingBean);
		} else {// 传入了id ，是修改
			// The operator id is passed here, while getDetail passes null for the same lookup.
			MeetingBean meetingBean = meetingService.getMeetInfo(id, person.getId());
			// 时间
			String fromDate = Util.getDate("yyyy-MM-dd HH:mm:ss", meetingBean.getStartTime());
			String toDate = Util.getDate("yyyy-MM-dd HH:mm:ss", meetingBean.getEndTime());
			map.put("fromDate", fromDate);
			map.put("toDate", toDate);

			Map<String, List<Map<String, Object>>> member = meetingBean.getMeetMember();
			List<Map<String, Object>> read = member.get("readMember");
			List<Map<String, Object>> unRead = member.get("unReadMember");
			// The unread entries are appended onto the list object stored under "readMember", not
			// onto a fresh list as getMeetList does.
			read.addAll(unRead);

			StringBuilder ids = new StringBuilder();
			StringBuilder names = new StringBuilder();
			//先载入操作人员
			ids.append(person.getId()).append(",");
			names.append(person.getName()).append(",");
			for (Map<String, Object> map2 : read) {
				ids.append(map2.get("member")).append(",");
				names.append(map2.get("memberName")).append(",");
			}
			// The length is always above zero because the operator plus a comma were appended. The
			// substring only trims the trailing comma, so "u1,u2," becomes "u1,u2".
			meetingBean.setMemberIds(ids.length() > 0 ? ids.substring(0,
					ids.length() - 1) : "");
			meetingBean.setMemberNames(names.length() > 0 ? names.substring(0,
					names.length() - 1) : "");

			map.put("meet", meetingBean);
		}
		// pid lets the view recognise the operator, and isView is passed through unchanged.
		map.put("pid", person.getId());
		map.put("isView", isView);
		return "attendance/notice/default/addOrEdit";
	}

	/**
	 * 权限中添加授权范围用户页面
	 */
	@RequestMapping("/meet/MeetingController/addPublishRangePage.do")
	public String addPublishRangePage(HttpServletRequest request,
			PageParam page, HttpServletResponse response, ModelMap map) {
		return "attendance/notice/default/addAdmins";
	}

	/**
	 * 进入编辑页面
	 */
	@RequestMapping("/meet/MeetingController/toEditPage.do")
	public String toEditPage(HttpServletRequest request,
			HttpServletResponse response, ModelMap map, String terminalId) {
		return "attendance/notice/default/addOrEdit";
	}

	/**
	 * 进入接收状态详情页面
	 */
	@RequestMapping("/meet/MeetingController/toStatePage.do")
	public String toStatePage(HttpServletRequest request,
			HttpServletResponse response, ModelMap map) {
		return "attendance/notice/default/stateDetail";
	}

	/**
	 * 获取web所有会议
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@RequestMapping("/meet/MeetingController/getMeetList.do")
	public void getMeetList(HttpServletRequest request,
			HttpServletResponse response, ModelMap map, QueryMeetBean queryMeetBean) {
		// 获取操作用户
		this.setOperator(request);
		// If the service throws, this map stays empty, so the client gets "{}" with status 500.
		Map<String, Object> result = new HashMap<String, Object>(8);
		try {		
			String s = queryMeetBean.getStartTimeStr();
			// A date-only start gets " 00:00:00" appended and the end gets " 23:59:59", so the
			// filter covers both whole days. Empty or null values pass through unchanged.
			queryMeetBean.setStartTimeStr(
					StringUtils.isEmpty(s) ? s : s + " 00:00:00");
			String e = queryMeetBean.getEndTimeStr();
			queryMeetBean.setEndTimeStr(
					StringUtils.isEmpty(e) ? e : e + " 23:59:59");
			queryMeetBean.setUserId(person.getId());
			// The same Page object goes to getWebMeetList, and its total is read only after that
			// call returns.
			Page page = new Page(queryMeetBean.getPage(), queryMeetBean.getRows());
			List<MeetingBean> list = meetingService.getWebMeetList(queryMeetBean, page);
			
			for (MeetingBean meetingBean : list) {
				Map<String, List<Map<String, Object>>> member = meetingBean
						.getMeetMember();
				// Members are copied into a new list, so the bean's readMember list is left as it
				// was, unlike in toAddOrEdit.
				List<Map<String, Object>> totalMembers = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> read = member.get("readMember");
				List<Map<String, Object>> unRead = member.get("unReadMember");

				totalMembers.addAll(read);
				totalMembers.addAll(unRead);
				StringBuilder ids = new StringBuilder();
				StringBuilder names = new StringBuilder();
				//先载入操作人员
				ids.append(person.getId()).append(",");
				names.append(person.getName()).append(",");
				
				for (Map<String, Object> map2 : totalMembers) {
					ids.append(map2.get("member")).append(",");
					names.append(map2.get("memberName")).append(",");
				}
				meetingBean
						.setMemberIds(ids.length() > 0 ? ids.substring(
								0, ids.length() - 1) : "");
				meetingBean.setMemberNames(names.length() > 0 ? names.substring(
						0, names.length() - 1) : "");

			}

			result.put("total", page.getTotal());
			result.put("rows", list);

		} catch (Exception e) {
			log.error("获取会议列表出现异常", e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}

		// The JSON body is written whether or not the query succeeded.
		MeetingUtil.writeUtf8Text(response, MeetingUtil.toJsonStr(result));
	}
	
	/**
	 * 获取用户相关的机构
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/meet/MeetingController/getWebDeptAndPerson.do")
	public void getWebDeptAndPerson(HttpServletRequest request,
			HttpServletResponse response, ModelMap map, String mid) {
		// 获取操作用户
		this.setOperator(request);
		// As in getMeetList, a failure leaves this map empty and the response carries status 500.
		Map<String, Object> result = new HashMap<String, Object>(8);
		try {
			JSONArray list = meetingService.getWebDeptAndPerson(person.getId(), mid);
			// total is simply the array size, so no paging is applied here.
			result.put("total", list.size());
			result.put("rows", list);

		} catch (Exception e) {
			log.error("获取用户相关的机构和人员出现异常", e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}

		// This handler writes through Util.writeUtf8Text, while the other JSON handlers use
		// MeetingUtil.writeUtf8Text.
		Util.writeUtf8Text(response, MeetingUtil.toJsonStr(result));
	}

	/**
	 * 获取会议详情
	 */
	@RequestMapping("/meet/MeetingController/getDetail.do")
	public void getDetail(HttpServletRequest request,
			HttpServletResponse response, ModelMap map, String id) {
		// 获取操作用户
		this.setOperator(request);
		ReturnResult returnResult = new ReturnResult();
		try {
			// The user id is null here, unlike the edit path in toAddOrEdit, which passes the
			// operator id.
			MeetingBean meetingBean = meetingService.getMeetInfo(id, null);
			returnResult.setData(meetingBean);
			returnResult.setRtnCode("0");
			returnResult.setRtnMsg(MessageManager.getProMessage(
					resourceBundleMessageSource,
					"common.message.operate.success"));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// On failure the message is the localized "fail" text directly followed by the
			// exception message.
			returnResult.setRtnCode("1");
			returnResult.setRtnMsg(MessageManager.getProMessage(
					resourceBundleMessageSource,
					"common.message.operate.fail")
					+ e.getMessage());
		}

		MeetingUtil.writeUtf8Text(response, MeetingUtil.toJsonStr(returnResult));
	}

	/**
	 * 进入添加通知人员页面
	 */
	@RequestMapping("/meet/MeetingController/toAddMeetingMembers.do")
	public String toAddMeetingMembers(HttpServletRequest request,
			HttpServletResponse response, ModelMap map, String mid) {
		// 获取操作用户
		this.setOperator(request);
		// The meeting id and the operator id are handed to the member-picker view.
		map.put("mid", mid);
		map.put("pid", person.getId());
		return "attendance/notice/default/addAdmins";
	}

	/**
	 * 删除会议
	 */
	@RequestMapping("/meet/MeetingController/delete.do")
	public void delete(HttpServletRequest request,
			HttpServletResponse response, ModelMap map, String ids) {
		// 获取操作用户
		this.setOperator(request);
		ReturnResult returnResult = new ReturnResult();
		try {	

			String userId = person.getId();
			// The ids string is handed to the service as received, without splitting or validation
			// here.
			meetingService.deletMeet(userId, ids);

			returnResult.setRtnCode("0");
			returnResult.setRtnMsg(MessageManager.getProMessage(
					resourceBundleMessageSource,
					"common.message.operate.success"));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			returnResult.setRtnCode("1");
			returnResult.setRtnMsg(MessageManager.getProMessage(
					resourceBundleMessageSource,
					"common.message.operate.fail")
					+ e.getMessage());
		}

		MeetingUtil.writeUtf8Text(response, MeetingUtil.toJsonStr(returnResult));
	}

	/**
	 * 添加或编辑会议（发布）
	 */
	@RequestMapping("/meet/MeetingController/addOrEditOrPublishMeet.do")
	public void addOrEditOrPublishMeet(HttpServletRequest request,
			HttpServletResponse response, ModelMap map, MeetingInputBean mib) {
		// 获取操作用户
		this.setOperator(request);
		ReturnResult returnResult = new ReturnResult();
		try {
			
			// With no members given, the operator becomes the only member. Otherwise both sides
			// are wrapped in commas so only whole ids match. For operator "12" and members
			// "112,5", ",112,5," does not contain ",12,", so members become "12,112,5".
			if(StringUtils.isEmpty(mib.getMembers())) {
				//创建人员
				mib.setMembers(person.getId());
			
			} else {
				if(!("," + mib.getMembers() + ",").contains("," + person.getId() + ",")) {
					//把操作人员的ID添加在参与会议的人中
					mib.setMembers(person.getId() + "," + mib.getMembers());
				}
			}
			
			// The creator always comes from the session operator, never from request input.
			mib.setCreator(person.getId());
			
			meetingService.addMeet(mib);

			returnResult.setRtnCode("0");
			returnResult.setRtnMsg(MessageManager.getProMessage(
					resourceBundleMessageSource,
					"common.message.operate.success"));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			returnResult.setRtnCode("1");
			returnResult.setRtnMsg(MessageManager.getProMessage(
					resourceBundleMessageSource,
					"common.message.operate.fail")
					+ e.getMessage());
		}

		MeetingUtil.writeUtf8Text(response, MeetingUtil.toJsonStr(returnResult));
	}

	/**
	 * 修改的会议发布或取消
	 */
	@RequestMapping("/meet/MeetingController/publishMeet.do")
	public void publishMeet(HttpServletRequest request,
			HttpServletResponse response, ModelMap map, String mid) {

		// 获取操作用户
		this.setOperator(request);
		ReturnResult returnResult = new ReturnResult();
		try {			
			// Both the meeting id and the operator id go to the service, which decides between
			// publishing and cancelling.
			meetingService.publishMeeting(mid, person.getId());
	
			returnResult.setRtnCode("0");
			returnResult.setRtnMsg(MessageManager.getProMessage(
					resourceBundleMessageSource,
					"common.message.operate.success"));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			returnResult.setRtnCode("1");
			returnResult.setRtnMsg(MessageManager.getProMessage(
					resourceBundleMessageSource,
					"common.message.operate.fail")
					+ e.getMessage());
		}

		MeetingUtil.writeUtf8Text(response, MeetingUtil.toJsonStr(returnResult));
	}

	/**
	 * 查询所有的机构和人员
	 */
	@RequestMapping("/meet/MeetingController/getAllDeptAndPerson.do")
	public void getDeptAndPerson(HttpServletRequest request,
			HttpServletResponse response, String mid, int type) {

		// 获取操作用户
		this.setOperator(request);

		ReturnResult returnResult = new ReturnResult();
		try {
			
			// The type and mid request values are forwarded unchanged together with the operator
			// id.
			JSONArray resultArray = meetingService.getAllDeptAndPerson(
					person.getId(), type, mid);

			returnResult.setData(resultArray);
			returnResult.setRtnCode("0");
			returnResult.setRtnMsg(MessageManager.getProMessage(
					resourceBundleMessageSource,
					"common.message.operate.success"));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			returnResult.setRtnCode("1");
			returnResult.setRtnMsg(MessageManager.getProMessage(
					resourceBundleMessageSource,
					"common.message.operate.fail")
					+ e.getMessage());
		}

		MeetingUtil.writeUtf8Text(response, MeetingUtil.toJsonStr(returnResult));
	}
	
	/**
	 * 获取继承该人员所在部门的领导
	 */
	@RequestMapping("/meet/MeetingController/getPubPerson.do")
	public void getPubPerson(HttpServletRequest request,
			HttpServletResponse response, ModelMap map) {

		// 获取操作用户
		this.setOperator(request);

		// The list starts empty, so a failure writes "[]" with status 500.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			list = meetingService.getWebPublish(person.getId());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}

		MeetingUtil.writeUtf8Text(response, MeetingUtil.toJsonStr(list));
	}

}
