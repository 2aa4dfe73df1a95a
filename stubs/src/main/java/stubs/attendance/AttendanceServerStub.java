/*
 * 外部服务替身（stand-in）：考勤服务器（配置 attendance_url + attendance_api，即 /pams/stubs/attendance）。
 * 收下考勤模块 POST 的 {"method":..,"params":{..}}（不论 Content-Type），在自己的表 t_stub_att_*
 * （db/attendance-stub-schema.sql）上执行考勤模块调用的十四个方法，应答 {"id":..,"result":..,"error":null}；
 * 出错时 error 为 {"code","message"}：-3 同一单位下考勤名称重复，-2 人员已在其他考勤组（message 为这些人员 id，
 * 逗号分隔；params.move 为 1 时把他们移入本组），-1 其他错误。
 * 打卡记录由手机（设备）产生，此处不接收：取自种子或测试插入表 t_stub_att_clock 的行。
 * 日明细、日汇总与汇总都由人员所在考勤组的时段、工作日、考勤地点/WIFI 与打卡记录当场算出：时段内的首次打卡为
 * 上班卡（晚于上班时间为迟到 2），其后的末次打卡为下班卡（早于下班时间为早退 3），不在任何考勤地点的范围内、
 * 也没连考勤 WIFI 的为外勤 4，改为正常的为 1；工作日没有打卡为缺卡 0（当天未到的时刻为空）；非工作日 dailyType 为 2。
 * 请假 5、出差 6 在真实服务器上取自 PAMS 的请假、出差数据（AttendanceApiControl），此处不产生。
 */
package stubs.attendance;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Util;

@Controller
@SuppressWarnings("unchecked")
public class AttendanceServerStub {

    private static final Logger log = LoggerFactory.getLogger(AttendanceServerStub.class);

    private static final String CLOCK = "select clock_id \"clockId\", person_id \"personId\", to_char(clock_time, 'YYYY-MM-DD HH24:MI:SS') \"clockTime\", "
            + "longitude \"longitude\", dimension \"dimension\", wifi_name \"wifiName\", wifi_mac \"wifiMac\", address \"address\", status \"status\" "
            + "from t_stub_att_clock where person_id = ? and clock_type = ? and clock_time >= ? and clock_time < ? order by clock_time";

    @Autowired
    private BaseDao baseDao;

    private static class StubError extends RuntimeException {
        private final int code;

