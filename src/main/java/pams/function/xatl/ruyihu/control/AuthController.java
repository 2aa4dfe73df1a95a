/*
 * Manages authorization settings: the meeting-summary query permission list and the office and
 * finance leaders. The query-permission tree is built by CommonTreeService from the department and
 * policy limits provided by BaseControler. Each node is then marked checked when its id is in the
 * authorized set from AuthService. The two leader getters reply with empty strings when no leader
 * is set, so the personId and personName keys are always present. The leave-approval endpoints are
 * deprecated and have empty bodies. The controller is session-scoped.
 */
package pams.function.xatl.ruyihu.control;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;
import com.ralvalor.pams.common.basecontroler.BaseControler;
import com.ralvalor.pams.common.service.CommonTreeService;
import com.ralvalor.pams.common.util.Util;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import pams.function.xatl.ruyihu.entity.AuthEntity;
import pams.function.xatl.ruyihu.service.AuthService;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.QuickJson;

@Controller
@Scope(value = "session")
public class AuthController extends BaseControler  {

    @Autowired
    private CommonTreeService commonTreeService ;
    @Autowired
    private AuthService authService;
    @Autowired
    private UserManageService userManageService;


    private static final Logger log = LoggerFactory.getLogger(AuthController.class);

    /**
     * 请假审批权限设置页面
     */
    @RequestMapping("ruyihu/authController/leaveApprovalAuthPage.do")
    public String leaveApprovalAuthPage() {
        return "ruyihu/auth/default/leaveApprovalAuth";
    }

    /**
     * 会议纪要查询权限设置页面
     */
    @RequestMapping("ruyihu/authController/meetingSummaryQueryAuthPage.do")
    public String meetingSummaryQueryAuthPage() {
        return "ruyihu/auth/default/meetingSummaryQueryAuth";
    }

    /**
     * 负责人设置页面
     */
    @RequestMapping("ruyihu/authController/managerSettingPage.do")
    public String managerSettingPage() {
        return "ruyihu/auth/default/managerSetting";
    }

    /**
     * Deprecated and empty: the request is accepted, but nothing is written to the response.
     */
    @Deprecated
    @RequestMapping("ruyihu/authController/getLeaveApprovalAuth.do")
    public void getLeaveApprovalAuth(HttpServletRequest request, HttpServletResponse response,
                                     ModelMap map, String id, String rootId) {
    }


    @Deprecated
    @RequestMapping("ruyihu/authController/updateLeaveApprovalAuth.do")
    public void updateLeaveApprovalAuth(HttpServletResponse response, @RequestParam String personList) {
    }

    @RequestMapping("ruyihu/authController/updateMeetingSummaryQueryAuth.do")
    public void updateMeetingSummaryQueryAuth(HttpServletResponse response, @RequestParam String personList) {
        AbstractMyAssert.hasText(personList, "personList 不能为空");
        Iterable<String> ids = Splitter.on(",").omitEmptyStrings().split(personList);
        authService.updateMeetingSummaryQueryAuth(Lists.newArrayList(ids));
        ObjectNode rst = QuickJson.newObjectNode().put("rtnCode", 1).put("rtnMsg", "操作成功");
        String json = QuickJson.toJsonStr(rst);
        Util.writeUtf8Text(response, json);
    }

    @RequestMapping("ruyihu/authController/getMeetingSummaryQueryAuthList.do")
    public void getMeetingSummaryQueryAuthList(HttpServletResponse response) {
        // One row per authorized entry, enriched with the person's name and department name via
        // UserManageService. createTime is formatted as yyyy/MM/dd.
        List<AuthEntity> authorizedList = authService.getMeetingSummaryQueryAuthList();
        ArrayNode rst = QuickJson.newArrayNode();
        for (AuthEntity one : authorizedList) {
            Person person = userManageService.queryPersonById(one.getPersonId());
            ObjectNode tmp = QuickJson.newObjectNode()
                    .put("id", one.getAuthId())
                    .put("depName", person.getDepartment().getName())
                    .put("personId", one.getPersonId())
                    .put("personName", person.getName())
                    .put("createTime", DateFormatUtils.format(one.getCreateTime(), "yyyy/MM/dd"));
            rst.add(tmp);
        }
        String json = QuickJson.toJsonStr(rst);
        Util.writeUtf8Text(response, json);
    }

