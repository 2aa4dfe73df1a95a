/*
 * Tests the business trip and fund application workflows through jsonrpc, reading status codes
 * from the services and open tasks from the Activiti TaskService. The static helpers applyTrip,
 * approveTrip, applyClaim and approveClaim are also used by TripMoneyWebTest. The approve helpers
 * give the i-th type to the i-th fixed approver, so a shorter types array stops the flow partway,
 * and replaying from the start repeats stages already passed. The tests expect trip codes 2 in
 * progress, 3 approved, 4 rejected and 5 revoked, and claim codes 2 in progress, 3 rejected, 4
 * finished and 0 for a claim replaced by ApplyMoneyAgain.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.activiti.engine.TaskService;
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
import com.ralvalor.pams.common.util.Util;

import pams.function.xatl.ruyihu.bean.BusinessTripDateBean;
import pams.function.xatl.ruyihu.service.IApplyMoneyService;
import pams.function.xatl.ruyihu.service.IBusinessTripService;

/**
 * 出差：张三 P001 为王五 P003 申请，科室负责人李四 P002、分管领导赵六 P004、牵头领导张三 P001 依次审批；
 * 资金申请：王五 P003 申请，科室负责人赵六 P004、分管领导张三 P001、所长李四 P002（财务负责人）依次审批，会签赵六 P004
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class TripMoneyRpcTest {

    /**
     * Trip approvers in stage order, matching deptLeader, directLeader and the first mainLeader
     * that applyTrip sends.
     */
    private static final String[] TRIP_APPROVERS = { "P002", "P004", "P001" };

    /**
     * Claim approvers in stage order: deptLeader, leader, director, then P004 again as the
     * countersigner when the secretary list names P004.
     */
    private static final String[] MONEY_APPROVERS = { "P004", "P001", "P002", "P004" };

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private IBusinessTripService businessTripService;

    /**
     * Counts open Activiti tasks by business key, which is the application id, to prove a rejected
     * flow left no task behind.
     */
    @Autowired
    private TaskService taskService;

    @Autowired
    private IApplyMoneyService applyMoneyService;

    private MockMvc mvc;

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    /**
     * Same check as in LeaveRpcTest: fails unless resultStatus is "1" and returns only info.
     */
    private JsonNode rpc(String method, String userId, String params) throws Exception {
        JsonNode result = LeaveRpcTest.call(mvc, method, userId, params);
        assertEquals(result.toString(), "1", result.path("resultStatus").asText());
        return result.path("info");
    }

    /** 申请一次出差（mainLeader 为牵头领导 JSON 数组），返回申请 id */
    public static String applyTrip(MockMvc mvc, String startDate, String endDate, String mainLeader) throws Exception {
        // P001 applies for traveller P003. call returns result, so info is one level further down.
        // The id is then taken from the first row of P001's one-row list, on the expectation that
        // the newest application comes first.
        JsonNode info = LeaveRpcTest.call(mvc, "ApplyBusinessTrip", "P001", "{\"startDate\":\"" + startDate + "\",\"endDate\":\"" + endDate
                + "\",\"tripUserId\":\"P003\",\"position\":\"科员\",\"aAddStart\":\"西安\",\"aAddEnd\":\"宝鸡\",\"reason\":\"调研\",\"payUnit\":\"办公室\","
                + "\"trafficType\":\"火车\",\"deptLeader\":[\"P002\"],\"directLeader\":[\"P004\"],\"mainLeader\":" + mainLeader + "}").path("info");
        assertTrue(info.toString(), info.path("isSuccess").asBoolean());
        return LeaveRpcTest.call(mvc, "BusinessTripList", "P001", "{\"pageSize\":1}").path("info").path("dataList").get(0).path("applyId").asText();
    }

    /** 按 P002、P004、P001 的顺序审批，type 依次取 types */
    public static void approveTrip(MockMvc mvc, String applyId, int... types) throws Exception {
        // Results are not checked, so a refused step shows up only in later status checks. More
        // than three types would index past TRIP_APPROVERS and throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < types.length; i++) {
            LeaveRpcTest.call(mvc, "ApprovalBusinessTrip", TRIP_APPROVERS[i], "{\"applyId\":\"" + applyId + "\",\"type\":" + types[i] + "}");
        }
    }

    /** 申请资金（type 1 日常、2 政务代办），secretary 为会签人 JSON 数组；返回申请 id */
    public static String applyClaim(MockMvc mvc, int type, String secretary) throws Exception {
        // The apply result is not checked. The id comes from the first row of P003's one-row list,
        // on the expectation that the newest claim comes first.
        LeaveRpcTest.call(mvc, "ApplyMoney", "P003", "{\"applyType\":" + type + ",\"applyDate\":\"2027-05-06\",\"projectName\":\"户籍代办\","
                + "\"procType\":\"户籍\",\"applyDept\":\"乘务一队\",\"info\":\"差旅费\",\"money\":\"1200\",\"deptLeader\":[\"P004\"],"
                + "\"leader\":[\"P001\"],\"director\":[\"P002\"],\"secretary\":" + secretary + "}");
        return LeaveRpcTest.call(mvc, "ApplyMoneyList", "P003", "{\"pageSize\":1}").path("info").path("dataList").get(0).path("applyId").asText();
    }

    /** 各环节依次审批，type 依次取 types */
    public static void approveClaim(MockMvc mvc, String applyId, int... types) throws Exception {
        // Up to four stages; every call sends the comment that claimApprovedByEachStage later
        // finds in the detail.
        for (int i = 0; i < types.length; i++) {
            LeaveRpcTest.call(mvc, "ApprovalApplyMoney", MONEY_APPROVERS[i], "{\"applyId\":\"" + applyId + "\",\"type\":" + types[i] + ",\"comment\":\"好\"}");
        }
    }

    private int status(String applyId) {
        return businessTripService.get(applyId).getStatus();
    }

    private int claimStatus(String applyId) {
        return applyMoneyService.get(applyId).getStatus();
    }

    @Test
    public void tripApplyApproveAndReport() throws Exception {
        String applyId = applyTrip(mvc, "2027-04-05", "2027-04-07", "[\"P001\"]");
        // Right after applying, the trip is in progress (2), and the department head's row shows
        // status 1, a pending approval.
        assertEquals(2, status(applyId));
        assertTrue(rpc("BusinessTripAndLeaveNewStatus", "P002", "{}").path("businessTripApply").asBoolean());
        JsonNode pending = rpc("BusinessTripList", "P002", "{\"businessUserType\":2,\"pageSize\":1}").path("dataList").get(0);
        assertEquals(applyId, pending.path("applyId").asText());
        assertEquals(1, pending.path("status").asInt());
        assertEquals("王五", pending.path("tripUserName").asText());

        approveTrip(mvc, applyId, 1, 1);
        // Two of three stages done, so the trip is still in progress.
        assertEquals(2, status(applyId));
        // 申请人同为牵头领导：审批任务与撤回任务并存
        assertEquals(1, rpc("BusinessTripList", "P001", "{\"businessUserType\":2,\"pageSize\":1}").path("dataList").get(0).path("status").asInt());
        // Replays from the first approver: the calls for P002 and P004 hit stages already passed
        // and go unchecked, so only P001's approval moves the trip to 3.
        approveTrip(mvc, applyId, 1, 1, 1);
        assertEquals(3, status(applyId));

        rpc("ApplyBusinessTripReport", "P003", "{\"applyId\":\"" + applyId + "\",\"realStartDateStr\":\"2027-04-06\",\"realEndDateStr\":\"2027-04-08\","
                + "\"tripReason\":\"完成调研\"}");
        JsonNode detail = rpc("BusinessTripDetail", "P003", "{\"applyId\":\"" + applyId + "\"}");
        assertEquals(3, detail.path("workflowPersonList").size());
        // 提交、三次批准、出差报告
        assertEquals(5, detail.path("workflowTraceList").size());
        // Index 3 is the third approval, after the submission at 0.
        assertEquals("批准", detail.path("workflowTraceList").get(3).path("statusDesc").asText());
        // The real end date entered with dashes comes back formatted with slashes.
        assertEquals("2027/04/08", detail.path("tripDetail").path("realEndDateStr").asText());
        assertFalse(detail.path("canRevoke").asBoolean());
    }

    @Test
    public void rejectionAtEachStageEndsTheTrip() throws Exception {
        // Rejection is tried at each stage: type 0 at the first, type 2 at the second, type 0 at
        // the third. Each must end with status 4 and no open task.
        for (int[] types : Arrays.asList(new int[] { 0 }, new int[] { 1, 2 }, new int[] { 1, 1, 0 })) {
            String applyId = applyTrip(mvc, "2027-04-12", "2027-04-13", "[\"P001\"]");
            approveTrip(mvc, applyId, types);
            assertEquals(4, status(applyId));
            assertEquals(0, taskService.createTaskQuery().processInstanceBusinessKey(applyId).count());
        }
    }

    @Test
    public void revokeOnlyBeforeAnyApproval() throws Exception {
        String applyId = applyTrip(mvc, "2027-04-19", "2027-04-20", "[\"P001\"]");
        // P003 is the traveller, not the applicant, so the revoke fails. The greedy regex drops
        // everything up to the last full-width colon, leaving only the message.
        assertEquals("非申请人本人无法撤销申请", LeaveRpcTest.call(mvc, "RevokeBusinessTrip", "P003", "{\"applyId\":\"" + applyId + "\"}").path("error").asText()
                .replaceAll(".*：", ""));
        rpc("RevokeBusinessTrip", "P001", "{\"applyId\":\"" + applyId + "\"}");
        assertEquals(5, status(applyId));
        // The revoke adds a trace entry right after the submission, marked with id "-1".
        assertEquals("-1", rpc("BusinessTripDetail", "P001", "{\"applyId\":\"" + applyId + "\"}").path("workflowTraceList").get(1).path("id").asText());

        String approved = applyTrip(mvc, "2027-04-19", "2027-04-20", "[\"P001\"]");
        // After one approval, even the applicant's revoke is refused, and the trip stays in
        // progress.
        approveTrip(mvc, approved, 1);
        assertTrue(LeaveRpcTest.call(mvc, "RevokeBusinessTrip", "P001", "{\"applyId\":\"" + approved + "\"}").path("error").asText()
                .endsWith("流程已经审批无法撤销申请"));
        assertEquals(2, status(approved));
    }

    @Test
    public void emptyDeptLeaderListPassesTheTripOn() throws Exception {
        // P002 applies for itself with an empty department-head list, so the flow starts at P004,
        // whose newest pending row gives the id.
        JsonNode info = rpc("ApplyBusinessTrip", "P002", "{\"startDate\":\"2027-04-26\",\"endDate\":\"2027-04-27\",\"tripUserId\":\"P002\","
                + "\"deptLeader\":[],\"directLeader\":[\"P004\"],\"mainLeader\":[\"P001\"]}");
        assertTrue(info.toString(), info.path("isSuccess").asBoolean());
        String applyId = rpc("BusinessTripList", "P004", "{\"businessUserType\":2,\"pageSize\":1}").path("dataList").get(0).path("applyId").asText();
        rpc("ApprovalBusinessTrip", "P004", "{\"applyId\":\"" + applyId + "\",\"type\":1}");
        rpc("ApprovalBusinessTrip", "P001", "{\"applyId\":\"" + applyId + "\",\"type\":1}");
        assertEquals(3, status(applyId));
    }

    @Test
    public void attendanceFeedCountsTheTravellersDays() throws Exception {
        String applyId = applyTrip(mvc, "2027-06-28", "2027-06-30", "[\"P001\"]");
        approveTrip(mvc, applyId, 1, 1, 1);
        // The real dates run past the end of the month. The month query still finds the trip for
        // the traveller and keeps its real end date, while P001, the applicant, gets none.
        rpc("ApplyBusinessTripReport", "P003", "{\"applyId\":\"" + applyId + "\",\"realStartDateStr\":\"2027-06-29\",\"realEndDateStr\":\"2027-07-01\"}");
        List<BusinessTripDateBean> june = businessTripService.queryBusinessTripDateList("P003", "2027-06-01", "2027-06-30");
        assertEquals(1, june.size());
        assertEquals("2027-07-01", Util.getDate("yyyy-MM-dd", june.get(0).getRealEndDate()));
        assertEquals(0, businessTripService.queryBusinessTripDateList("P001", "2027-06-01", "2027-06-30").size());
        Date day = Util.parseDate("2027-06-28", "yyyy-MM-dd");
        assertEquals(1, businessTripService.businessTripList(day, day, "P003", "Y").size());
        assertEquals(0, businessTripService.businessTripList(day, day, "P001", null).size());
        // The last real day counts 1 for the traveller; the planned first day, which comes before
        // the real start, counts 0.
        assertEquals(1, businessTripService.getBusinessTripDayCount("P003", "2027-07-01"));
        assertEquals(0, businessTripService.getBusinessTripDayCount("P003", "2027-06-28"));
    }

    @Test
    public void claimApprovedByEachStage() throws Exception {
        String applyId = applyClaim(mvc, 1, "[\"P004\"]");
        // Right after applying, the claim is in progress (2), and P004, the first approver, sees
        // it as a new pending row with status 1.
        assertEquals(2, claimStatus(applyId));
        JsonNode pending = rpc("ApplyMoneyList", "P004", "{\"pageSize\":1}").path("dataList").get(0);
        assertEquals(applyId, pending.path("applyId").asText());
        assertEquals(1, pending.path("status").asInt());
        assertTrue(pending.path("isNew").asBoolean());

        // Three stages approved, but the countersign by P004 is still open, so the claim stays at
        // 2.
        approveClaim(mvc, applyId, 1, 1, 1);
        assertEquals(2, claimStatus(applyId));
        // Replays from the first stage; only the fourth call, P004 as countersigner, is new, and
        // it finishes the claim with 4.
        approveClaim(mvc, applyId, 1, 1, 1, 1);
        assertEquals(4, claimStatus(applyId));

        JsonNode detail = rpc("ApplyMoneyDetail", "P003", "{\"applyId\":\"" + applyId + "\"}");
        assertEquals("王五", detail.path("applyUserName").asText());
        assertEquals("批准", detail.path("secretary").get(0).path("statusDesc").asText());
        assertEquals("好", detail.path("deptLeader").get(0).path("comment").asText());
        // 办结后财务负责人收到提醒
        JsonNode fin = rpc("ApplyMoneyList", "P002", "{\"pageSize\":1}").path("dataList").get(0);
        assertEquals(applyId, fin.path("applyId").asText());
        assertTrue(fin.path("isNew").asBoolean());
    }

    @Test
    public void emptyDeptLeaderListPassesTheClaimOn() throws Exception {
        // P004 applies with no department head, so P001 approves first, and two approvals finish
        // the claim.
        rpc("ApplyMoney", "P004", "{\"applyType\":1,\"applyDate\":\"2027-05-10\",\"applyDept\":\"办公室\",\"info\":\"办公用品\",\"money\":\"300\","
                + "\"deptLeader\":[],\"leader\":[\"P001\"],\"director\":[\"P002\"],\"secretary\":[]}");
        String applyId = rpc("ApplyMoneyList", "P001", "{\"pageSize\":1}").path("dataList").get(0).path("applyId").asText();
        rpc("ApprovalApplyMoney", "P001", "{\"applyId\":\"" + applyId + "\",\"type\":1}");
        rpc("ApprovalApplyMoney", "P002", "{\"applyId\":\"" + applyId + "\",\"type\":1}");
        assertEquals(4, claimStatus(applyId));
    }

    @Test
    public void rejectionEndsTheClaimAndAgainReplacesIt() throws Exception {
        String applyId = applyClaim(mvc, 2, "[]");
        // P004 approves and P001 rejects, giving 3; the director's stage is never reached and
        // stays pending.
        approveClaim(mvc, applyId, 1, 0);
        assertEquals(3, claimStatus(applyId));
        assertEquals("待审批", rpc("ApplyMoneyDetail", "P003", "{\"applyId\":\"" + applyId + "\"}").path("director").get(0).path("statusDesc").asText());
        // 前一环节审批人收到驳回提醒
        assertTrue(rpc("ApplyMoneyList", "P004", "{\"pageSize\":1}").path("dataList").get(0).path("isNew").asBoolean());

        // Re-applying with the rejected id sets the old claim to 0 and creates a new claim under a
        // different id, which starts in progress (2).
        rpc("ApplyMoneyAgain", "P003", "{\"applyId\":\"" + applyId + "\",\"applyType\":2,\"applyDate\":\"2027-05-07\",\"projectName\":\"户籍代办\","
                + "\"procType\":\"户籍\",\"applyDept\":\"乘务一队\",\"info\":\"差旅费\",\"money\":\"1000\",\"deptLeader\":[\"P004\"],\"leader\":[],"
                + "\"director\":[],\"secretary\":[]}");
        assertEquals(0, claimStatus(applyId));
        JsonNode again = rpc("ApplyMoneyList", "P003", "{\"pageSize\":1}").path("dataList").get(0);
        assertNotEquals(applyId, again.path("applyId").asText());
        assertEquals(2, claimStatus(again.path("applyId").asText()));
    }

    @Test
    public void finLeaderPagesDoNotRepeat() throws Exception {
        // Two claims finished through P002, so the finance leader has at least two rows to page
        // through by timestamp, and the next page must not repeat the first.
        approveClaim(mvc, applyClaim(mvc, 1, "[]"), 1, 1, 1);
        approveClaim(mvc, applyClaim(mvc, 1, "[]"), 1, 1, 1);
        JsonNode first = rpc("ApplyMoneyList", "P002", "{\"pageSize\":1}");
        JsonNode next = rpc("ApplyMoneyList", "P002", "{\"pageSize\":1,\"timestamp\":" + first.path("timestamp").asLong() + "}");
        assertNotEquals(first.path("dataList").get(0).path("applyId").asText(), next.path("dataList").get(0).path("applyId").asText());
    }
}