        StubError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    @RequestMapping(value = "/stubs/attendance", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    @ResponseBody
    public String call(HttpServletRequest request) throws IOException {
        String body = IOUtils.toString(request.getInputStream(), StandardCharsets.UTF_8);
        log.debug("考勤服务器替身收到：{}", body);
        Map<String, Object> call = Util.readValue(body, Map.class);
        Map<String, Object> params = call.get("params") instanceof Map ? (Map<String, Object>) call.get("params") : new HashMap<String, Object>();
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("id", call.get("id"));
        answer.put("result", null);
        answer.put("error", null);
        try {
            answer.put("result", dispatch(String.valueOf(call.get("method")), params));
        } catch (RuntimeException e) {
            log.warn("考勤服务器替身：{} 失败：{}", call.get("method"), e.getMessage());
            Map<String, Object> error = new LinkedHashMap<String, Object>();
            error.put("code", e instanceof StubError ? ((StubError) e).code : -1);
            error.put("message", e.getMessage());
            answer.put("error", error);
        }
        return Util.toJsonStr(answer);
    }

    private Object dispatch(String method, Map<String, Object> p) {
        String ruleId = str(p, "ruleId");
        switch (method) {
        case "queryAttendanceRuleList":
            return page(list("select rule_id \"ruleId\", rule_name \"ruleName\", rule_method \"ruleMethod\", workday \"workday\", dept_id \"deptId\", "
                    + "creator_id \"creatorId\", status \"status\" from t_stub_att_rule where (? is null or dept_id = ?) and (? is null or rule_id = ?) "
                    + "order by create_time", str(p, "deptId"), str(p, "deptId"), ruleId, ruleId), p);
        case "updateAttendanceRule":
            return saveRule(p);
        case "queryAttendanceRulePeriodList":
            return list("select rule_period_id \"rulePeriodId\", rule_id \"ruleId\", period_name \"periodName\", start_time \"startTime\", end_time \"endTime\", "
                    + "sort \"sort\", create_time \"createTime\", on_limit_time \"onLimitTime\", off_limit_time \"offLimitTime\" "
                    + "from t_stub_att_rule_period where rule_id = ? order by sort", ruleId);
        case "queryAttendanceRuleAddressList":
            return sites(ruleId);
        case "queryAttendanceRuleWifiList":
            return wifis(ruleId);
        case "deleteAttendanceRuleOperator":
            rule(ruleId);
            for (String table : new String[] { "rule", "rule_period", "rule_address", "rule_wifi", "rule_person" }) {
                baseDao.updateBySql("delete from t_stub_att_" + table + " where rule_id = ?", new Object[] { ruleId });
            }
            return ruleId;
        case "updateAttendanceRulePersonOperator":
            return bindPersons(p);
        case "queryAttendanceRulePersonListOperator":
            return page(list("select person_id \"personId\", rule_id \"ruleId\" from t_stub_att_rule_person where rule_id = ? order by person_id", ruleId), p);
        case "queryAttendanceSumaryDailyList":
            return page(daySummaries(p), p);
        case "queryAttendanceSumaryTotalListOperator":
            return page(totals(p), p);
        case "queryAttendanceDetailDailyListOperator":
            return page(days(p, str(p, "deptId"), new ArrayList<Map<String, Object>>()), p);
        case "queryAttendanceErrorDataListOperator":
            return page(abnormalClocks(p), p);
        case "updateAttendanceClockOperator":
            if (((Number) baseDao.updateBySql("update t_stub_att_clock set status = ? where clock_id = ? and person_id = ?",
                    new Object[] { str(p, "status"), str(p, "clockId"), str(p, "personId") })).intValue() == 0) {
                throw new StubError(-1, "该人员没有这条打卡记录");
            }
            return str(p, "clockId");
        case "queryAttendanceClockInRecordListOperator":
            List<Map<String, Object>> trips = new ArrayList<Map<String, Object>>();
            for (String personId : persons(p)) {
                trips.addAll(clocks(personId, "2", p));
            }
            return page(trips, p);
        default:
            throw new StubError(-1, "不可用的方法：" + method);
        }
    }

    /** 新建（ruleId 为空）或修改考勤组，其时段、地点与 WIFI 整体替换 */
    private String saveRule(Map<String, Object> p) {
        String ruleId = str(p, "ruleId");
        if (baseDao.getObjectBySQL("select rule_id from t_stub_att_rule where dept_id = ? and rule_name = ? and rule_id <> ?",
                new Object[] { str(p, "deptId"), str(p, "ruleName"), StringUtils.defaultString(ruleId) }) != null) {
            throw new StubError(-3, "同一单位下考勤名称重复：" + str(p, "ruleName"));
        }
        if (StringUtils.isBlank(ruleId)) {
            ruleId = uuid();
            baseDao.updateBySql("insert into t_stub_att_rule (rule_id, dept_id, creator_id, create_time) values (?, ?, ?, current_timestamp)",
                    new Object[] { ruleId, str(p, "deptId"), str(p, "creatorId") });
        } else {
            rule(ruleId);
            for (String table : new String[] { "rule_period", "rule_address", "rule_wifi" }) {
                baseDao.updateBySql("delete from t_stub_att_" + table + " where rule_id = ?", new Object[] { ruleId });
            }
        }
        baseDao.updateBySql("update t_stub_att_rule set rule_name = ?, rule_method = ?, workday = ?, rule_admin_name = ?, status = ? where rule_id = ?",
                new Object[] { str(p, "ruleName"), str(p, "ruleMethod"), str(p, "workday"), str(p, "ruleAdminName"), p.get("status"), ruleId });
        int sort = 0;
        for (Map<String, Object> one : items(p, "attendanceRulePeriod")) {
            baseDao.updateBySql("insert into t_stub_att_rule_period (rule_period_id, rule_id, period_name, start_time, end_time, on_limit_time, off_limit_time, sort, create_time) "
                    + "values (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { uuid(), ruleId, str(one, "periodName"), str(one, "startTime"), str(one, "endTime"),
                            str(one, "onLimitTime"), str(one, "offLimitTime"), ++sort, System.currentTimeMillis() });
        }
        for (Map<String, Object> one : items(p, "attendanceRuleAddress")) {
            baseDao.updateBySql("insert into t_stub_att_rule_address (rule_address_id, rule_id, address_name, description, longitude, dimension, effective_distance) "
                    + "values (?, ?, ?, ?, ?, ?, ?)", new Object[] { uuid(), ruleId, str(one, "addressName"), str(one, "description"), str(one, "longitude"),
                            str(one, "dimension"), one.get("effectiveDistance") });
        }
        for (Map<String, Object> one : items(p, "attendanceRuleWifi")) {
            baseDao.updateBySql("insert into t_stub_att_rule_wifi (rule_wifi_id, rule_id, wifi_name, wifi_mac) values (?, ?, ?, ?)",
                    new Object[] { uuid(), ruleId, str(one, "wifiName"), str(one, "wifiMac") });
        }
        return ruleId;
    }