    @RequestMapping("ruyihu/authController/getMeetingSummaryQueryAuth.do")
    public void getMeetingSummaryQueryAuth(HttpServletRequest request,
                                           HttpServletResponse response,
                                           ModelMap map, String id, String rootId) {
        Set<String> authorizedSet = authService.getMeetingSummaryQueryAuth();
        generateDepAndPersonTreeJson(request, response, id, rootId, authorizedSet);
    }

    /**
     * contains receives the node's id as an Object. Only an id equal to a String in the set sets
     * checked to true; every other node gets false explicitly, so each node carries the flag. If
     * anything in the try block throws, the error is logged, the status is set to 500, and an
     * empty body is still written.
     */
    private void generateDepAndPersonTreeJson(HttpServletRequest request, HttpServletResponse response,
                                              String id, String rootId, Set<String> authorizedSet) {
        String jsonlist = "";
        try {
            String controlPolices = getControlPolices(request);
            String controlDeps = getControlDeps(request);
            List<Map<String, Object>> listmap = commonTreeService
                    .getDepAndPersonJson(id, rootId, controlDeps, controlPolices);
            for (Map<String, Object> one : listmap) {
                Object itemId = one.get("id");
                if (authorizedSet.contains(itemId)) {
                    one.put("checked", true);
                } else {
                    one.put("checked", false);
                }
            }
            jsonlist = Util.toJsonStr(listmap);
        } catch (Exception e) {
            log.error("#获取代码异常【" + id + "】：" + e.getMessage(), e);
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        Util.writeUtf8Text(response, jsonlist);
    }

    @RequestMapping("ruyihu/authController/getOfficeLeader.do")
    public void getOfficeLeader(HttpServletResponse response) {
        // A null leader is answered with empty strings rather than omitted keys, so the client can
        // read both fields unconditionally.
        Person leader = authService.getOfficeLeaderPerson();
        ObjectNode rst = QuickJson.newObjectNode();
        if (leader != null) {
            rst.put("personId", leader.getId());
            rst.put("personName", leader.getName());
        } else {
            rst.put("personId", "");
            rst.put("personName", "");
        }
        String json = QuickJson.toJsonStr(rst);
        Util.writeUtf8Text1(response, json);
    }

    @RequestMapping("ruyihu/authController/updateLeader.do")
    public void updateLeader(HttpServletResponse response, @RequestParam String personId) {
        AbstractMyAssert.hasText(personId, "personId 不能为空");
        authService.updateOfficeLeader(personId);
        ObjectNode rst = QuickJson.newObjectNode().put("rtnCode", 1).put("rtnMsg", "操作成功");
        String json = QuickJson.toJsonStr(rst);
        Util.writeUtf8Text(response, json);
    }


    @RequestMapping("ruyihu/authController/getFinLeader.do")
    public void getFinLeader(HttpServletResponse response) {
        // Same reply shape and null handling as getOfficeLeader, but for the finance leader.
        Person leader = authService.getFinLeaderPerson();
        ObjectNode rst = QuickJson.newObjectNode();
        if (leader != null) {
            rst.put("personId", leader.getId());
            rst.put("personName", leader.getName());
        } else {
            rst.put("personId", "");
            rst.put("personName", "");
        }
        String json = QuickJson.toJsonStr(rst);
        Util.writeUtf8Text1(response, json);
    }

    @RequestMapping("ruyihu/authController/updateFinLeader.do")
    public void updateFinLeader(HttpServletResponse response, @RequestParam String personId) {
        AbstractMyAssert.hasText(personId, "personId 不能为空");
        authService.updateFinLeader(personId);
        ObjectNode rst = QuickJson.newObjectNode().put("rtnCode", 1).put("rtnMsg", "操作成功");
        String json = QuickJson.toJsonStr(rst);
        Util.writeUtf8Text(response, json);
    }

}
