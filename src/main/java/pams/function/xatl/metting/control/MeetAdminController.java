/*
 * Handles web requests for meeting administrators: adding administrators and members, listing and
 * deleting members, and loading person lists for selection pages. The write handlers share one
 * pattern. Each records the operator from the request, calls MeetAdminService, and writes a
 * ReturnResult as UTF-8 JSON: rtnCode "0" with data "200" on success, or rtnCode "1" with the
 * failure message followed by the exception text. Any exception is logged and turned into that
 * response, so the client always gets a body. The two list pages gather person ids, resolve them
 * to Person records and forward with them in the personList request attribute.
 */
package pams.function.xatl.metting.control;

import com.alibaba.fastjson.JSONArray;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.basecontroler.BaseControler;
import com.ralvalor.pams.common.bean.ReturnResult;
import com.ralvalor.pams.common.util.MessageManager;
import com.ralvalor.pams.common.util.Page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

import pams.function.xatl.bims.service.UserManageServiceForXatl;
import pams.function.xatl.metting.bean.MeetAdminInputBean;
import pams.function.xatl.metting.bean.MeetAdminMemberInputBean;
import pams.function.xatl.metting.bean.QueryMeetAdminBean;
import pams.function.xatl.metting.service.MeetAdminService;
import pams.function.xatl.metting.service.MeetingService;
import pams.function.xatl.metting.util.MeetingUtil;

/**
 * MeetAdminController
 * 会议管理员
 */
@Controller
@Scope("session")
public class MeetAdminController extends BaseControler {
    private static final long serialVersionUID = 3537437510250624211L;
    private static final Logger log = LoggerFactory.getLogger(MeetAdminController.class);

    @Autowired
    private MeetAdminService meetAdminService;

    @Autowired
    private MeetingService meetingService;

    @Autowired
    private ResourceBundleMessageSource resourceBundleMessageSource;

    /**
     * Resolves collected id lists into Person records for both selection pages.
     */
    @Autowired
    private UserManageServiceForXatl userManageService;

    /**
     * Returns only the view name; no data is loaded for the add-administrators page.
     */
    @RequestMapping("/meet/MeetAdminController/toAddAdmins.do")
    public String toAddAdmins(HttpServletRequest request,HttpServletResponse response,ModelMap map) {
        return "attendance/notice/default/addAdmins";

    }
    /**
     * The ids arrive wrapped in one leading and one trailing character, such as "[a,b]". Only
     * those two characters are removed, giving "a,b", and any inner spaces or quotes stay as sent.
     */
    @RequestMapping("/meet/MeetAdminController/addMeetAdmin.do")
    public void addMeetAdmin(HttpServletRequest request, HttpServletResponse response,
                             ModelMap map,MeetAdminInputBean meetAdminInputBean) {
        setOperator(request);
        ReturnResult returnResult = new ReturnResult();
        try {
            // 去掉首尾的括号
            String ids=meetAdminInputBean.getPersonIds();
            // A string of length 0 or 1 becomes empty, so "[" gives "". A null personIds throws
            // here, before the service is called, and the client gets the failure result.
            ids=ids.length()>1?ids.substring(1, ids.length()-1):"";
            meetAdminInputBean.setPersonIds(ids);
            // person is read only after setOperator(request) has run above, and its id is stored
            // as the creator.
            meetAdminInputBean.setCreator(person.getId());
            meetAdminService.addMeetAdmin(meetAdminInputBean);
            returnResult.setData("200");
            returnResult.setRtnCode("0");
            returnResult.setRtnMsg(MessageManager.getProMessage(resourceBundleMessageSource, "common.message.operate.success"));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            returnResult.setRtnCode("1");
            returnResult.setRtnMsg(MessageManager.getProMessage(resourceBundleMessageSource, "common.message.operate.fail") + e.getMessage());
        }
        MeetingUtil.writeUtf8Text(response, MeetingUtil.toJsonStr(returnResult));

    }

    @RequestMapping("/meet/MeetAdminController/addMeetAdminMember.do")
    public void addMeetAdminMember(HttpServletRequest request, HttpServletResponse response,
                             ModelMap map,MeetAdminMemberInputBean meetAdminMemberInputBean) {
        setOperator(request);
        ReturnResult returnResult = new ReturnResult();
        try {
            meetAdminMemberInputBean.setCreator(person.getId());
            // 去掉首尾的括号
            String ids=meetAdminMemberInputBean.getMemberIds();
            // Uses the same trimming as addMeetAdmin: "[x]" becomes "x", and length 0 or 1 becomes
            // empty. Here the creator is set before the trim, and a null memberIds still fails
            // before the service call.
            ids=ids.length()>1?ids.substring(1, ids.length()-1):"";
            meetAdminMemberInputBean.setMemberIds(ids);
            meetAdminService.addMeetAdminMember(meetAdminMemberInputBean);
            returnResult.setData("200");
            returnResult.setRtnCode("0");
            returnResult.setRtnMsg(MessageManager.getProMessage(resourceBundleMessageSource, "common.message.operate.success"));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            returnResult.setRtnCode("1");
            returnResult.setRtnMsg(MessageManager.getProMessage(resourceBundleMessageSource, "common.message.operate.fail") + e.getMessage());
        }
        MeetingUtil.writeUtf8Text(response, MeetingUtil.toJsonStr(returnResult));

    }