    /** 考勤组的人员整体替换；已在其他考勤组的人员要 move 为 1 才移入，否则错误 -2 */
    private int bindPersons(Map<String, Object> p) {
        String ruleId = str(p, "ruleId");
        rule(ruleId);
        List<String> ids = p.get("personIds") instanceof List ? (List<String>) p.get("personIds") : new ArrayList<String>();
        Map<String, Object> imei = p.get("personAndImei") instanceof Map ? (Map<String, Object>) p.get("personAndImei") : new HashMap<String, Object>();
        List<String> elsewhere = new ArrayList<String>();
        for (String id : ids) {
            if (baseDao.getObjectBySQL("select rule_id from t_stub_att_rule_person where person_id = ? and rule_id <> ?", new Object[] { id, ruleId }) != null) {
                elsewhere.add(id);
            }
        }
        if (!elsewhere.isEmpty() && !"1".equals(str(p, "move"))) {
            throw new StubError(-2, StringUtils.join(elsewhere, ","));
        }
        baseDao.updateBySql("delete from t_stub_att_rule_person where rule_id = ?", new Object[] { ruleId });
        for (String id : ids) {
            baseDao.updateBySql("merge into t_stub_att_rule_person (person_id, rule_id, imei) key(person_id) values (?, ?, ?)",
                    new Object[] { id, ruleId, imei.get(id) });
        }
        return ids.size();
    }

