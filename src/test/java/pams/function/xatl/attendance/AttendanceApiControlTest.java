/*
 * Tests the attendance data endpoints through MockMvc over the full application context. A sick
 * leave is applied for and approved through LeaveRpcTest.call, and the per-day leave count is then
 * read back. A day without any trip is checked for zero trip days. The json helper parses each
 * response body as UTF-8 JSON.
 */
package pams.function.xatl.attendance;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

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

import pams.function.xatl.ruyihu.rpcMethod.LeaveRpcTest;

/**
 * 考勤数据接口：某人某天的请假与出差（李四 P002 申请，赵六 P004 审批）
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class AttendanceApiControlTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    /**
     * Decodes the body explicitly as UTF-8, so Chinese text in the response is read intact.
     */
    private JsonNode json(RequestBuilder request) throws Exception {
        return JSON.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Fetches one page of up to 50 pending approvals for the approver and approves each one by its
     * task id and leave id; only that first page is processed.
     */
    private void approveAll(String approver) throws Exception {
        for (JsonNode one : LeaveRpcTest.call(mvc, "GetPendingLeaveApprovalList", approver, "{\"pageSize\":50}").path("info").path("dataList")) {
            LeaveRpcTest.call(mvc, "ProcessLeaveApproval", approver, "{\"taskId\":\"" + one.path("taskId").asText() + "\",\"leaveId\":\""
                    + one.path("leaveId").asText() + "\",\"pass\":true}");
        }
    }

    @Test
    public void leaveOfADay() throws Exception {
        // The leave starts on the second half of its first day and ends on the second half of the
        // next day. It is declared as 1.5 days and routed to P004 for approval.
        LeaveRpcTest.call(mvc, "ApplyLeave", "P002", "{\"type\":\"leave_type_sick\",\"beginDate\":\"2027-06-07\",\"beginHalfDay\":2,"
                + "\"endTime\":\"2027-06-08\",\"endHalfDay\":2,\"dayCount\":1.5,\"reason\":\"看病\",\"workflowPersonList\":[\"P004\"]}");
        approveAll("P004");
        JsonNode day = json(get("/attendanceApiControl/queryLeaveCountByPersonIdEveryDay.do")
                .param("params", "{\"personId\":\"P002\",\"dailyDate\":\"2027-06-07\"}"));
        // On the first day only the second half is taken, so 0.5 days is expected; the day after
        // the leave ends has none.
        assertEquals(0.5, day.path("daysCount").asDouble(), 0.001);
        JsonNode none = json(get("/attendanceApiControl/queryLeaveCountByPersonIdEveryDay.do")
                .param("params", "{\"personId\":\"P002\",\"dailyDate\":\"2027-06-09\"}"));
        assertEquals(0, none.path("daysCount").asDouble(), 0.001);
    }

    @Test
    public void noTripOnAPlainDay() throws Exception {
        JsonNode day = json(get("/attendanceApiControl/businessTrip/dayDetail.do").param("personId", "P002").param("dailyDate", "2027-06-09"));
        // Both the single-day detail and the count endpoint are expected to report 0 for a day
        // with no trip recorded.
        assertEquals(0, day.path("daysCount").asInt());
        JsonNode month = json(get("/attendanceApiControl/businessTrip/queryBusinessTripDaysCount.do").param("personId", "P002")
                .param("dailyDate", "2027-06-09"));
        assertEquals(0, month.path("daysCount").asInt());
    }
}
