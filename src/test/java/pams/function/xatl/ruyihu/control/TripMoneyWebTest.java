/*
 * Checks the web management pages for business trips and fund applications, and the leader and
 * meeting-summary authority settings. Records are first created and approved through the static
 * jsonrpc helpers of LeaveRpcTest and TripMoneyRpcTest, then read back, rendered to PDF and
 * deleted through the web controllers. The class is not transactional, so records stay after each
 * test. The trip test therefore narrows its list by name, status and a one-month range and expects
 * the count to fall back to 0 after the delete. The claim test compares totals with each other and
 * with the count it took before deleting.
 */
package pams.function.xatl.ruyihu.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import pams.function.xatl.StubServer;
import pams.function.xatl.ruyihu.rpcMethod.LeaveRpcTest;
import pams.function.xatl.ruyihu.rpcMethod.TripMoneyRpcTest;

/**
 * 出差与资金申请的网页管理（列表、详情、PDF、删除），办公室与财务负责人、会议纪要查询权限的设置
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class TripMoneyWebTest {

    /**
     * One Jackson mapper parses every response body in json().
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;

    @Before
    public void setUp() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
        // StubServer is started before each test; this class has no transaction to start it ahead
        // of.
        StubServer.start(context);
    }

    /**
     * Performs the request and parses its body as JSON. The body is decoded explicitly as UTF-8 so
     * that Chinese values such as names and department names compare equal to the expected
     * literals.
     */
    private JsonNode json(RequestBuilder request) throws Exception {
        return JSON.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Fetches a PDF as raw bytes and decodes them as ISO-8859-1, which maps each byte to exactly
     * one char. Binary content therefore survives, and markers such as %PDF- and /Image can be
     * found with plain string methods.
     */
    private String pdf(String path, String applyId) throws Exception {
        byte[] bytes = mvc.perform(get(path).param("applyId", applyId)).andReturn().getResponse().getContentAsByteArray();
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    @Test
    public void tripListDetailPdfAndDelete() throws Exception {
        // 科室负责人李四的电子签章（4x2 像素 PNG）
        LeaveRpcTest.call(mvc, "UpdateElectronicSign", "P002", "{\"electronicSign\":\"iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAC0lEQVR4nGNgwAUAABoAAbw84EEAAAAASUVORK5CYII=\"}");
        // Two lead approvers are passed, P001 and P004, so the flow has four approvers in all.
        String applyId = TripMoneyRpcTest.applyTrip(mvc, "2027-08-02", "2027-08-04", "[\"P001\",\"P004\"]");
        // approveTrip passes the three fixed approvers in order: department head P002, direct
        // leader P004, then lead approver P001.
        TripMoneyRpcTest.approveTrip(mvc, applyId, 1, 1, 1);
        // approveTrip stops at its fixed third approver, so the second lead approver P004 has to
        // approve separately before the trip is fully approved.
        LeaveRpcTest.call(mvc, "ApprovalBusinessTrip", "P004", "{\"applyId\":\"" + applyId + "\",\"type\":1}");
        // approvalStatus 3 is the code TripMoneyRpcTest expects after full approval, so the row
        // appears here only if all four approvals went through.
        JsonNode list = json(get("/ruyihu/leaveController/businessTrip/list.do").param("personNameLike", "王五").param("approvalStatus", "3")
                .param("beginDate", "2027-08-01").param("endDate", "2027-08-31"));
        assertEquals(1, list.path("total").asInt());
        JsonNode row = list.path("rows").get(0);
        assertEquals("乘务一队", row.path("depName").asText());
        // The planned trip covers its start day, one middle day and its end day, both ends
        // included, so days is 3.
        assertEquals(3, row.path("days").asInt());

        JsonNode detail = json(get("/ruyihu/leaveController/businessTrip/detail.do").param("applyId", applyId));
        // Four entries: department head, direct leader and the two lead approvers.
        assertEquals(4, detail.path("workflowPersonList").size());
        // 两位牵头领导签字的审批单，带科室负责人的签章图片
        String pdf = pdf("/ruyihu/leaveController/businessTrip/pdf.do", applyId);
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("/Image"));

        // After the delete, the same name and month filters, now without the status filter, must
        // find no trip.
        assertEquals(1, json(post("/ruyihu/leaveController/businessTrip/delete.do").param("applyId", applyId)).path("rtnCode").asInt());
        assertEquals(0, json(get("/ruyihu/leaveController/businessTrip/list.do").param("personNameLike", "王五")
                .param("beginDate", "2027-08-01").param("endDate", "2027-08-31")).path("total").asInt());
    }

    @Test
    public void claimListsDetailPdfAndDelete() throws Exception {
        // A daily claim (type 1) with no countersigner, approved through its three stages: P004,
        // P001, P002.
        String daily = TripMoneyRpcTest.applyClaim(mvc, 1, "[]");
        TripMoneyRpcTest.approveClaim(mvc, daily, 1, 1, 1);
        String gov = TripMoneyRpcTest.applyClaim(mvc, 2, "[]");
        TripMoneyRpcTest.approveClaim(mvc, gov, 1, 1, 1);
        // P002 opens the type-2 claim's detail through jsonrpc before the web queries run.
        LeaveRpcTest.call(mvc, "ApplyMoneyDetail", "P002", "{\"applyId\":\"" + gov + "\"}");

        // rows=1 only limits the page size; total still counts every claim of the department,
        // including ones left by earlier runs.
        int all = json(get("/ruyihu/applyMoneyController/list.do").param("applyDept", "乘务一队").param("rows", "1")).path("total").asInt();
        int govs = json(get("/ruyihu/applyMoneyController/list.do").param("applyType", "2").param("projectName", "户籍")).path("total").asInt();
        // The daily claim matches the department but not type 2, so the first total must be
        // strictly larger. govs > 0 shows the type-2 claim was found by its project name.
        assertTrue(all > govs && govs > 0);
        JsonNode detail = json(get("/ruyihu/applyMoneyController/detail.do").param("applyId", gov));
        assertEquals("王五", detail.path("applyUserName").asText());
        assertTrue(pdf("/ruyihu/applyMoneyController/pdf.do", daily).startsWith("%PDF-"));
        assertTrue(pdf("/ruyihu/applyMoneyController/pdf.do", gov).startsWith("%PDF-"));

        assertEquals(1, json(post("/ruyihu/applyMoneyController/delete.do").param("applyId", gov)).path("rtnCode").asInt());
        // Deleting one claim must lower the filtered total by exactly one, whatever rows earlier
        // runs left behind.
        assertEquals(govs - 1, json(get("/ruyihu/applyMoneyController/list.do").param("applyType", "2").param("projectName", "户籍"))
                .path("total").asInt());
    }

    @Test
    public void leadersAndMeetingSummaryAuth() throws Exception {
        // The finance leader is set to P004 and read back, then reset to P002, the finance leader
        // whose reminders TripMoneyRpcTest checks.
        mvc.perform(post("/ruyihu/authController/updateFinLeader.do").param("personId", "P004"));
        assertEquals("赵六", json(get("/ruyihu/authController/getFinLeader.do")).path("personName").asText());
        mvc.perform(post("/ruyihu/authController/updateFinLeader.do").param("personId", "P002"));

        // personList is comma separated; "P003," grants meeting-summary query rights to P003 alone
        // before the leader changes.
        mvc.perform(post("/ruyihu/authController/updateMeetingSummaryQueryAuth.do").param("personList", "P003,"));
        // The office leader is set twice, so the second call replaces the first, and its effect on
        // the authority list is what gets checked.
        mvc.perform(post("/ruyihu/authController/updateLeader.do").param("personId", "P001"));
        mvc.perform(post("/ruyihu/authController/updateLeader.do").param("personId", "P004"));
        assertEquals("P004", json(get("/ruyihu/authController/getOfficeLeader.do")).path("personId").asText());
        // 换办公室领导：旧领导移出会议纪要查询权限，新领导加入
        JsonNode auth = json(get("/ruyihu/authController/getMeetingSummaryQueryAuthList.do"));
        // Two entries remain, P003 and the new leader P004; the earlier leader P001 is no longer
        // listed.
        assertEquals(2, auth.size());
        assertEquals("P003", auth.get(0).path("personId").asText());
        assertEquals("机关", auth.get(1).path("depName").asText());
    }
}