    /** 每人每天的日汇总；给了 absentDay 时只要旷工天数与之相同的日子 */
    private List<Map<String, Object>> daySummaries(Map<String, Object> p) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> day : days(p, str(p, "deptId"), new ArrayList<Map<String, Object>>())) {
            Map<String, Object> sum = summary(day);
            if (p.get("absentDay") == null || ((Number) p.get("absentDay")).floatValue() == (Float) sum.get("absentDay")) {
                rows.add(sum);
            }
        }
        return rows;
    }

    /** 每人一行：应到（工作日）天数、迟到、早退、旷工天数、缺卡次数、周末加班天数（天数为文本） */
    private List<Map<String, Object>> totals(Map<String, Object> p) {
        Map<String, Map<String, Object>> byPerson = new LinkedHashMap<String, Map<String, Object>>();
        String[] counts = { "actualDay", "weekendDay", "beLateNum", "leaveEarlyNum", "absentNum" };
        for (Map<String, Object> day : days(p, str(p, "deptId"), new ArrayList<Map<String, Object>>())) {
            Map<String, Object> sum = summary(day);
            sum.put("actualDay", Integer.valueOf(0).equals(day.get("dailyType")) ? 1 : 0);
            Map<String, Object> total = byPerson.get(day.get("personId"));
            if (total == null) {
                total = new LinkedHashMap<String, Object>(sum);
                total.remove("dailyDate");
                total.remove("dailyType");
                byPerson.put((String) day.get("personId"), total);
            } else {
                for (String key : counts) {
                    total.put(key, (Integer) total.get(key) + (Integer) sum.get(key));
                }
                total.put("absentDay", (Float) total.get("absentDay") + (Float) sum.get("absentDay"));
            }
        }
        for (Map<String, Object> total : byPerson.values()) {
            total.put("actualDay", String.valueOf(total.get("actualDay")));
            total.put("weekendDay", String.valueOf(total.get("weekendDay")));
        }
        return new ArrayList<Map<String, Object>>(byPerson.values());
    }

    /** 上下班卡中迟到、早退、外勤的 */
    private List<Map<String, Object>> abnormalClocks(Map<String, Object> p) {
        List<Map<String, Object>> punches = new ArrayList<Map<String, Object>>();
        days(p, null, punches);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> punch : punches) {
            if (Arrays.asList("2", "3", "4").contains(punch.get("status"))) {
                rows.add(punch);
            }
        }
        return rows;
    }

    /** 一天的日汇总：工作日的各次打卡都已到时刻且都缺卡为旷工 1 天，否则缺卡计入缺卡次数；非工作日有打卡为周末加班 */
    private static Map<String, Object> summary(Map<String, Object> day) {
        List<Object> statuses = new ArrayList<Object>();
        List<Object> times = new ArrayList<Object>();
        for (int i = 1; i <= 3; i++) {
            if (day.containsKey("startTime" + i)) {
                statuses.add(day.get("clockInStatus" + i));
                statuses.add(day.get("clockOutStatus" + i));
                times.add(day.get("clockInTime" + i));
                times.add(day.get("clockOutTime" + i));
            }
        }
        int missing = Collections.frequency(statuses, "0");
        boolean absent = missing > 0 && missing == statuses.size();
        Map<String, Object> sum = new LinkedHashMap<String, Object>();
        sum.put("personId", day.get("personId"));
        sum.put("dailyDate", day.get("dailyDate"));
        sum.put("dailyType", day.get("dailyType"));
        sum.put("beLateNum", Collections.frequency(statuses, "2"));
        sum.put("leaveEarlyNum", Collections.frequency(statuses, "3"));
        sum.put("absentDay", absent ? 1f : 0f);
        sum.put("absentNum", absent ? 0 : missing);
        sum.put("leaveDay", 0f);
        sum.put("evectionDay", 0f);
        sum.put("weekendDay", Integer.valueOf(2).equals(day.get("dailyType")) && Collections.frequency(times, null) < times.size() ? 1 : 0);
        return sum;
    }

    /**
     * 人员（personIds 或 personId）在 startTime 至 endTime（至多到今天）间每天的考勤明细；没有考勤组的人员，
     * 及给了 deptId 而考勤组不属该单位的人员没有。判定过的上下班卡放入 punches。
     */
    private List<Map<String, Object>> days(Map<String, Object> p, String deptId, List<Map<String, Object>> punches) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (String personId : persons(p)) {
            List<Map<String, Object>> rule = list("select r.rule_id \"ruleId\", r.workday \"workday\", r.dept_id \"deptId\" from t_stub_att_rule r "
                    + "join t_stub_att_rule_person rp on rp.rule_id = r.rule_id where rp.person_id = ?", personId);
            if (rule.isEmpty() || StringUtils.isNotBlank(deptId) && !deptId.equals(rule.get(0).get("deptId"))) {
                continue;
            }
            String ruleId = (String) rule.get(0).get("ruleId");
            Set<String> workdays = new HashSet<String>(Arrays.asList(StringUtils.defaultString((String) rule.get(0).get("workday")).split(",")));
            List<Map<String, Object>> periods = list("select start_time \"startTime\", end_time \"endTime\", on_limit_time \"onLimitTime\", "
                    + "off_limit_time \"offLimitTime\" from t_stub_att_rule_period where rule_id = ? order by sort", ruleId);
            List<Map<String, Object>> sites = sites(ruleId);
            List<Map<String, Object>> wifis = wifis(ruleId);
            List<Map<String, Object>> clocks = clocks(personId, "1", p);
            for (LocalDate date = from(p); !date.isAfter(to(p)); date = date.plusDays(1)) {
                String d = date.toString();
                boolean workday = workdays.contains(String.valueOf(date.getDayOfWeek().getValue() % 7 + 1));
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("personId", personId);
                row.put("dailyDate", d);
                row.put("dailyType", workday ? 0 : 2);
                Set<Object> used = new HashSet<Object>();
                for (int i = 0; i < periods.size() && i < 3; i++) {
                    Map<String, Object> period = periods.get(i);
                    String n = String.valueOf(i + 1);
                    String start = d + " " + time(period.get("startTime"), "09:00");
                    String end = d + " " + time(period.get("endTime"), "17:30");
                    String on = d + " " + time(period.get("onLimitTime"), "00:00");
                    String off = d + " " + time(period.get("offLimitTime"), "23:59:59");
                    String next = i + 1 < periods.size() ? d + " " + time(periods.get(i + 1).get("startTime"), "23:59:59") : off;
                    off = next.compareTo(off) < 0 ? next : off;
                    Map<String, Object> in = null;
                    Map<String, Object> out = null;
                    for (Map<String, Object> clock : clocks) {
                        String t = (String) clock.get("clockTime");
                        if (!t.startsWith(d) || used.contains(clock.get("clockId"))) {
                            continue;
                        }
                        if (in == null && t.compareTo(on) >= 0 && t.compareTo(end) <= 0) {
                            in = clock;
                            used.add(clock.get("clockId"));
                        } else if (t.compareTo(start) > 0 && t.compareTo(off) <= 0) {
                            out = clock;
                        }
                    }
                    if (out != null) {
                        used.add(out.get("clockId"));
                    }
                    row.put("onLimitTime" + n, on);
                    row.put("startTime" + n, start);
                    row.put("endTime" + n, end);
                    row.put("offLimitTime" + n, off);
                    row.put("clockInTime" + n, in == null ? null : in.get("clockTime"));
                    row.put("clockOutTime" + n, out == null ? null : out.get("clockTime"));
                    row.put("clockInStatus" + n, status(in, workday && in != null && ((String) in.get("clockTime")).compareTo(start) > 0 ? "2" : "1",
                            workday && now.compareTo(end) >= 0, sites, wifis, punches));
                    row.put("clockOutStatus" + n, status(out, workday && out != null && ((String) out.get("clockTime")).compareTo(end) < 0 ? "3" : "1",
                            workday && now.compareTo(off) >= 0, sites, wifis, punches));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** 一次打卡的状态；没有打卡时，已到该时刻的工作日为缺卡 0，否则为空 */
    private static String status(Map<String, Object> clock, String byTime, boolean due, List<Map<String, Object>> sites, List<Map<String, Object>> wifis,
            List<Map<String, Object>> punches) {
        if (clock == null) {
            return due ? "0" : null;
        }
        String status = "1".equals(clock.get("status")) ? "1" : !inPlace(clock, sites, wifis) ? "4" : byTime;
        Map<String, Object> punch = new LinkedHashMap<String, Object>();
        for (String key : new String[] { "clockId", "personId", "clockTime", "address" }) {
            punch.put(key, clock.get(key));
        }
        punch.put("status", status);
        punches.add(punch);
        return status;
    }

    /** 考勤组没有地点与 WIFI 时处处可打卡；否则要连着考勤 WIFI，或在某考勤地点的有效范围（米）内 */
    private static boolean inPlace(Map<String, Object> clock, List<Map<String, Object>> sites, List<Map<String, Object>> wifis) {
        if (sites.isEmpty() && wifis.isEmpty()) {
            return true;
        }
        for (Map<String, Object> wifi : wifis) {
            if (StringUtils.isNotBlank((String) wifi.get("wifiName")) && wifi.get("wifiName").equals(clock.get("wifiName"))
                    || StringUtils.isNotBlank((String) wifi.get("wifiMac")) && wifi.get("wifiMac").equals(clock.get("wifiMac"))) {
                return true;
            }
        }
        for (Map<String, Object> site : sites) {
            if (clock.get("longitude") == null || clock.get("dimension") == null) {
                break;
            }
            double lat1 = Math.toRadians(Double.parseDouble((String) site.get("dimension")));
            double lat2 = Math.toRadians(Double.parseDouble((String) clock.get("dimension")));
            double lon = Math.toRadians(Double.parseDouble((String) clock.get("longitude")) - Double.parseDouble((String) site.get("longitude")));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(lon / 2), 2);
            Object range = site.get("effectiveDistance");
            if (2 * 6371000 * Math.asin(Math.sqrt(h)) <= (range == null ? 500 : ((Number) range).doubleValue())) {
                return true;
            }
        }
        return false;
    }

    private List<Map<String, Object>> clocks(String personId, String type, Map<String, Object> p) {
        return list(CLOCK, personId, type, java.sql.Date.valueOf(from(p)), java.sql.Date.valueOf(to(p).plusDays(1)));
    }

    private List<Map<String, Object>> sites(String ruleId) {
        return list("select rule_address_id \"ruleAddressId\", rule_id \"ruleId\", address_name \"addressName\", description \"description\", "
                + "longitude \"longitude\", dimension \"dimension\", effective_distance \"effectiveDistance\" from t_stub_att_rule_address where rule_id = ?", ruleId);
    }

    private List<Map<String, Object>> wifis(String ruleId) {
        return list("select rule_wifi_id \"ruleWifiId\", rule_id \"ruleId\", wifi_name \"wifiName\", wifi_mac \"wifiMac\" from t_stub_att_rule_wifi where rule_id = ?", ruleId);
    }

    private void rule(String ruleId) {
        if (baseDao.getObjectBySQL("select rule_id from t_stub_att_rule where rule_id = ?", new Object[] { ruleId }) == null) {
            throw new StubError(-1, "没有这个考勤组：" + ruleId);
        }
    }

    private List<Map<String, Object>> list(String sql, Object... args) {
        return baseDao.getListBySQL(sql, args, Map.class);
    }

    private static List<String> persons(Map<String, Object> p) {
        if (p.get("personIds") instanceof List) {
            return (List<String>) p.get("personIds");
        }
        return StringUtils.isBlank(str(p, "personId")) ? new ArrayList<String>() : Collections.singletonList(str(p, "personId"));
    }

    private static LocalDate from(Map<String, Object> p) {
        return LocalDate.parse(str(p, "startTime").substring(0, 10));
    }

    /** endTime，晚于今天时为今天 */
    private static LocalDate to(Map<String, Object> p) {
        LocalDate end = LocalDate.parse(str(p, "endTime").substring(0, 10));
        return end.isAfter(LocalDate.now()) ? LocalDate.now() : end;
    }

    /** HH:mm 或 HH:mm:ss 补成 HH:mm:ss */
    private static String time(Object value, String blank) {
        String t = value == null || StringUtils.isBlank(value.toString()) ? blank : value.toString();
        return t.length() == 5 ? t + ":00" : t;
    }

    /** 按 page/rows（或 pageNo/pageSize）取一页：{"list":[..],"totalCount":总数}；未给时取全部 */
    private static Map<String, Object> page(List<?> rows, Map<String, Object> p) {
        long size = number(p, "rows", number(p, "pageSize", Integer.MAX_VALUE));
        long from = Math.min((number(p, "page", number(p, "pageNo", 1)) - 1) * size, rows.size());
        Map<String, Object> page = new LinkedHashMap<String, Object>();
        page.put("list", rows.subList((int) from, (int) Math.min(from + size, rows.size())));
        page.put("totalCount", rows.size());
        return page;
    }

    private static long number(Map<String, Object> p, String key, long blank) {
        return StringUtils.isBlank(str(p, key)) ? blank : Long.parseLong(str(p, key));
    }

    private static List<Map<String, Object>> items(Map<String, Object> p, String key) {
        return p.get(key) instanceof List ? (List<Map<String, Object>>) p.get(key) : new ArrayList<Map<String, Object>>();
    }

    private static String str(Map<String, Object> p, String key) {
        return p.get(key) == null ? null : String.valueOf(p.get(key));
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