    /**
     * Serves a paging grid. The Page built from page and rows is handed to getMemberList, and
     * total is read back from that same Page after the call, so it reflects whatever the service
     * set there.
     */
    @RequestMapping("/meet/MeetAdminController/getMeetAdminMemberList.do")
    public void getMeetAdminMemberList(HttpServletRequest request, HttpServletResponse response,
                             ModelMap map,QueryMeetAdminBean queryMeetAdminBean) {
        Map<String, Object> result = new HashMap<String, Object>(8);
        try {
            Page page = new Page(queryMeetAdminBean.getPage(), queryMeetAdminBean.getRows());
            List<Map<String, Object>> listMap = meetAdminService.getMemberList(queryMeetAdminBean,page);
            result.put("total", page.getTotal());
            result.put("rows", listMap);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            result.put("total", 0);
            result.put("rows", new ArrayList<Map<String, Object>>());
            result.put("rtnCode", "1");
            result.put("rtnMsg", MessageManager.getProMessage(resourceBundleMessageSource, "common.message.operate.fail") + e.getMessage());
        }
        MeetingUtil.writeUtf8Text(response, MeetingUtil.toJsonStr(result));
    }

    /**
     * Looks up departments and persons for personId through getWebDeptAndPerson, keeps each
     * element's id, and loads the matching Person records.
     */
    @RequestMapping("/meet/MeetAdminController/getManageList.do")
    public String getManageList(HttpServletRequest request,HttpServletResponse response,ModelMap map,String personId) {
        setOperator(request);
        try {
            JSONArray listWork = meetingService.getWebDeptAndPerson(personId, "");
            //获取所有人员
            List<Person> personlist = new ArrayList<Person>();
            if (null != listWork && listWork.size() > 0) {
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < listWork.size(); i++) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> entity = (Map<String, Object>) listWork.get(i);
                    // String concatenation turns a missing id into the text "null" instead of
                    // skipping it, so the id list always has one entry per element.
                    list.add(entity.get("id")+"");
                }
                personlist = userManageService.queryPersonByPersonIds(list);
            }
            // A null or empty lookup still sets an empty personList, so the forwarded handler
            // always finds the attribute.
            request.setAttribute("personList", personlist);
            // The forward writes the response; the view name below is returned only when it failed.
            request.getRequestDispatcher("/bims/GroupManageControler/toGroupMember.do").forward(request, response);
            return null;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        return "attendance/notice/default/noticeAuthIndex";

    }

    /**
     * Lists existing administrator members with an empty query and a fixed Page(1, 1000). Only
     * what getMemberList returns for that single page is resolved to Person records, which are
     * then forwarded the same way getManageList does.
     */
    @RequestMapping("/meet/MeetAdminController/toAddAdmin.do")
    public String toAddAdmin(HttpServletRequest request,HttpServletResponse response,ModelMap map,String mid) {
        try {
            QueryMeetAdminBean query =new QueryMeetAdminBean();
            Page page = new Page(1 , 1000);
            List<Map<String, Object>> listWork = meetAdminService.getMemberList(query,page);
            //获取所有人员
            List<Person> personlist = new ArrayList<Person>();
            if (null != listWork && listWork.size() > 0) {
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < listWork.size(); i++) {
                    Map<String, Object> entity = listWork.get(i);
                    list.add(entity.get("id")+"");
                }
                personlist = userManageService.queryPersonByPersonIds(list);
            }
            request.setAttribute("personList", personlist);
            request.getRequestDispatcher("/bims/GroupManageControler/toGroupMember.do").forward(request, response);
            return null;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        return "attendance/notice/default/noticeAuthIndex";

    }

    /**
     * Deletes the members named by ids, passing the current operator's id with them. The response
     * has the same success or failure shape as the add handlers.
     */
    @RequestMapping("/meet/MeetAdminController/deletMeetAdminMember.do")
    public void deletMeetAdminMember(HttpServletRequest request, HttpServletResponse response,
                                            ModelMap map, String ids,String userId) {
        setOperator(request);
        ReturnResult returnResult = new ReturnResult();
        try {
            meetAdminService.deleteMeetAdmin(ids,person.getId());
            returnResult.setData("200");
            returnResult.setRtnCode("0");
            returnResult.setRtnMsg(MessageManager.getProMessage(resourceBundleMessageSource, "common.message.operate.success"));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            returnResult.setRtnCode("1");
            returnResult.setRtnMsg(MessageManager.getProMessage(resourceBundleMessageSource, "common.message.operate.fail") + e.getMessage());
        }
        MeetingUtil.writeUtf8Text(response, MeetingUtil.toJsonStr(returnResult));
    }

    @RequestMapping("/meet/MeetAdminController/getPubPerson.do")
    public void getPubPerson(HttpServletRequest request, HttpServletResponse response,
                                     ModelMap map, String userId) {
        ReturnResult returnResult = new ReturnResult();
        try {
            returnResult.setData("200");
            returnResult.setRtnCode("0");
            returnResult.setRtnMsg(MessageManager.getProMessage(resourceBundleMessageSource, "common.message.operate.success"));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            returnResult.setRtnCode("1");
            returnResult.setRtnMsg(MessageManager.getProMessage(resourceBundleMessageSource, "common.message.operate.fail") + e.getMessage());
        }
        MeetingUtil.writeUtf8Text(response, MeetingUtil.toJsonStr(returnResult));
    }

}
