/*
 * Drives attendance rule setup and statistics through MockMvc with a logged-in session, against
 * the attendance server that StubServer serves on a local port. setUp starts that server, empties
 * its six tables, logs in and opens the settings menu page. Each test then builds rules with save
 * and bind, inserts raw clock rows with clock, and reads lists, details or an exported workbook.
 * All dates are relative to the Monday of last week, so the expected values hold whatever day the
 * suite runs.
 */
package pams.function.xatl.attendance.control;

import static org.hamcrest.CoreMatchers.startsWith;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.io.ByteArrayInputStream;
import java.sql.Timestamp;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.jayway.jsonpath.JsonPath;
import com.ralvalor.pams.common.basedao.BaseDao;

import pams.function.xatl.StubServer;
import pams.function.xatl.attendance.bean.rule.AttendanceRuleBean;

/**
 * 考勤设置与统计：以张三登录并打开菜单页，经 AttendanceControl 调用本机端口上的考勤服务器替身。
 * 替身在另一线程与连接上读写，所以不回滚：每个测试前清空替身的表，打卡记录（手机产生）由测试插入。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class AttendanceControlTest {

    /**
     * One work period from 09:00 to 17:30, which the list shows as 09:00-17:30; the two limit
     * fields span the whole day.
     */
    private static final String PERIOD = "[{\"startTime\":\"09:00\",\"endTime\":\"17:30\",\"onLimitTime\":\"00:00\",\"offLimitTime\":\"23:59\"}]";

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private BaseDao baseDao;

    private MockMvc mvc;

    /**
     * The session from the login request, which perform attaches to every call so the controllers
     * keep seeing the same user.
     */
    private MockHttpSession session;

    /** 上周一至周日 */
    private final LocalDate monday = LocalDate.now().minusWeeks(1).with(DayOfWeek.MONDAY);

    @Before
    public void setUp() throws Exception {
        // Must run before any request, so the configured server addresses already point at the
        // local server.
        StubServer.start(context);
        // Clock rows are cleared as well, so totals and person counts start from zero in every
        // test.
        for (String table : new String[] { "rule", "rule_period", "rule_address", "rule_wifi", "rule_person", "clock" }) {
            baseDao.updateBySql("delete from t_stub_att_" + table, null);
        }
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
        // The session is taken from the login request and reused, because MockMvc does not carry a
        // session from one call to the next on its own.
        session = (MockHttpSession) mvc.perform(get("/stubs/login.do").param("code", "zhangsan")).andReturn().getRequest().getSession();
        // 菜单页取登录人员，会话中的控制器此后沿用
        perform(get("/attendance/attendanceSet/index.do").param("menuId", "ATT_SET")).andExpect(view().name("attendance/attendanceSet/default/index"));
    }

    @Test
    public void listRules() throws Exception {
        save(null, "办公室考勤", PERIOD);
        // One saved rule lists once. It carries department D100, which save never sends, its
        // single period, only the named site, only the non-blank wifi from save, and no bound
        // persons.
        perform(get("/attendance/attendanceSet/queryAttendanceSetList.do"))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].ruleName").value("办公室考勤"))
                .andExpect(jsonPath("$.rows[0].deptId").value("D100"))
                .andExpect(jsonPath("$.rows[0].rulePeriod").value("09:00-17:30"))
                .andExpect(jsonPath("$.rows[0].ruleAddress").value("办公楼"))
                .andExpect(jsonPath("$.rows[0].ruleWifi").value("XATL-OFFICE"))
                .andExpect(jsonPath("$.rows[0].rulePersonCount").value(0));
    }

    @Test
    public void createAndEditRuleWithTimesSitesAndWifi() throws Exception {
        save(null, "办公室考勤", PERIOD).andExpect(jsonPath("$.rtnMsg").value("添加成功"));
        String ruleId = ruleId("办公室考勤");
        // Passing the id found by name turns the save into an update: the rule is renamed, and its
        // single period is replaced by a morning period and an afternoon period.
        save(ruleId, "机关考勤", "[{\"startTime\":\"08:30\",\"endTime\":\"12:00\"},{\"startTime\":\"13:00\",\"endTime\":\"17:30\"}]")
                .andExpect(jsonPath("$.rtnMsg").value("更新成功"));
        // The edit form puts the stored rule in the model under "rule", so its fields can be
        // checked directly, including the distance 300 that was sent as text.
        AttendanceRuleBean rule = (AttendanceRuleBean) perform(get("/attendance/attendanceSet/toAddOrEditForm.do").param("ruleId", ruleId))
                .andReturn().getModelAndView().getModel().get("rule");
        assertEquals("机关考勤", rule.getRuleName());
        assertEquals("300", rule.getEffectiveDistance());
        perform(get("/attendance/attendanceSet/queryAttendanceTimeList.do").param("ruleId", ruleId))
                .andExpect(jsonPath("$.rows.length()").value(2))
                .andExpect(jsonPath("$.rows[1].startTime").value("13:00"));
        // Only one site is expected back: the entry in save's site list that has no coordinates is
        // not kept as a site.
        perform(get("/attendance/attendanceSet/queryAttendanceSiteList.do").param("ruleId", ruleId))
                .andExpect(jsonPath("$.rows.length()").value(1))
                .andExpect(jsonPath("$.rows[0].dimension").value("34.27"));
        perform(get("/attendance/attendanceSet/queryAttendanceWifiList.do").param("ruleId", ruleId))
                .andExpect(jsonPath("$.rows[0].wifiName").value("XATL-OFFICE"));
    }

    @Test
    public void ruleNameIsUniqueWithinTheUnit() throws Exception {
        save(null, "办公室考勤", PERIOD);
        // A second rule with the same name in the same unit is refused with rtnCode 1 and a
        // message about duplicate names.
        save(null, "办公室考勤", PERIOD)
                .andExpect(jsonPath("$.rtnCode").value("1"))
                .andExpect(jsonPath("$.rtnMsg").value("同一个单位下考勤名称不能重复"));
    }

    @Test
    public void deleteRule() throws Exception {
        save(null, "办公室考勤", PERIOD);
        // The id is looked up by name just before deleting; afterwards the list total drops to 0.
        perform(post("/attendance/attendanceSet/deleteAttendanceRule.do").param("ruleId", ruleId("办公室考勤")))
                .andExpect(jsonPath("$.rtnMsg").value("删除成功"));
        perform(get("/attendance/attendanceSet/queryAttendanceSetList.do")).andExpect(jsonPath("$.total").value(0));
    }

    @Test
    public void personsInAnotherRuleMoveOnlyWhenConfirmed() throws Exception {
        save(null, "甲组", PERIOD);
        save(null, "乙组", PERIOD);
        // Binding two persons to a fresh rule succeeds with rtnMsg 0.
        bind(ruleId("甲组"), null, "P001", "P002").andExpect(jsonPath("$.rtnMsg").value("0"));
        // Without move, binding a person who is already in another rule returns a confirmation
        // prompt that names the person, with rtnCode 0.
        bind(ruleId("乙组"), null, "P001")
                .andExpect(jsonPath("$.rtnCode").value("0"))
                .andExpect(jsonPath("$.rtnMsg").value("张三已在其他考勤组，是否将其移至新的考勤组?"));
        // With move set to 1 the person is moved, so each rule ends with one person: P002 in the
        // first rule and P001 in the second.
        bind(ruleId("乙组"), "1", "P001").andExpect(jsonPath("$.rtnMsg").value("0"));
        perform(get("/attendance/attendanceSet/queryAttendanceSetList.do"))
                .andExpect(jsonPath("$.rows[0].rulePersonCount").value(1))
                .andExpect(jsonPath("$.rows[1].rulePersonCount").value(1));
    }

    @Test
    public void totalsAreComputedFromClockRecordsAndPagedOnce() throws Exception {
        // The statistics index page, opened in the session, offers today's ISO date as toDate.
        mvc.perform(get("/attendance/attendanceStatistics/index.do").session(session).param("menuId", "ATT_STAT"))
                .andExpect(model().attribute("toDate", LocalDate.now().toString()));
        officeWeek();
        // Three persons on one page of three, with expected numbers that follow officeWeek. For
        // P001, Monday, Tuesday, Wednesday and Friday have clocks, which gives actualDay 4.0.
        // Tuesday's 09:10 is the one late arrival, Friday's 17:00 the one early leave, Thursday
        // the one absent day, and Saturday's clocks the one weekend day. P002 is bound but never
        // clocks, so all five workdays are absent. P003 is in no rule and comes back with flag 0.
        perform(range(get("/attendance/attendanceStatistics/queryAttendanceTotalList.do"), "startTime", "endTime")
                .param("ids", "P001,P002,P003").param("page", "1").param("rows", "3"))
                .andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.rows[0].name").value("张三"))
                .andExpect(jsonPath("$.rows[0].actualDay").value("4.0"))
                .andExpect(jsonPath("$.rows[0].beLateNum").value("1"))
                .andExpect(jsonPath("$.rows[0].leaveEarlyNum").value("1"))
                .andExpect(jsonPath("$.rows[0].absentDay").value("1.0"))
                .andExpect(jsonPath("$.rows[0].absentNum").value("1"))
                .andExpect(jsonPath("$.rows[0].weekendDay").value("1"))
                .andExpect(jsonPath("$.rows[1].absentDay").value("5.0"))
                .andExpect(jsonPath("$.rows[2].name").value("王五"))
                .andExpect(jsonPath("$.rows[2].personId").value("P003"))
                .andExpect(jsonPath("$.rows[2].flag").value("0"));
        // Page 2 with one row per page returns the second person in the same order, and the total
        // stays 3.
        perform(range(get("/attendance/attendanceStatistics/queryAttendanceTotalList.do"), "startTime", "endTime")
                .param("ids", "P001,P002,P003").param("page", "2").param("rows", "1"))
                .andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.rows[0].name").value("李四"));
        // 末页之后是空页
        perform(range(get("/attendance/attendanceStatistics/queryAttendanceTotalList.do"), "startTime", "endTime")
                .param("ids", "P001,P002,P003").param("page", "5").param("rows", "1"))
                .andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.rows.length()").value(0));
    }

    @Test
    public void detailPerDay() throws Exception {
        officeWeek();
        // One row per day of the week, index 0 being Monday. Tuesday shows the period text with a
        // trailing space and its late 09:10 clock-in as status 2. Wednesday's missing clock-out is
        // status 0. Saturday, a non-work day with clocks, gives -1, and Sunday with no clocks
        // gives an empty status.
        perform(range(get("/attendance/attendanceStatistics/queryAttendanceDetailPageList.do"), "startTime", "endTime").param("ids", "P001"))
                .andExpect(jsonPath("$.total").value(7))
                .andExpect(jsonPath("$.rows[1].time").value("09:00-17:30 "))
                .andExpect(jsonPath("$.rows[1].clockInTime1").value("09:10"))
                .andExpect(jsonPath("$.rows[1].clockInStatus1").value("2"))
                .andExpect(jsonPath("$.rows[2].clockOutStatus1").value("0"))
                .andExpect(jsonPath("$.rows[5].clockInStatus1").value("-1"))
                .andExpect(jsonPath("$.rows[6].clockInStatus1").value(""));
    }

    @Test
    public void businessTripClockIns() throws Exception {
        // A clock of type 2, the kind this test treats as a business-trip clock-in, on Wednesday
        // afternoon; no rule is created for it.
        clock("T1", "P001", monday.plusDays(2), "14:00", "2");
        // The record list returns it with the person's name and the time formatted as the ISO
        // date, a space, and HH:mm:ss.
        perform(range(get("/attendance/attendanceStatistics/queryAttendanceClockInRecordPageList.do"), "startTime", "endTime").param("ids", "P001"))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].name").value("张三"))
                .andExpect(jsonPath("$.rows[0].clockTime").value(monday.plusDays(2) + " 14:00:00"));
    }

    @Test
    public void absentDaysOfOnePerson() throws Exception {
        officeWeek();
        // status 1 together with personId opens the second detail form and passes the person
        // through to the model.
        perform(range(get("/attendance/attendanceStatistics/toAttendanceStatisticsDetailForm2.do"), "startTime", "endTime")
                .param("status", "1").param("personId", "P001"))
                .andExpect(view().name("attendance/attendanceStatistics/default/toAttendanceStatisticsDetailForm2"))
                .andExpect(model().attribute("personId", "P001"));
        // With the same filter, the daily list holds only Thursday, the one workday in officeWeek
        // with no clocks at all.
        perform(range(get("/attendance/attendanceStatistics/queryAttendanceSumaryDailyList.do"), "startDate", "endDate")
                .param("status", "1").param("personId", "P001"))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].dailyDate").value(monday.plusDays(3).toString()));
    }

    @Test
    public void abnormalClockOfAnotherPersonMarkedNormal() throws Exception {
        officeWeek();
        // P002 clocks in at 09:20 on Monday, which the error list reports as that clock with
        // status 2, a late arrival.
        clock("L1", "P002", monday, "09:20", "1");
        perform(range(get("/attendance/attendanceStatistics/queryAttendanceErrorDataList.do"), "startTime", "endTime").param("personId", "P002"))
                .andExpect(jsonPath("$.rows.length()").value(1))
                .andExpect(jsonPath("$.rows[0].clockId").value("L1"))
                .andExpect(jsonPath("$.rows[0].status").value("2"));
        // Marking the clock normal removes it from the error list over the same range.
        perform(post("/attendance/attendanceStatistics/updateAttendanceClock.do").param("clockId", "L1").param("personId", "P002"))
                .andExpect(jsonPath("$.rtnMsg").value("修改打卡状态成功"));
        perform(range(get("/attendance/attendanceStatistics/queryAttendanceErrorDataList.do"), "startTime", "endTime").param("personId", "P002"))
                .andExpect(jsonPath("$.rows.length()").value(0));
    }

    @Test
    public void exportThreeSheetsOverDaysOfSeveralMonths() throws Exception {
        officeWeek();
        // start is the last day of the month before Monday's month, so the export range always
        // spans at least two months, up to today.
        LocalDate start = monday.withDayOfMonth(1).minusDays(1);
        HSSFWorkbook wb = export("P001", start);
        assertEquals(3, wb.getNumberOfSheets());
        // Sheet 0 holds one person row after two heading rows, with the name in column 1.
        assertEquals("张三", wb.getSheetAt(0).getRow(2).getCell(1).getStringCellValue());
        // Sheet 1 has one row per day from start, beginning at row 2, so Tuesday is row 2 +
        // days(start, Monday) + 1, and column 7 holds its 09:10 clock-in. Example: if Monday is
        // the 10th, start is 10 days earlier and Tuesday is row 13.
        assertEquals("09:10", wb.getSheetAt(1).getRow(2 + (int) ChronoUnit.DAYS.between(start, monday) + 1).getCell(7).getStringCellValue());
        HSSFRow dates = wb.getSheetAt(2).getRow(1);
        // Row 1 of sheet 2 has 8 leading cells plus one cell for each day from start to today
        // inclusive; getLastCellNum counts cells, one past the last index.
        assertEquals(8 + ChronoUnit.DAYS.between(start, LocalDate.now()) + 1, dates.getLastCellNum());
        // The last date heading begins with the unpadded month, a dot and the two-digit day, so
        // month 3 and day 5 give 3.05.
        assertThat(dates.getCell(dates.getLastCellNum() - 1).getStringCellValue(),
                startsWith(LocalDate.now().getMonthValue() + "." + String.format("%02d", LocalDate.now().getDayOfMonth())));
        // With no ids, the summary sheet holds only its two heading rows.
        assertEquals(1, export("", start).getSheetAt(0).getLastRowNum());
    }

    /**
     * Requests the .xls export for the given ids from start to today and parses the response bytes
     * as an HSSF workbook.
     */
    private HSSFWorkbook export(String ids, LocalDate start) throws Exception {
        byte[] xls = perform(get("/attendance/attendanceStatistics/exportExcel.do").param("ids", ids)
                .param("startDate", start.toString()).param("endDate", LocalDate.now().toString())).andReturn().getResponse().getContentAsByteArray();
        return new HSSFWorkbook(new ByteArrayInputStream(xls));
    }

    /** 办公室考勤（周一至周五 09:00-17:30）绑定张三、李四；张三上周：一正常，二迟到，三缺下班卡，四旷工，五早退，六加班 */
    private void officeWeek() throws Exception {
        save(null, "办公室考勤", PERIOD);
        bind(ruleId("办公室考勤"), null, "P001", "P002");
        // Index 0 is Monday, and each inner array lists that day's clock times. Thursday's empty
        // array means no clocks, and Sunday, past the end of the array, has none either.
        String[][] week = { { "08:55", "17:35" }, { "09:10", "17:40" }, { "08:50" }, {}, { "09:00", "17:00" }, { "10:00", "12:00" } };
        for (int day = 0; day < week.length; day++) {
            for (int i = 0; i < week[day].length; i++) {
                // Ids such as C10 (Tuesday, first clock) stay unique because both day and index
                // are single digits.
                clock("C" + day + i, "P001", monday.plusDays(day), week[day][i], "1");
            }
        }
    }

    private void clock(String id, String personId, LocalDate day, String time, String type) {
        // Writes straight into the clock table of the local server. The time gets :00 seconds so
        // Timestamp.valueOf receives its yyyy-mm-dd hh:mm:ss form, and every clock uses the rule's
        // wifi name.
        baseDao.updateBySql("insert into t_stub_att_clock (clock_id, person_id, clock_time, clock_type, wifi_name) values (?, ?, ?, ?, 'XATL-OFFICE')",
                new Object[] { id, personId, Timestamp.valueOf(day + " " + time + ":00"), type });
    }

    private ResultActions save(String id, String name, String periods) throws Exception {
        // A null id creates a new rule. The work-day list is the one used for the Monday-to-Friday
        // schedule. The site list has one located entry and one without coordinates, and the wifi
        // list has one named entry and one blank entry; listRules and the site query expect only
        // the located site and the named wifi.
        return perform(post("/attendance/attendanceSet/saveOrUpdateAttendanceSet.do").param("attendanceId", id).param("attendanceName", name)
                .param("attendanceType", "0").param("attendanceWorkDay", "2,3,4,5,6").param("attendanceTime", periods).param("effectiveDistance", "300")
                .param("attendanceSite", "[{\"addressName\":\"办公楼\",\"longitude\":\"108.95\",\"dimension\":\"34.27\"},{\"addressName\":\"未定位\"}]")
                .param("attendanceWifi", "[{\"wifiName\":\"XATL-OFFICE\"},{\"wifiName\":\"\"}]"));
    }

    /** 如页面：personId 为逗号分隔的人员 id，先查各人的手机标识再绑定 */
    private ResultActions bind(String ruleId, String move, String... personIds) throws Exception {
        MockHttpServletRequestBuilder request = post("/attendance/attendanceSet/updateAttendanceRulePerson.do").param("ruleId", ruleId)
                .param("personId", String.join(",", personIds));
        // move is sent only when given; without it, a person already in another rule triggers the
        // confirmation prompt.
        return perform(move == null ? request : request.param("move", move));
    }

    private String ruleId(String name) throws Exception {
        // Filters the list rows by ruleName with a JsonPath expression; get(0) throws if no rule
        // has that name.
        String json = perform(get("/attendance/attendanceSet/queryAttendanceSetList.do")).andReturn().getResponse().getContentAsString();
        List<String> ids = JsonPath.read(json, "$.rows[?(@.ruleName == '" + name + "')].ruleId");
        return ids.get(0);
    }

    private MockHttpServletRequestBuilder range(MockHttpServletRequestBuilder request, String startName, String endName) {
        // Covers Monday through Sunday of last week inclusive. The endpoints take different
        // parameter names, either startTime/endTime or startDate/endDate.
        return request.param(startName, monday.toString()).param(endName, monday.plusDays(6).toString());
    }

    private ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
        // UTF-8 request encoding keeps Chinese rule names and site names intact when the
        // controllers read the parameters.
        return mvc.perform(request.session(session).characterEncoding("UTF-8"));
    }
}
