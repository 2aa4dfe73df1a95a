/*
 * Drives the meeting feature end to end through MockMvc. Web endpoints are called with sessions
 * logged in through a stub login, and mobile calls go through the lakemob JSON-RPC endpoint. The
 * tests cover meeting admins and the persons each may invite, meetings saved as drafts or
 * published, edited and deleted, read state, and the department/person trees. The class is
 * transactional, so each test's writes roll back, except in the one test that opts out. BaseDao
 * reads tables directly to confirm what the endpoints stored.
 */
package pams.function.xatl.metting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvalor.pams.common.basedao.BaseDao;

/**
 * 会议：管理员与其可邀请人员、会议的新建/编辑/草稿/发布/删除、已读状态、部门人员树，经网页与移动端接口
 * （种子人员：张三 P001、李四 P002、王五 P003、赵六 P004）
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
@Transactional
public class MeetingJobsTest {

    /**
     * One mapper is shared by all tests to parse response bodies into JsonNode trees.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private BaseDao baseDao;

    private MockMvc mvc;

    /**
     * Session of 张三 (P001), who creates the meetings.
     */
    private MockHttpSession zhangsan;

    /**
     * Session of 赵六 (P004), used to manage the meeting admins.
     */
    private MockHttpSession zhaoliu;

    @Before
    public void setUp() throws Exception {
        // mvc must exist before the logins, since login() performs requests through it.
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
        zhangsan = login("zhangsan");
        zhaoliu = login("zhaoliu");
    }

    /**
     * The login response is ignored; the session object keeps whatever the stub login stores, and
     * later requests reuse it.
     */
    private MockHttpSession login(String code) throws Exception {
        MockHttpSession session = new MockHttpSession();
        mvc.perform(post("/stubs/login.do").param("code", code).session(session));
        return session;
    }

    /**
     * params are name/value pairs in alternation; an odd count fails at params[i + 1]. The body is
     * decoded as UTF-8 explicitly so Chinese text in the JSON parses correctly.
     */
    private JsonNode web(MockHttpSession session, String url, String... params) throws Exception {
        MockHttpServletRequestBuilder request = post(url).session(session);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return JSON.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private JsonNode rpc(String method, String userId, String params) throws Exception {
        // params is spliced in raw after userId, so it must be empty or start with a comma; for
        // example, ",\"id\":\"x\"" yields {"userId":"P002","id":"x"}.
        String body = "{\"jsonrpc\":\"2.0\",\"method\":\"lakemob." + method + "\",\"params\":{\"userId\":\"" + userId + "\"" + params + "}}";
        JsonNode result = JSON.readTree(mvc.perform(post("/ruyihu/mobileApi/jsonrpc.do").content(body)).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8)).path("result");
        // Every call must report resultStatus "1"; otherwise the error text becomes the failure
        // message.
        assertEquals(result.path("error").asText(), "1", result.path("resultStatus").asText());
        return result.path("info");
    }

    /** 张三发布（pubStatus 1）或存为草稿（0）的会议，返回其 id */
    private String meeting(String title, String members, int pubStatus) throws Exception {
        // rtnCode "0" signals success on this endpoint; every meeting made here gets the same
        // start time.
        assertEquals("0", web(zhangsan, "/meet/MeetingController/addOrEditOrPublishMeet.do", "title", title, "members", members,
                "pubStatus", String.valueOf(pubStatus), "isImportant", "0", "startTimeStr", "2027-01-05 09:00:00").path("rtnCode").asText());
        // Looks the id up by title, so titles must be unique among the meetings a test creates.
        return (String) baseDao.getObjectBySQL("select id from t_xatl_meeting where title = ?", new Object[] { title });
    }

    /**
     * Returns the first element whose field text equals value, or null; a missing field reads as
     * an empty string through path().
     */
    private JsonNode find(JsonNode list, String field, String value) {
        for (JsonNode one : list) {
            if (value.equals(one.path(field).asText())) {
                return one;
            }
        }
        return null;
    }

    /** 转到人员选择页时带去的已选人员数 */
    private int picked(MockHttpServletRequestBuilder request) throws Exception {
        // Expects a forward to the person picker and counts the personList the controller put on
        // the request.
        MvcResult result = mvc.perform(request).andExpect(forwardedUrl("/bims/GroupManageControler/toGroupMember.do")).andReturn();
        return ((List<?>) result.getRequest().getAttribute("personList")).size();
    }

    /** 赵六设张三为管理员，张三可邀请李四、王五 */
    private void adminZhangsanInvitesLisiAndWangwu() throws Exception {
        // Ids are posted as one bracketed, comma-separated string; this call replaces the admin
        // set with P001 alone.
        web(zhaoliu, "/meet/MeetAdminController/addMeetAdmin.do", "personIds", "[P001]");
        web(zhaoliu, "/meet/MeetAdminController/addMeetAdminMember.do", "personId", "P001", "memberIds", "[P002,P003]");
    }

    @Test
    public void adminsFollowThePostedSetAndTheirPersonsGoToThePicker() throws Exception {
        // Makes P001 and P002 admins; the helper then reposts only [P001], so P002 must drop out
        // of the list.
        web(zhaoliu, "/meet/MeetAdminController/addMeetAdmin.do", "personIds", "[P001,P002]");
        adminZhangsanInvitesLisiAndWangwu();
        JsonNode admins = web(zhaoliu, "/meet/MeetAdminController/getMeetAdminMemberList.do", "page", "1", "rows", "10").path("rows");
        // controlCount 2 is P001's two invitees, P002 and P003.
        assertEquals(2, find(admins, "id", "P001").path("controlCount").asInt());
        assertEquals("主任", find(admins, "id", "P001").path("position").asText());
        assertTrue(find(admins, "id", "P002") == null);

        // The invitee picker receives P001's two persons; the add-admin picker receives the one
        // current admin.
        assertEquals(2, picked(post("/meet/MeetAdminController/getManageList.do").param("personId", "P001").session(zhaoliu)));
        assertEquals(1, picked(post("/meet/MeetAdminController/toAddAdmin.do").session(zhaoliu)));

        // An empty member list clears P001's invitees before P001 stops being an admin, after
        // which the list is empty.
        web(zhaoliu, "/meet/MeetAdminController/addMeetAdminMember.do", "personId", "P001", "memberIds", "[]");
        web(zhaoliu, "/meet/MeetAdminController/deletMeetAdminMember.do", "ids", "P001");
        assertEquals(0, web(zhaoliu, "/meet/MeetAdminController/getMeetAdminMemberList.do", "page", "1", "rows", "10").path("total").asInt());
    }

    /**
     * Runs outside the class-level transaction, so the meeting it writes is committed and not
     * rolled back afterward.
     */
    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public void publishedMeetingIsSavedAndDeletedIntoHiding() throws Exception {
        String id = meeting("发布即推送", "P002", 1);
        // A page of 50 rows is used so the new meeting is found regardless of other meetings in
        // the list.
        JsonNode row = find(web(zhangsan, "/meet/MeetingController/getMeetList.do", "page", "1", "rows", "50").path("rows"), "id", id);
        assertEquals(0, row.path("isDraft").asInt());
        // The only unread member is P002, while memberIds also includes the creator P001.
        assertEquals(1, row.path("unReadNum").asInt());
        assertEquals("P001,P002", row.path("memberIds").asText());

        // Deleting a published meeting hides it from the list but keeps the row, with isDelete set
        // to 1.
        assertEquals("0", web(zhangsan, "/meet/MeetingController/delete.do", "ids", id).path("rtnCode").asText());
        assertTrue(find(web(zhangsan, "/meet/MeetingController/getMeetList.do", "page", "1", "rows", "50").path("rows"), "id", id) == null);
        assertEquals(1, ((Number) baseDao.getObjectBySQL("select isDelete from t_xatl_meeting where id = ?", new Object[] { id })).intValue());
    }

    @Test
    public void draftIsEditedThenPublishedAndDraftsAreDeletedForGood() throws Exception {
        String id = meeting("草稿", "P002", 0);
        JsonNode detail = web(zhangsan, "/meet/MeetingController/getDetail.do", "id", id).path("data");
        assertEquals(1, detail.path("isDraft").asInt());
        // The edit sends no startTimeStr, so the stored start time must survive, while the member
        // list becomes P003 alone.
        web(zhangsan, "/meet/MeetingController/addOrEditOrPublishMeet.do", "id", id, "title", "草稿二", "members", "P003",
                "pubStatus", "0", "isImportant", "1");
        detail = web(zhangsan, "/meet/MeetingController/getDetail.do", "id", id).path("data");
        assertEquals("草稿二", detail.path("title").asText());
        assertEquals("2027-01-05 09:00:00", detail.path("startTime").asText());
        assertEquals("王五", detail.path("meetMember").path("unReadMember").get(0).path("memberName").asText());

        // Publishing uses mid, not id, and clears isDraft.
        web(zhangsan, "/meet/MeetingController/publishMeet.do", "mid", id);
        detail = web(zhangsan, "/meet/MeetingController/getDetail.do", "id", id).path("data");
        assertEquals(1, detail.path("pubStatus").asInt());
        assertEquals(0, detail.path("isDraft").asInt());
        // P003 now sees the published meeting through the mobile list, still unread.
        JsonNode listed = find(rpc("GetMeetList", "P003", ",\"isDraft\":0,\"page\":1,\"rows\":50").path("dataList"), "title", "草稿二");
        assertEquals(1, listed.path("pubStatus").asInt());
        assertEquals("王五", listed.path("meetMember").path("unReadMember").get(0).path("memberName").asText());

        // Unlike a published meeting, a deleted draft loses both its row and its member rows.
        String draft = meeting("另一草稿", "P002", 0);
        web(zhangsan, "/meet/MeetingController/delete.do", "ids", draft);
        assertEquals(0, ((Number) baseDao.getObjectBySQL("select count(*) from t_xatl_meeting_member where meetId = ?", new Object[] { draft })).intValue());
        assertTrue(baseDao.getObjectBySQL("select id from t_xatl_meeting where id = ?", new Object[] { draft }) == null);
    }

    @Test
    public void treeOffersTheAdminsPersonsCheckedForTheMeeting() throws Exception {
        adminZhangsanInvitesLisiAndWangwu();
        String id = meeting("树", "P002", 1);
        // With type 1 and a meeting id, the tree holds only the admin's invitees;
        // findParents("deptName") collects the person nodes, and checked marks the meeting's
        // members.
        List<JsonNode> persons = web(zhangsan, "/meet/MeetingController/getAllDeptAndPerson.do", "type", "1", "mid", id).path("data").findParents("deptName");
        assertEquals(2, persons.size());
        assertTrue(find(JSON.valueToTree(persons), "id", "P002").path("checked").asBoolean());
        assertFalse(find(JSON.valueToTree(persons), "id", "P003").path("checked").asBoolean());
        // With type 0 and an empty mid, the admin tree is searched through the nodes that carry a
        // type field, and P001 appears checked.
        List<JsonNode> admins = web(zhangsan, "/meet/MeetingController/getAllDeptAndPerson.do", "type", "0", "mid", "").path("data").findParents("type");
        assertTrue(find(JSON.valueToTree(admins), "id", "P001").path("checked").asBoolean());
        assertEquals(2, web(zhangsan, "/meet/MeetingController/getWebDeptAndPerson.do", "mid", id).path("total").asInt());

        // The mobile org data reports checked as the number 1, not as a boolean.
        JsonNode org = rpc("GetOrgData", "P001", ",\"meetId\":\"" + id + "\"");
        assertEquals(1, find(org.findValues("userList").get(0), "id", "P002").path("checked").asInt());
    }

    @Test
    public void membersSeeThePublishedMeetingUnreadUntilTheyOpenIt() throws Exception {
        // The mobile editor accepts a start time without seconds.
        rpc("EditMeet", "P001", ",\"title\":\"移动端会议\",\"startTimeStr\":\"2027-01-05 09:00\",\"members\":\"P002\",\"pubStatus\":1");
        JsonNode mine = find(rpc("GetMeetList", "P002", ",\"isDraft\":0,\"page\":1,\"rows\":50").path("dataList"), "title", "移动端会议");
        assertEquals(0, mine.path("isRead").asInt());
        String id = mine.path("meetId").asText();

        // Before GetMeetInfo no one has read the meeting; P002 opening it through the mobile call
        // moves P002 to readMember.
        assertEquals(0, web(zhangsan, "/meet/MeetingController/getDetail.do", "id", id).path("data").path("readNum").asInt());
        assertEquals("移动端会议", rpc("GetMeetInfo", "P002", ",\"id\":\"" + id + "\"").path("title").asText());
        JsonNode detail = web(zhangsan, "/meet/MeetingController/getDetail.do", "id", id).path("data");
        assertEquals("李四", detail.path("meetMember").path("readMember").get(0).path("memberName").asText());
        assertEquals(0, detail.path("unReadNum").asInt());
    }

    @Test
    public void draftsAreListedForTheirCreatorOnlyAndDeletedFromMobile() throws Exception {
        // A draft appears in its creator's draft list and not in a member's published list.
        rpc("EditMeet", "P001", ",\"title\":\"移动端草稿\",\"members\":\"P002\",\"pubStatus\":0");
        JsonNode draft = find(rpc("GetMeetList", "P001", ",\"isDraft\":1,\"page\":1,\"rows\":50").path("dataList"), "title", "移动端草稿");
        assertTrue(find(rpc("GetMeetList", "P002", ",\"isDraft\":0,\"page\":1,\"rows\":50").path("dataList"), "title", "移动端草稿") == null);

        rpc("DeleteMeet", "P001", ",\"ids\":\"" + draft.path("meetId").asText() + "\"");
        assertTrue(find(rpc("GetMeetList", "P001", ",\"isDraft\":1,\"page\":1,\"rows\":50").path("dataList"), "title", "移动端草稿") == null);
    }

    @Test
    public void powerBelongsToAdminsNotToThePersonsTheyInvite() throws Exception {
        adminZhangsanInvitesLisiAndWangwu();
        // Only the configured admin has power; an invitee such as P002 does not.
        assertTrue(rpc("GetUserHasPower", "P001", "").path("hasPower").asBoolean());
        assertFalse(rpc("GetUserHasPower", "P002", "").path("hasPower").asBoolean());
    }

    @Test
    public void menuPagesShowTheirViews() throws Exception {
        // The meeting index forwards to the notice JSP and puts a default date range in the model.
        mvc.perform(post("/meet/MeetingController/index.do").param("menuId", "MEETING").session(zhangsan))
                .andExpect(forwardedUrl("/view/attendance/notice/default/index.jsp"))
                .andExpect(model().attributeExists("fromDate", "toDate"));
        mvc.perform(post("/meet/MeetingController/noticeAuthIndex.do").param("menuId", "MEETING_AUTH").session(zhangsan))
                .andExpect(forwardedUrl("/view/attendance/notice/default/noticeAuthIndex.jsp"));
    }
}
