/*
 * Tests leave requests, document notices and home-page counters end to end through the mobile
 * jsonrpc endpoint and the workflow behind it. It also provides the static call helper that
 * TripMoneyRpcTest and TripMoneyWebTest use for their jsonrpc requests. Leave tests apply as P003
 * through apply, find an approver's task by scanning that approver's pending list, then drive
 * approval, rejection, revocation or cancellation and read the status string back from
 * GetLeaveDetail. Nothing is rolled back, so helpers pick the newest record from a one-row page or
 * match by id. The calendar test undoes its day overrides before it ends.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import pams.function.xatl.ruyihu.service.CalendarService;
import pams.function.xatl.ruyihu.service.NoticeService;
import pams.function.xatl.ruyihu.util.LakeMobUtils;

/**
 * 请假外出、公文通知与首页计数：经 jsonrpc 接口与工作流引擎（王五 P003 申请，赵六 P004、李四 P002 审批）
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class LeaveRpcTest {

    /**
     * Static because call is static and is shared with the other test classes.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private WebApplicationContext context;

    /**
     * Used to turn single days into work or rest days directly, without going through jsonrpc.
     */
    @Autowired
    private CalendarService calendarService;

    /**
     * Used to create a copied notice directly, so the notice test needs no document flow to start
     * it.
     */
    @Autowired
    private NoticeService noticeService;

    private MockMvc mvc;

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    /** 调用 jsonrpc 方法，返回 result（resultStatus、error、info） */
    public static JsonNode call(MockMvc mvc, String method, String userId, String params) throws Exception {
        ObjectNode body = JSON.createObjectNode().put("jsonrpc", "2.0").put("method", "lakemob." + method);
        // params must be a JSON object, since the cast fails on arrays or scalars; callers pass
        // "{}" when there is nothing to send.
        ObjectNode p = (ObjectNode) JSON.readTree(params);
        p.put("userId", userId);
        body.set("params", p);
        String rsp = mvc.perform(post("/ruyihu/mobileApi/jsonrpc.do").content(body.toString())).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8);
        return JSON.readTree(rsp).path("result");
    }

    /**
     * Like call, but fails the test unless resultStatus is "1", using the whole result as the
     * failure message, and returns only info.
     */
    private JsonNode rpc(String method, String userId, String params) throws Exception {
        JsonNode result = call(mvc, method, userId, params);
        assertEquals(result.toString(), "1", result.path("resultStatus").asText());
        return result.path("info");
    }

    /**
     * Submits a fixed two-day personal leave for P003 with the given approver array, in approval
     * order. The id is read from the first row of a one-row GetLeaveList page, on the expectation
     * that the newest leave comes first.
     */
    private String apply(String approvers) throws Exception {
        JsonNode applied = rpc("ApplyLeave", "P003", "{\"type\":\"leave_type_affair\",\"beginDate\":\"2027-01-04\",\"beginHalfDay\":1,"
                + "\"endTime\":\"2027-01-05\",\"endHalfDay\":2,\"dayCount\":2,\"reason\":\"家中有事\",\"workflowPersonList\":" + approvers + "}");
        assertTrue(applied.path("isSuccess").asBoolean());
        JsonNode mine = rpc("GetLeaveList", "P003", "{\"pageSize\":1}");
        return mine.path("dataList").get(0).path("leaveId").asText();
    }

    /**
     * Scans the approver's first 50 pending items for this leave and returns its task id. null
     * means the approver has no open task for it, which the tests use to check that a flow has
     * moved on or ended.
     */
    private String pendingTask(String approver, String leaveId) throws Exception {
        for (JsonNode one : rpc("GetPendingLeaveApprovalList", approver, "{\"pageSize\":50}").path("dataList")) {
            if (leaveId.equals(one.path("leaveId").asText())) {
                return one.path("taskId").asText();
            }
        }
        return null;
    }

    /**
     * Looks up the approver's open task for the leave and sends the decision; pass false is a
     * rejection.
     */
    private JsonNode approve(String approver, String leaveId, boolean pass) throws Exception {
        return rpc("ProcessLeaveApproval", approver, "{\"taskId\":\"" + pendingTask(approver, leaveId) + "\",\"leaveId\":\"" + leaveId + "\",\"pass\":" + pass + "}");
    }

    private String status(String leaveId) throws Exception {
        return rpc("GetLeaveDetail", "P003", "{\"leaveId\":\"" + leaveId + "\"}").path("status").asText();
    }

    /**
     * The first call gives 0.5 for the afternoon of the start day plus 0.5 for the morning of the
     * end day, with the weekend skipped: 1.0. After the overrides, the afternoon (0.5) plus the
     * Saturday now worked (1.0) gives 1.5.
     */
    @Test
    public void leaveDaysSkipRestDaysAndHalfDays() throws Exception {
        // 2027-01-08 周五 下午 至 2027-01-11 周一 上午：周末不计，两个半天
        assertEquals(1.0, rpc("GetLeaveDays", "P003", "{\"beginDate\":\"2027-01-08\",\"beginHalfDay\":2,\"endTime\":\"2027-01-11\",\"endHalfDay\":1,"
                + "\"type\":\"leave_type_affair\"}").path("leaveDays").asDouble(), 0.001);
        calendarService.setDate(LakeMobUtils.parseDate("2027-01-11"), "rest");
        calendarService.setDate(LakeMobUtils.parseDate("2027-01-09"), "work");
        // 周五下午、周六（调为工作日），周日、周一（调为休息日）不计
        assertEquals(1.5, rpc("GetLeaveDays", "P003", "{\"beginDate\":\"2027-01-08\",\"beginHalfDay\":2,\"endTime\":\"2027-01-11\",\"endHalfDay\":1,"
                + "\"type\":\"leave_type_affair\"}").path("leaveDays").asDouble(), 0.001);
        // The overrides are reversed: the Monday is set back to work and the Saturday back to
        // rest. The zero count shows that setting a day to its default state leaves no calendar
        // entry for the month, so later runs start from the plain calendar.
        calendarService.setDate(LakeMobUtils.parseDate("2027-01-11"), "work");
        calendarService.setDate(LakeMobUtils.parseDate("2027-01-09"), "rest");
        assertEquals(0, calendarService.queryCalendarEntityList(LakeMobUtils.parseDate("2027-01-01"), LakeMobUtils.parseDate("2027-01-31")).size());
    }

    @Test
    public void applyThenApproveByEachApprover() throws Exception {
        // Approvers act in array order: P002 gets no task until P004 has approved.
        String leaveId = apply("[\"P004\",\"P002\"]");
        assertEquals("leave_approval_ing", status(leaveId));
        assertTrue(pendingTask("P002", leaveId) == null);
        assertFalse(approve("P004", leaveId, true).path("revoked").asBoolean());
        assertEquals("leave_approval_ing", status(leaveId));
        approve("P002", leaveId, true);
        JsonNode detail = rpc("GetLeaveDetail", "P003", "{\"leaveId\":\"" + leaveId + "\"}");
        assertEquals("leave_approval_pass", detail.path("status").asText());
        // Three trace entries: the submission and the two approvals.
        assertEquals(3, detail.path("workflowTraceList").size());
        assertTrue(detail.path("workflowPersonList").get(1).path("processed").asBoolean());

        // Accumulates with |= over the first 50 rows of P002's list, so the leave counts as found
        // if any row carries its id.
        boolean joined = false;
        for (JsonNode one : rpc("GetLeaveListWithApproval", "P002", "{\"pageSize\":50}").path("dataList")) {
            joined |= leaveId.equals(one.path("leaveId").asText());
        }
        assertTrue(joined);
    }

    @Test
    public void rejectionEndsTheProcess() throws Exception {
        String leaveId = apply("[\"P004\",\"P002\"]");
        // A rejection by the first approver ends the flow, and the second approver never receives
        // a task.
        approve("P004", leaveId, false);
        assertEquals("leave_approval_reject", status(leaveId));
        assertTrue(pendingTask("P002", leaveId) == null);
    }

    @Test
    public void revokeOnlyBeforeApproval() throws Exception {
        String leaveId = apply("[\"P004\"]");
        // Before any approval, revoking succeeds: otherJoined is false, the status becomes revoke
        // and the approver's task is gone.
        assertFalse(rpc("RevokeLeave", "P003", "{\"leaveId\":\"" + leaveId + "\"}").path("otherJoined").asBoolean());
        assertEquals("leave_approval_revoke", status(leaveId));
        assertTrue(pendingTask("P004", leaveId) == null);

        String approved = apply("[\"P004\"]");
        approve("P004", approved, true);
        // Once an approver has acted, the revoke is refused with otherJoined true and the leave
        // stays approved.
        assertTrue(rpc("RevokeLeave", "P003", "{\"leaveId\":\"" + approved + "\"}").path("otherJoined").asBoolean());
        assertEquals("leave_approval_pass", status(approved));
    }

    @Test
    public void cancelRecordsTheRealLeave() throws Exception {
        String leaveId = apply("[\"P004\"]");
        // The real leave reported on cancel is both halves of the first day, one day in all,
        // against the two days applied for.
        String cancel = "{\"leaveId\":\"" + leaveId + "\",\"beginDate\":\"2027-01-04\",\"beginHalfDay\":1,\"endTime\":\"2027-01-04\",\"endHalfDay\":2,\"dayCount\":1}";
        // Cancelling is refused while the leave is still pending, and also when someone other than
        // the applicant asks, even after approval; only the applicant's request after approval
        // succeeds.
        assertFalse(rpc("CancelApplyLeave", "P003", cancel).path("cancelResult").asBoolean());
        approve("P004", leaveId, true);
        assertFalse(rpc("CancelApplyLeave", "P004", cancel).path("cancelResult").asBoolean());
        assertTrue(rpc("CancelApplyLeave", "P003", cancel).path("cancelResult").asBoolean());
        JsonNode detail = rpc("GetLeaveDetail", "P003", "{\"leaveId\":\"" + leaveId + "\"}");
        assertEquals("Y", detail.path("cancelStatus").asText());
        // realDayCount records the shortened leave, 1.0, rather than the two days applied for.
        assertEquals(1.0, detail.path("realDayCount").asDouble(), 0.001);
    }

    @Test
    public void listPagesAgreeWithTheCount() throws Exception {
        apply("[\"P004\"]");
        apply("[\"P004\"]");
        // With at least two leaves and a page size of 1, the first page cannot be the last, so
        // dataEnd must be false.
        JsonNode first = rpc("GetLeaveList", "P003", "{\"pageSize\":1,\"type\":\"leave_type_all\"}");
        assertFalse(first.path("dataEnd").asBoolean());
        JsonNode pending = rpc("GetPendingLeaveApprovalList", "P004", "{\"pageSize\":1}");
        // The timestamp returned with one page is sent back as the cursor for the next, which must
        // start with a different task.
        JsonNode next = rpc("GetPendingLeaveApprovalList", "P004", "{\"pageSize\":1,\"timestamp\":" + pending.path("timestamp").asLong() + "}");
        assertFalse(pending.path("dataList").get(0).path("taskId").asText().equals(next.path("dataList").get(0).path("taskId").asText()));
    }

    @Test
    public void noticesAndHomePageCounters() throws Exception {
        String documentId = "DOC-NOTICE-TEST";
        // P004 copies a document to P001 alone, so P001 gets one pending notice.
        noticeService.copyTo(documentId, "测试公文", "TASK-1", "P004", Collections.singletonList("P001"));
        JsonNode home = rpc("GetHomePageInfo", "P001", "{}");
        assertEquals(1, home.path("pendingNoticeCount").asInt());
        JsonNode list = rpc("GetNoticeList", "P001", "{\"pending\":\"true\"}");
        String noticeId = list.path("dataList").get(0).path("noticeId").asText();
        // Processing the notice with a comment clears P001's pending count.
        rpc("ProcessNotice", "P001", "{\"noticeId\":\"" + noticeId + "\",\"comment\":\"已阅\"}");
        assertEquals(0, rpc("GetHomePageInfo", "P001", "{}").path("pendingNoticeCount").asInt());
        // 抄送人处理后，发起人收到反馈单，可一键处理
        assertEquals(2, rpc("GetNoticeList", "P004", "{\"pending\":\"true\"}").path("dataList").size());
        // Processes all of P004's pending notices in one call; no ids are needed.
        rpc("ProcessNotices", "P004", "{}");
        assertEquals(0, rpc("GetNoticeList", "P004", "{\"pending\":\"true\"}").path("dataList").size());
    }

    @Test
    public void devMasterDeletesAProcess() throws Exception {
        String leaveId = apply("[\"P004\"]");
        // The delete operation of DevMaster removes the leave process, so P004's task for it
        // disappears.
        rpc("DevMaster", "P004", "{\"operate\":\"delete\",\"businessType\":\"leave\",\"id\":\"" + leaveId + "\"}");
        assertTrue(pendingTask("P004", leaveId) == null);
    }
}
