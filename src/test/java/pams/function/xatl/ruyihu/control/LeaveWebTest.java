/*
 * Exercises the leave management pages, the leave summary and Excel export, special calendar days,
 * and the cleanup of temporary uploads, through MockMvc over the full application context. Leaves
 * and trips are created through jsonrpc helpers from LeaveRpcTest and TripMoneyRpcTest, then read
 * back through the web controllers. The class is not @Transactional, so its writes are not rolled
 * back by the test framework. The stub server is started before every test.
 */
package pams.function.xatl.ruyihu.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvalor.pams.bims.dao.DepartmentDao;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.login.entity.Operator;

import pams.function.xatl.StubServer;
import pams.function.xatl.ruyihu.rpcMethod.LeaveRpcTest;
import pams.function.xatl.ruyihu.rpcMethod.TripMoneyRpcTest;
import pams.function.xatl.ruyihu.service.AttachmentService;

/**
 * 请假的网页管理、统计与导出，节假日设置，临时附件上传与清理
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class LeaveWebTest {

    /**
     * One mapper shared by all instances; it is only used to read trees.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private AttachmentService attachmentService;

    @Autowired
    private DepartmentDao departmentDao;

    private MockMvc mvc;

    @Before
    public void setUp() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
        StubServer.start(context);
    }

    /**
     * Parses any response body as UTF-8 JSON whatever its HTTP status, so callers assert on fields
     * rather than status.
     */
    private JsonNode json(RequestBuilder request) throws Exception {
        return JSON.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private JsonNode rpc(String method, String userId, String params) throws Exception {
        // Only the info part of the jsonrpc result is returned to the tests.
        return LeaveRpcTest.call(mvc, method, userId, params).path("info");
    }

    /**
     * Uploads one text file with type "leave", asserts the upload succeeded and returns its first
     * id. The attachment stays unused until a leave references it, which
     * manualCleanRemovesUnusedUploads relies on.
     */
    private String uploadTemp(String name) throws Exception {
        MockMultipartFile file = new MockMultipartFile("files", name, "text/plain", "诊断证明".getBytes(StandardCharsets.UTF_8));
        JsonNode uploaded = json(multipart("/ruyihu/commonUploadController/upload.do").file(file).param("type", "leave"));
        assertTrue(uploaded.path("success").asBoolean());
        return uploaded.path("idList").get(0).asText();
    }

    @Test
    public void leaveWithAttachmentListedAndDeletedByAdmin() throws Exception {
        String attachmentId = uploadTemp("证明.txt");
        // The end date is sent under the key endTime, not endDate; half-day values 1 and 2 with
        // dayCount 1 describe a single full day.
        rpc("ApplyLeave", "P003", "{\"type\":\"leave_type_sick\",\"beginDate\":\"2027-02-01\",\"beginHalfDay\":1,\"endTime\":\"2027-02-01\","
                + "\"endHalfDay\":2,\"dayCount\":1,\"reason\":\"看病\",\"workflowPersonList\":[\"P004\"],\"attachmentList\":[\"" + attachmentId + "\"]}");
        JsonNode list = json(get("/ruyihu/leaveController/getLeaveList.do").param("personNameLike", "王五").param("type", "leave_type_sick"));
        // Only at least one match is required, so other sick leaves for the same name do not break
        // the test.
        assertTrue(list.path("total").asInt() >= 1);
        JsonNode row = list.path("rows").get(0);
        assertEquals("病假", row.path("typeDesc").asText());
        assertEquals("证明.txt", row.path("attachmentList").get(0).path("name").asText());
        String leaveId = row.path("leaveId").asText();

        JsonNode detail = json(get("/ruyihu/leaveController/getLeaveDetail.do").param("leaveId", leaveId));
        // The detail lists the workflow person P004 first.
        assertEquals("赵六", detail.path("workflowPersonList").get(0).path("personName").asText());

        // An rtnCode of 1 means the admin delete succeeded, after which the same filter finds
        // nothing.
        assertEquals(1, json(post("/ruyihu/leaveController/delete.do").param("leaveId", leaveId)).path("rtnCode").asInt());
        assertEquals(0, json(get("/ruyihu/leaveController/getLeaveList.do").param("personNameLike", "王五").param("type", "leave_type_sick"))
                .path("total").asInt());
    }

    @Test
    public void summaryAndExcelForTheOperatorsScope() throws Exception {
        rpc("ApplyLeave", "P003", "{\"type\":\"leave_type_affair\",\"beginDate\":\"2027-03-01\",\"beginHalfDay\":1,\"endTime\":\"2027-03-02\","
                + "\"endHalfDay\":2,\"dayCount\":2,\"reason\":\"事假\",\"workflowPersonList\":[]}");
        // A Person with only a department set acts as the session operator, and its department
        // D000 sets the scope of the summary and the export.
        Person admin = new Person();
        admin.setDepartment(departmentDao.queryDepartmentById("D000"));
        JsonNode summary = json(get("/ruyihu/leaveController/getLeaveSummary.do").sessionAttr("operator", new Operator(admin))
                .param("personNameLike", "王五").param("beginDate", "2027-01-01").param("endDate", "2027-12-31"));
        assertEquals(1, summary.path("total").asInt());
        assertEquals("乘务一队", summary.path("rows").get(0).path("depName").asText());

        byte[] excel = mvc.perform(get("/ruyihu/leaveController/excel.do").sessionAttr("operator", new Operator(admin)).param("personNameLike", "王五"))
                .andReturn().getResponse().getContentAsByteArray();
        // Only the first byte of the exported body is checked.
        assertEquals((byte) 0xD0, excel[0]);
    }

    @Test
    public void summaryCountsTripDaysInsideThePeriodOnly() throws Exception {
        // Trips of 2028-03-06..08 and 2028-05-08..09 are approved. A March summary counts 3 days:
        // all three March days count inclusive of both ends, and the May trip falls outside the
        // period.
        TripMoneyRpcTest.approveTrip(mvc, TripMoneyRpcTest.applyTrip(mvc, "2028-03-06", "2028-03-08", "[\"P001\"]"), 1, 1, 1);
        TripMoneyRpcTest.approveTrip(mvc, TripMoneyRpcTest.applyTrip(mvc, "2028-05-08", "2028-05-09", "[\"P001\"]"), 1, 1, 1);
        Person admin = new Person();
        admin.setDepartment(departmentDao.queryDepartmentById("D000"));
        JsonNode summary = json(get("/ruyihu/leaveController/getLeaveSummary.do").sessionAttr("operator", new Operator(admin))
                .param("personNameLike", "王五").param("beginDate", "2028-03-01").param("endDate", "2028-03-31"));
        assertEquals(3, summary.path("rows").get(0).path("totalBusinessTrip").asInt());
    }

    @Test
    public void specialDaysOfAMonth() throws Exception {
        // Two days set in May 2027, one as rest and one as work, make two special days in that
        // month's query.
        mvc.perform(post("/ruyihu/calendarController/setDate.do").param("daily", "2027-05-03").param("type", "rest"));
        mvc.perform(post("/ruyihu/calendarController/setDate.do").param("daily", "2027-05-08").param("type", "work"));
        JsonNode may = json(get("/ruyihu/calendarController/querySpecialDate.do").param("month", "2027-05"));
        assertEquals(2, may.path("total").asInt());
        // Setting 2027-05-08 again, now as rest, leaves only one special day in May, so the new
        // setting replaces the earlier entry for that date.
        mvc.perform(post("/ruyihu/calendarController/setDate.do").param("daily", "2027-05-08").param("type", "rest"));
        assertEquals(1, json(get("/ruyihu/calendarController/querySpecialDate.do").param("month", "2027-05")).path("total").asInt());
    }

    @Test
    public void manualCleanRemovesUnusedUploads() throws Exception {
        String attachmentId = uploadTemp("临时.txt");
        // An upload not yet referenced by any record is found as unused by its id.
        assertEquals("临时.txt", attachmentService.getUnuseAttachment(attachmentId).getAttachmentName());
        assertTrue(json(post("/ruyihu/commonUploadController/manualClean.do")).path("success").asBoolean());
        // After a manual clean the same id no longer resolves to an unused attachment.
        assertNull(attachmentService.getUnuseAttachment(attachmentId));
    }
}
