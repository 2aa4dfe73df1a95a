/*
 * Tests the mobile work-report methods by posting JSON-RPC 2.0 bodies to
 * /ruyihu/mobileApi/jsonrpc.do through MockMvc and reading the result node. It also checks the
 * database through BaseDao and the badge data in the Redis server named in the file given by the
 * datasource.properties system property. setUp inserts three people, an administrator setting and
 * a relation that makes WRT2 manage WRT1; these rows roll back with the test transaction. Redis
 * writes are not rolled back, so cleanRedis deletes the matching keys after each test. The helpers
 * build on one another: call sends a method with userId and raw extra JSON fields, ok and error
 * assert resultStatus 1 or 0, and write creates a report for WRT1 and returns its id.
 */
package pams.function.xatl.workreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.FileInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvalor.pams.common.basedao.BaseDao;

import redis.clients.jedis.Jedis;

/**
 * 工作汇报的移动端方法：经 jsonrpc 接口、同一 Spring 上下文与本机 Redis。
 * 测试人员 WRT1 作者（办公室）、WRT2 写实管理员（管辖 WRT1）、WRT3 旁人；Redis 中只用、只清它们的键。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
@Transactional
public class WorkReportRpcTest {

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private BaseDao baseDao;

    private MockMvc mvc;

    /**
     * Also used by WorkReportAdminSetControlTest; inserts a person with fixed position '01' and
     * flag '0', using the lowercased id as the login code, so WRT1 gets code wrt1.
     */
    static void person(BaseDao baseDao, String id, String name, String depId) {
        baseDao.updateBySql("insert into t_person (id, name, code, position, dep_id, flag) values (?, ?, ?, '01', ?, '0')",
                new Object[] { id, name, id.toLowerCase(), depId });
    }

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
        person(baseDao, "WRT1", "作者", "D110");
        person(baseDao, "WRT2", "管理员", "D120");
        person(baseDao, "WRT3", "旁人", "D120");
        // WRT2 becomes an administrator and, through the relation row, the manager of WRT1; WRT3
        // is neither, and the permission checks rely on that.
        baseDao.updateBySql("insert into t_bussiness_admin_set (id, admin_id) values ('WRT_SET', 'WRT2')", null);
        baseDao.updateBySql("insert into t_bussiness_admin_rel (admin_id, person_id) values ('WRT2', 'WRT1')", null);
    }

    @After
    public void cleanRedis() throws Exception {
        // The pattern limits the cleanup to keys whose tail contains WRT, so other users' Redis
        // data is left alone.
        try (Jedis jedis = jedis()) {
            for (String key : jedis.keys("PAMS_BUSINESS_WORK_REPORT_*WRT*")) {
                jedis.del(key);
            }
        }
    }

    /**
     * Each call opens a new connection, which callers close with try-with-resources; a missing
     * system property makes FileInputStream throw NullPointerException, and a missing or
     * non-numeric redis.port makes parseInt throw NumberFormatException.
     */
    private static Jedis jedis() throws Exception {
        Properties conf = new Properties();
        try (FileInputStream in = new FileInputStream(System.getProperty("datasource.properties"))) {
            conf.load(in);
        }
        return new Jedis(conf.getProperty("redis.host"), Integer.parseInt(conf.getProperty("redis.port")));
    }

    /**
     * BASIC_ISO_DATE gives eight digits, yyyyMMdd, counted from today: 0 is today, -1 yesterday,
     * -70 seventy days back.
     */
    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** jsonrpc 调用，返回 result（resultStatus、error、info） */
    private JsonNode call(String method, String userId, String params) throws Exception {
        // The method gets the lakemob. prefix, and userId is always the first param. params is raw
        // JSON spliced in after a comma, so callers escape quotes themselves, and an empty string
        // sends userId alone. For example, ("FollowList", "WRT2", "") sends
        // {"jsonrpc":"2.0","method":"lakemob.FollowList","params":{"userId":"WRT2"}}.
        String body = "{\"jsonrpc\":\"2.0\",\"method\":\"lakemob." + method + "\",\"params\":{\"userId\":\"" + userId + "\""
                + (params.isEmpty() ? "" : "," + params) + "}}";
        // The reply is decoded as UTF-8 explicitly so that the Chinese text in results compares
        // correctly.
        String answer = mvc.perform(post("/ruyihu/mobileApi/jsonrpc.do").content(body)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // JsonNode.get gives null when the reply has no result member, which makes the callers
        // fail with NullPointerException.
        return new ObjectMapper().readTree(answer).get("result");
    }

    private JsonNode ok(String method, String userId, String params) throws Exception {
        JsonNode result = call(method, userId, params);
        // The whole result is the assertion message, so a failure shows the server's error text.
        assertEquals(result.toString(), "1", result.get("resultStatus").asText());
        return result.get("info");
    }

    private String error(String method, String userId, String params) throws Exception {
        JsonNode result = call(method, userId, params);
        assertEquals("0", result.get("resultStatus").asText());
        return result.get("error").asText();
    }

    private String write(String date, String content) throws Exception {
        // reportDate is spliced in unquoted, so the server receives a JSON number, while
        // ReportList's startDate is sent as a quoted string.
        return ok("WorkReport", "WRT1", "\"reportDate\":" + date + ",\"content\":\"" + content + "\"").get("id").asText();
    }

    @Test
    public void writeDailyReport() throws Exception {
        // atIds names WRT3 and the unknown id NOBODY, coordinate is a JSON string that holds an
        // object, and one file entry is attached.
        JsonNode info = ok("WorkReport", "WRT1", "\"reportDate\":" + day(0) + ",\"content\":\"巡查\",\"atIds\":\"WRT3,NOBODY\","
                + "\"coordinate\":\"{\\\"lat\\\":34.2}\",\"files\":[{\"fileId\":\"f1.txt\",\"fileName\":\"a.txt\",\"fileSize\":3}]");
        assertEquals(day(0), info.get("reportDate").asText());
        // coordinate comes back as an object, not as the string that was sent; otherwise
        // get("lat") would return null and the call would throw.
        assertEquals(34.2, info.get("coordinate").get("lat").asDouble(), 0);
        assertTrue(info.get("files").get(0).get("fileUrl").asText().endsWith("/f1.txt"));
        // The unknown id is dropped from the stored mentions, leaving only WRT3 and its name.
        Object[] row = (Object[]) baseDao.getObjectBySQL("select c_at_ids, c_at_names, n_report_order_date from t_business_work_report where c_id = ?",
                new Object[] { info.get("id").asText() });
        assertEquals("WRT3", row[0]);
        assertEquals("旁人", row[1]);
        // The order column holds the report date as a number, so the day's first report stores
        // exactly that value.
        assertEquals(Double.parseDouble(day(0)), ((Number) row[2]).doubleValue(), 0.001);
        assertEquals(1, ((Number) baseDao.getObjectBySQL("select count(*) from t_business_attachment where c_object_id = ? and n_type = 4",
                new Object[] { info.get("id").asText() })).intValue());
        try (Jedis jedis = jedis()) {
            // Redis holds the author's latest report date, then a bar and further data, under
            // PAMS_BUSINESS_WORK_REPORT_ plus the user id.
            assertTrue(jedis.get("PAMS_BUSINESS_WORK_REPORT_WRT1").startsWith(day(0) + "|"));
        }
        // 同一天的第二条排在其后；一天至多 10 条
        String second = write(day(0), "第二条");
        // The second report on the same day stores the date value plus 0.01, which sorts it after
        // the first.
        assertEquals(Double.parseDouble(day(0)) + 0.01, ((Number) baseDao.getObjectBySQL(
                "select n_report_order_date from t_business_work_report where c_id = ?", new Object[] { second })).doubleValue(), 0.001);
        // i runs from 2 to 9, writing eight more reports for a total of ten that day, so the next
        // one is refused.
        for (int i = 2; i < 10; i++) {
            write(day(0), "第" + i + "条");
        }
        assertTrue(error("WorkReport", "WRT1", "\"reportDate\":" + day(0) + ",\"content\":\"多\"").contains("已超过最大工作汇报次数"));
        // 补写更早的一天不改变角标的最新汇报日期
        write(day(-3), "补写");
        try (Jedis jedis = jedis()) {
            assertTrue(jedis.get("PAMS_BUSINESS_WORK_REPORT_WRT1").startsWith(day(0) + "|"));
        }
    }

    @Test
    public void listOwnReportsOverDayRange() throws Exception {
        String id = write(day(-1), "昨天");
        // A start two days back with days 3 gives one row per day through today, empty days
        // included.
        JsonNode info = ok("ReportList", "WRT1", "\"type\":0,\"diff\":0,\"startDate\":\"" + day(-2) + "\",\"days\":3");
        assertEquals(day(-2), info.get("startDate").asText());
        assertEquals(day(0), info.get("endDate").asText());
        JsonNode list = info.get("reportList");
        assertEquals(3, list.size());
        assertEquals(day(-2), list.get(0).get("reportDate").asText());
        assertTrue(list.get(0).get("isEmpty").asBoolean());
        // An empty day still comes back as writable for its author.
        assertTrue(list.get(0).get("write").asBoolean());
        assertEquals(id, list.get(1).get("id").asText());
        assertEquals(day(0), list.get(2).get("reportDate").asText());
        // 负的天数向前数；结束日不超过今天
        assertEquals(info.get("reportList"), ok("ReportList", "WRT1", "\"type\":0,\"diff\":0,\"days\":-3").get("reportList"));
        // Starting yesterday with 7 days is cut off at today, which leaves 2 rows.
        assertEquals(2, ok("ReportList", "WRT1", "\"type\":0,\"diff\":0,\"startDate\":\"" + day(-1) + "\",\"days\":7").get("reportList").size());
        // This fixed old start date is refused, while a start 70 days back is accepted below, so
        // the limit lies between the two.
        assertTrue(error("ReportList", "WRT1", "\"type\":0,\"diff\":0,\"startDate\":\"20170101\",\"days\":3").contains("我是有上限的"));
        // 六十天以上的区间也是每天一行
        JsonNode longList = ok("ReportList", "WRT1", "\"type\":0,\"diff\":0,\"startDate\":\"" + day(-70) + "\",\"days\":71").get("reportList");
        // day(-70) through day(0) inclusive is 71 days, so 71 rows, and the first and last match
        // the ends of the range.
        assertEquals(71, longList.size());
        assertEquals(day(-70), longList.get(0).get("reportDate").asText());
        assertEquals(day(0), longList.get(70).get("reportDate").asText());
    }

    @Test
    public void viewReportAndStepToNeighbours() throws Exception {
        String first = write(day(-2), "一");
        write(day(-1), "二");
        write(day(0), "三");
        // 既非作者也非其管理员：只看这一条，留下浏览记录
        JsonNode other = ok("ReportDetail", "WRT3", "\"id\":\"" + first + "\",\"diff\":1");
        assertEquals("一", other.get("content").asText());
        // rightCount is null for this viewer, and diff 1 did not move the outsider off the
        // requested report.
        assertTrue(other.get("rightCount").isNull());
        JsonNode info = ok("ReportDetail", "WRT1", "\"id\":\"" + first + "\",\"diff\":0");
        assertEquals("一", info.get("content").asText());
        // From the oldest of the three reports, the author has none to the left and two to the
        // right.
        assertEquals(0, info.get("leftCount").asInt());
        assertEquals(2, info.get("rightCount").asInt());
        // The outsider's earlier view appears in the browse list under WRT3's name.
        assertEquals("旁人", info.get("reportBrowseList").get(0).get("browseAccountName").asText());
        // The manager's diff 2 steps two reports to the right, landing on the newest, 三.
        assertEquals("三", ok("ReportDetail", "WRT2", "\"id\":\"" + first + "\",\"diff\":2").get("content").asText());
    }

    @Test
    public void monthCalendar() throws Exception {
        String id = write(day(0), "今天");
        // The comment on today's report is what makes hasApproval true in today's row.
        ok("ReportApproval", "WRT2", "\"workReportId\":\"" + id + "\",\"operateContent\":\"好\",\"operateType\":1");
        // The first six characters of yyyyMMdd give yyyyMM.
        String month = day(0).substring(0, 6);
        JsonNode info = ok("ReportMonth", "WRT2", "\"accountId\":\"WRT1\",\"dateMonth\":\"" + month + "\"");
        JsonNode list = info.get("reportList");
        // There is one row per day of the current month, and day n is at index n - 1; the 15th,
        // for example, is list.get(14).
        assertEquals(LocalDate.now().lengthOfMonth(), list.size());
        JsonNode today = list.get(LocalDate.now().getDayOfMonth() - 1);
        assertEquals(day(0), today.get("reportDate").asText());
        assertEquals(id, today.get("id").asText());
        assertTrue(today.get("hasApproval").asBoolean());
        int withReport = 0;
        for (JsonNode one : list) {
            withReport += one.get("hasReport").asBoolean() ? 1 : 0;
        }
        // Only today has a report, so exactly one row has hasReport set.
        assertEquals(1, withReport);
        // WRT3 does not manage WRT1, so the month view is refused.
        assertTrue(error("ReportMonth", "WRT3", "\"accountId\":\"WRT1\",\"dateMonth\":\"" + month + "\"").contains("该负责人没有查看权限"));
    }

    @Test
    public void reportsThatMentionMe() throws Exception {
        ok("WorkReport", "WRT1", "\"reportDate\":" + day(0) + ",\"content\":\"请看\",\"atIds\":\"WRT3\"");
        // AtMeReportList returns the list itself as info; WRT3 sees the one report that mentions
        // it, with the author's name.
        JsonNode list = ok("AtMeReportList", "WRT3", "\"time\":0");
        assertEquals(1, list.size());
        assertEquals("作者", list.get(0).get("accountName").asText());
        // Managing the author is not enough: WRT2 is not mentioned, so it sees nothing.
        assertEquals(0, ok("AtMeReportList", "WRT2", "\"time\":0").size());
    }

    @Test
    public void commentAndReply() throws Exception {
        String id = write(day(0), "今天");
        // The content embeds a mention in the $`id@name`$ form; the result names the commenting
        // account.
        JsonNode comment = ok("ReportApproval", "WRT2", "\"workReportId\":\"" + id + "\",\"operateContent\":\"好 $`WRT3@旁人`$\",\"operateType\":1");
        assertEquals("管理员", comment.get("operateAccountName").asText());
        // A reply, operateType 2, gets its target from operateTargeAccountId, and the call below
        // shows that leaving the target out is refused as illegal parameters.
        JsonNode reply = ok("ReportApproval", "WRT1", "\"workReportId\":\"" + id + "\",\"operateContent\":\"收到\",\"operateType\":2,\"operateTargeAccountId\":\"WRT2\"");
        assertEquals("管理员", reply.get("operateTargetAccountName").asText());
        assertTrue(error("ReportApproval", "WRT1", "\"workReportId\":\"" + id + "\",\"operateContent\":\"嗯\",\"operateType\":2").contains("传递参数非法"));
        assertTrue(error("ReportApproval", "WRT1", "\"workReportId\":\"nosuch\",\"operateContent\":\"嗯\",\"operateType\":1").contains("不存在"));
        // WorkReportApprovaControl accepts the same fields as ReportApproval and also stores the
        // comment.
        ok("WorkReportApprovaControl", "WRT3", "\"workReportId\":\"" + id + "\",\"operateContent\":\"阅\",\"operateType\":1,\"operateTargeAccountId\":\"WRT1\"");
        // 回复自己被拒绝，不留下记录
        assertTrue(error("ReportApproval", "WRT1", "\"workReportId\":\"" + id + "\",\"operateContent\":\"嗯\",\"operateType\":2,\"operateTargeAccountId\":\"WRT1\"").contains("不能回复自己"));
        assertTrue(error("WorkReportApprovaControl", "WRT1", "\"workReportId\":\"" + id + "\",\"operateContent\":\"嗯\",\"operateType\":2,\"operateTargeAccountId\":\"WRT1\"").contains("不能回复自己"));
        JsonNode detail = ok("ReportDetail", "WRT1", "\"id\":\"" + id + "\",\"diff\":0");
        // Three records remain: WRT2's comment, WRT1's reply and WRT3's comment made through the
        // second method; the refused calls added nothing.
        assertEquals(3, detail.get("approvalList").size());
    }

    @Test
    public void followListWithUpdatedBadge() throws Exception {
        // UpdateFollow takes the current state and returns the new one, so isFollow false turns
        // following on and returns true.
        assertTrue(ok("UpdateFollow", "WRT2", "\"isFollow\":false,\"id\":\"WRT1\"").get("isFollow").asBoolean());
        JsonNode follow = ok("FollowList", "WRT2", "").get(0);
        assertEquals("作者", follow.get("followAccountName").asText());
        // Before any report exists, the final date is an empty string and isUpdate is false.
        assertEquals("", follow.get("finalReportDate").asText());
        assertFalse(follow.get("isUpdate").asBoolean());
        // 新写的汇报：有更新，直到管理员看了他的汇报列表
        write(day(0), "今天");
        follow = ok("FollowList", "WRT2", "").get(0);
        // finalReportDate shows the month and day as MM-dd, taken from characters 4–5 and 6–7 of
        // yyyyMMdd.
        assertEquals(day(0).substring(4, 6) + "-" + day(0).substring(6), follow.get("finalReportDate").asText());
        assertTrue(follow.get("isUpdate").asBoolean());
        // Viewing WRT1's list with type 1 counts as browsing, which clears isUpdate for WRT2.
        JsonNode list = ok("ReportList", "WRT2", "\"type\":1,\"diff\":0,\"accountId\":\"WRT1\",\"days\":-2");
        assertTrue(list.get("accountIdIsFollow").asBoolean());
        assertFalse(ok("FollowList", "WRT2", "").get(0).get("isUpdate").asBoolean());
        // 最新汇报日期早于五天前的不算更新
        try (Jedis jedis = jedis()) {
            // The browse key is deleted first, so that only the backdated report date can keep
            // isUpdate false.
            jedis.del("PAMS_BUSINESS_WORK_REPORT_CONTROLLER_BROWSE_KEY_WRT2_WRT1");
            jedis.set("PAMS_BUSINESS_WORK_REPORT_WRT1", day(-6) + "|" + System.currentTimeMillis());
        }
        assertFalse(ok("FollowList", "WRT2", "").get(0).get("isUpdate").asBoolean());
        assertFalse(ok("UpdateFollow", "WRT2", "\"isFollow\":true,\"id\":\"WRT1\"").get("isFollow").asBoolean());
        // Turning following off removes WRT1, and the follow list becomes empty.
        assertEquals(0, ok("FollowList", "WRT2", "").size());
    }

    @Test
    public void managerScope() throws Exception {
        // Without a deptId, ControlDept lists the departments of the people WRT2 manages; its only
        // managed person, WRT1, is in D110, which must be named 办公室 in the test data.
        JsonNode depts = ok("ControlDept", "WRT2", "").get("deptList");
        assertEquals(1, depts.size());
        assertEquals("办公室", depts.get(0).get("name").asText());
        // With a deptId, ControlDept lists that department's managed employees, and WRT1 is not
        // followed yet.
        JsonNode employees = ok("ControlDept", "WRT2", "\"deptId\":\"D110\"").get("employeeList");
        assertEquals("WRT1", employees.get(0).get("id").asText());
        assertFalse(employees.get(0).get("isFollow").asBoolean());
        // The name fragment 作 matches only WRT1 within WRT2's scope, and the single result means
        // hasMore is false.
        JsonNode found = ok("QueryControlEmployee", "WRT2", "\"key\":\"作\"");
        assertEquals(1, found.get("list").size());
        assertFalse(found.get("hasMore").asBoolean());
        // WRT3 manages nobody, so the same search finds nothing.
        assertEquals(0, ok("QueryControlEmployee", "WRT3", "\"key\":\"作\"").get("list").size());
        // The manager gets WRT1's list back with rightCount 0 and write false.
        JsonNode managed = ok("ReportList", "WRT2", "\"type\":2,\"diff\":1,\"accountId\":\"WRT1\",\"days\":-2");
        assertEquals("WRT1", managed.get("accountId").asText());
        assertEquals(0, managed.get("rightCount").asInt());
        assertFalse(managed.get("write").asBoolean());
        // Both type 1 and type 2 refuse a caller who does not manage the account.
        assertTrue(error("ReportList", "WRT3", "\"type\":1,\"diff\":0,\"accountId\":\"WRT1\",\"days\":-2").contains("该负责人没有管辖权限"));
        assertTrue(error("ReportList", "WRT3", "\"type\":2,\"diff\":0,\"accountId\":\"WRT1\",\"days\":-2").contains("该负责人没有管辖权限"));
    }

    @Test
    public void signedUploadUrlIsAcceptedByFileServer() throws Exception {
        // The signed URL includes the /pams context path, which MockMvc paths must omit, so it is
        // stripped and the raw query carrying the signature is kept unchanged.
        URI url = URI.create(ok("FileServerUrl", "WRT1", "").get("url").asText());
        assertTrue(url.getPath().endsWith("/stubs/fastdfs/upload"));
        mvc.perform(multipart(url.getPath().substring("/pams".length()) + "?" + url.getRawQuery())
                .file(new MockMultipartFile("file", "a.txt", "text/plain", "abc".getBytes())))
                .andExpect(status().isOk());
        // The chunked-upload URLs are checked only for their path and the userid parameter, not
        // uploaded to.
        assertTrue(ok("TrunkFileServerUrl", "WRT1", "").get("url").asText().contains("/trunkupload?userid="));
        assertTrue(ok("TrunkFormFileServerUrl", "WRT1", "").get("url").asText().contains("/trunkform?userid="));
    }
}
