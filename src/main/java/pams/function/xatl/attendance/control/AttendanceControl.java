/*
 * Serves the attendance pages of a Spring MVC web app from one session-scoped controller:
 * attendance rule setup (rules, time periods, sites, Wi-Fi, assigned people), statistics queries,
 * clock-status edits and an Excel export. Page handlers return a view name and put data, or errMsg
 * on failure, into the model. Data handlers catch their own exceptions and still write JSON to the
 * response, either a map with total and rows or a ReturnResult whose rtnCode is "0" or "1". Rule
 * and statistics queries are scoped to the parent of the session person's department, or to the
 * department itself when it has no parent. exportExcel builds three sheets from one summary query
 * and one daily query, and the detail sheet's call to getPageDetailList rewrites the daily beans
 * before the calendar sheet reads them.
 */
package pams.function.xatl.attendance.control;

import com.ralvalor.pams.bims.entity.Department;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.basecontroler.BaseControler;
import com.ralvalor.pams.common.bean.PageParam;
import com.ralvalor.pams.common.bean.ReturnResult;
import com.ralvalor.pams.common.util.MessageManager;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.Util;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

import pams.function.xatl.attendance.bean.rule.AttendanceRuleAddress;
import pams.function.xatl.attendance.bean.rule.AttendanceRuleBean;
import pams.function.xatl.attendance.bean.rule.AttendanceRulePageBean;
import pams.function.xatl.attendance.bean.rule.AttendanceRulePeriod;
import pams.function.xatl.attendance.bean.rule.AttendanceRulePersonBean;
import pams.function.xatl.attendance.bean.rule.AttendanceRuleWifi;
import pams.function.xatl.attendance.bean.rule.AttendanceSetBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceClockBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceDetailBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceDetailDailyBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceDetailDailyPageBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceSumaryBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceSumaryDailyBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceSumaryDailyPageBean;
import pams.function.xatl.attendance.bean.statistics.ClockInRecordStatisticsPageBean;
import pams.function.xatl.attendance.service.AttendanceService;
import pams.function.xatl.bims.bean.PersonDepBean;
import pams.function.xatl.bims.service.UserManageServiceForXatl;
import pams.function.xatl.common.exception.ServiceException;
import pams.function.xatl.workreport.util.DateUtil;

/**
 * 考勤管理
 */
@Controller
@Scope("session")
public class AttendanceControl extends BaseControler {
    /**
     * Shared logger; handlers log caught exceptions here instead of rethrowing them, so a client
     * only ever sees an empty or failure response.
     */
    private static final Logger log = LoggerFactory.getLogger(AttendanceControl.class);

    /**
     * Passed to MessageManager.getProMessage to look up the generic texts under
     * common.error.exception and common.message.operate.fail.
     */
    @Autowired
    private ResourceBundleMessageSource resourceBundleMessageSource;

    /**
     * Back end for every rule and statistics query and update; several list queries receive a Page
     * object whose total the handlers read back after the call.
     */
    @Autowired
    private AttendanceService attendanceService;

    /**
     * Turns person ids into Person records for the rule member form and for people with no
     * attendance rows, and supplies the full PersonDepBean list used by the export.
     */
    @Autowired
    private UserManageServiceForXatl userManageService;

    /**
     * Day type that getPageDetailList compares with getDailyType(); on such a day, a row that is
     * not an evection gets status "-1" for each clock time present, and the export labels "-1" as
     * overtime.
     */
    private static final int WEEKEND = 2;

    /**
     * Menu entry page for rule setup: setMenuInfo from the base class prepares the menu, and
     * menuLinkPage names the view. If it throws, the view stays "error/error" and errMsg is put
     * into the model.
     */
    @RequestMapping("/attendance/attendanceSet/index.do")
    public String index(HttpServletRequest request, HttpServletResponse response, ModelMap map, PageParam page) {
        String sendUrl = "error/error";
        try {
            setMenuInfo(request, page.getMenuId(), page.getParentId());
            sendUrl = super.menuLinkPage;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            map.put("errMsg", MessageManager.getProMessage(resourceBundleMessageSource, "common.error.exception"));
        }
        return sendUrl;
    }

    /**
     * 获取考勤规则列表
     */
    @RequestMapping("/attendance/attendanceSet/queryAttendanceSetList.do")
    public void queryAttendanceSetList(HttpServletRequest request, HttpServletResponse response, ModelMap map, AttendanceRuleBean attendanceRule) {
        // The JSON body; if any step below throws, it stays empty and the client receives {}.
        Map<String, Object> mapBean = new HashMap<String, Object>(8);
        try {
            int pageNum;
            int rows;
            // If page or rows is missing or not a number, both fall back to page 1 with 100 rows,
            // so a valid page paired with a bad rows value still resets to page 1.
            try {
                pageNum = Integer.parseInt(attendanceRule.getPage());
                rows = Integer.parseInt(attendanceRule.getRows());
            } catch (Exception e) {
                pageNum = 1;
                rows = 100;
            }
            // The service receives this Page, and total is read from it after the call.
            Page page = new Page(pageNum, rows);


            // Overwrites any deptId sent by the client. The value is the parent department id of
            // the inherited session person when a parent is set, otherwise the person's own
            // department id, so only one level up is taken.
            attendanceRule.setDeptId(null != person.getDepartment().getParentID() ? person.getDepartment().getParentID() : person.getDepartment().getId());
            List<AttendanceRulePageBean> list = attendanceService.queryAttendanceSetList(attendanceRule, page);
            mapBean.put("total", page.getTotal());
            mapBean.put("rows", list);
        } catch (Exception e) {
            log.error("获取考勤规则列表出现异常", e);
        }
        // Written outside the try, so a response goes out on both success and failure.
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }

    /**
     * Prepares the add/edit rule form, which is exposed to the view as "rule". On any exception
     * the view stays "error/error" and errMsg is set.
     */
    @RequestMapping("/attendance/attendanceSet/toAddOrEditForm.do")
    public String toAddOrEditForm(HttpServletRequest request, HttpServletResponse response, ModelMap map, AttendanceRuleBean attendanceRule) {
        String sendUrl = "error/error";
        try {
            AttendanceRuleBean attendanceRuleBean = new AttendanceRuleBean();
            // Starting workday value for a new rule; when a rule id is given, this bean is
            // replaced by the stored rule.
            attendanceRuleBean.setWorkday("2,3,4,5,6");
            if (StringUtils.isNotBlank(attendanceRule.getRuleId())) {
                attendanceRuleBean = attendanceService.queryAttendanceRuleByRuleId(attendanceRule);
                // Only the first site of the rule supplies the effective distance shown in the
                // form; any other sites are ignored here.
                List<AttendanceRuleAddress> attendanceSiteList = attendanceService.queryAttendanceSiteList(attendanceRule.getRuleId());
                if (null != attendanceSiteList && attendanceSiteList.size() > 0) {
                    AttendanceRuleAddress attendanceRuleAddress = attendanceSiteList.get(0);
                    attendanceRuleBean.setEffectiveDistance(attendanceRuleAddress.getEffectiveDistance() + "");
                }
            }
            // Applies to a new rule and to an existing rule whose first site gave no distance. For
            // example, a new rule shows 500 in the distance field.
            if (StringUtils.isBlank(attendanceRuleBean.getEffectiveDistance())) {
                attendanceRuleBean.setEffectiveDistance("500");
            }
            map.put("rule", attendanceRuleBean);
            sendUrl = "attendance/attendanceSet/default/toAddOrEditForm";
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            map.put("errMsg", MessageManager.getProMessage(resourceBundleMessageSource, "common.error.exception"));
        }
        return sendUrl;
    }

    /**
     * 编辑适用人员
     *
     * @return
     */
    @RequestMapping("/attendance/attendanceSet/toAttendanceRulePersonForm.do")
    public String toAttendanceRulePersonForm(HttpServletRequest request, HttpServletResponse response, ModelMap map, AttendanceRulePersonBean attendanceRulePersonBean) {
        // Loads the people already bound to a rule and forwards to the shared group-member page,
        // which reads them from the personList request attribute.
        try {
            List<AttendanceRulePersonBean> list = null;
            if (StringUtils.isNotBlank(attendanceRulePersonBean.getRuleId())) {
                // With a blank rule id, list stays null, so the forwarded page gets an empty
                // person list.
                list = attendanceService.queryAttendanceRulePersonList(attendanceRulePersonBean);
            }
            List<String> personIds = new ArrayList<String>();
            if (null != list && list.size() > 0) {
                for (AttendanceRulePersonBean bean : list) {
                    personIds.add(bean.getPersonId());
                }
            }
            List<Person> personlist = new ArrayList<Person>();
            if (personIds.size() > 0) {
                // The lookup runs only when there are ids; otherwise the empty list created above
                // is passed on.
                personlist = userManageService.queryPersonByPersonIds(personIds);
            }
            request.setAttribute("personList", personlist);
            // The forwarded request produces the response, so no view name is returned afterwards.
            request.getRequestDispatcher("/bims/GroupManageControler/toGroupMember.do").forward(request, response);
            return null;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        // Reached only when loading or forwarding throws; the rule setup index view is shown
        // instead.
        return "attendance/attendanceSet/default/index";
    }


    /**
     * Returns the view for adding a time period; no model data is prepared here.
     */
    @RequestMapping("/attendance/attendanceSet/toAddAttendanceTimeForm.do")
    public String toAddAttendanceTimeForm(ModelMap map, String startTime, String endTime) {
        String sendUrl = "error/error";
        try {
            sendUrl = "attendance/attendanceSet/default/toAddAttendanceTimeForm";

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            map.put("errMsg", MessageManager.getProMessage(resourceBundleMessageSource, "common.error.exception"));
        }
        return sendUrl;
    }

    /**
     * Lists a rule's time periods for the grid. A blank rule id, or a rule with no periods, yields
     * one default row, so a new rule's form starts with a period to edit.
     */
    @RequestMapping("/attendance/attendanceSet/queryAttendanceTimeList.do")
    public void queryAttendanceTimeList(HttpServletRequest request, HttpServletResponse response, ModelMap map,
                                        String ruleId) {
        Map<String, Object> mapBean = new HashMap<String, Object>(8);
        try {
            List<AttendanceRulePeriod> list = new ArrayList<AttendanceRulePeriod>();
            if (StringUtils.isNotBlank(ruleId)) {
                list = attendanceService.queryAttendanceTimeList(ruleId);
            }
            if (null == list || list.size() == 0) {
                list = new ArrayList<AttendanceRulePeriod>();
                AttendanceRulePeriod period = new AttendanceRulePeriod();
                // Default row with the fixed id "11": working hours 09:00 to 17:30, with clock
                // limits from 00:00 to 23:59.
                period.setRulePeriodId("11");
                period.setOnLimitTime("00:00");
                period.setStartTime("09:00");
                period.setEndTime("17:30");
                period.setOffLimitTime("23:59");
                list.add(period);
            }
            if (list.size() > 0) {
                for (AttendanceRulePeriod attendanceRulePeriod : list) {
                    // Each of the four times keeps only its first two colon-separated parts, so
                    // "09:00:00" becomes "09:00". A non-blank value with no colon throws inside
                    // the try, and the client then receives {}.
                    String onLimitTime = attendanceRulePeriod.getOnLimitTime();
                    if (StringUtils.isNotBlank(onLimitTime)) {
                        String[] aryLimitTime = onLimitTime.split(":");
                        attendanceRulePeriod.setOnLimitTime(aryLimitTime[0] + ":" + aryLimitTime[1]);
                    }
                    String offLimitTime = attendanceRulePeriod.getOffLimitTime();
                    if (StringUtils.isNotBlank(offLimitTime)) {
                        String[] aryOffLimitTime = offLimitTime.split(":");
                        attendanceRulePeriod.setOffLimitTime(aryOffLimitTime[0] + ":" + aryOffLimitTime[1]);
                    }
                    String startTime = attendanceRulePeriod.getStartTime();
                    if (StringUtils.isNotBlank(startTime)) {
                        String[] aryStartTime = startTime.split(":");
                        attendanceRulePeriod.setStartTime(aryStartTime[0] + ":" + aryStartTime[1]);
                    }
                    String endTime = attendanceRulePeriod.getEndTime();
                    if (StringUtils.isNotBlank(endTime)) {
                        String[] aryEndTime = endTime.split(":");
                        attendanceRulePeriod.setEndTime(aryEndTime[0] + ":" + aryEndTime[1]);
                    }
                }
            }
            // Total is simply the list size; this grid is not paged.
            mapBean.put("total", list.size());
            mapBean.put("rows", list);
        } catch (Exception e) {
            log.error("获取考勤时段列表出现异常", e);
        }
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }


    /**
     * Prepares the site form with a link to the map page, exposed as mapUrl.
     */
    @RequestMapping("/attendance/attendanceSet/toAddAttendanceSiteForm.do")
    public String toAddAttendanceSiteForm(ModelMap map, String startTime, String endTime) {
        String sendUrl = "error/error";
        try {
            Department dept = person.getDepartment();
            String parentId = dept.getParentID();
            // The map search address is the parent department's name when a parent id is set,
            // otherwise the department's own name; it is URL-encoded as UTF-8 into the address
            // query parameter.
            String address = null != parentId ? dept.getParentDep().getName() : dept.getName();
            String url = "/pams/view/attendance/attendanceSet/default/map.html?address=" + URLEncoder.encode(address, "utf-8");
            log.debug(url);
            map.put("mapUrl", url);
            sendUrl = "attendance/attendanceSet/default/toAddAttendanceSiteForm";

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            map.put("errMsg", MessageManager.getProMessage(resourceBundleMessageSource, "common.error.exception"));
        }
        return sendUrl;
    }

    /**
     * Lists a rule's attendance sites; as with time periods, an empty result is replaced by one
     * editable default row.
     */
    @RequestMapping("/attendance/attendanceSet/queryAttendanceSiteList.do")
    public void queryAttendanceSiteList(HttpServletRequest request, HttpServletResponse response, ModelMap map,
                                        String ruleId) {
        Map<String, Object> mapBean = new HashMap<>(10);
        try {
            List<AttendanceRuleAddress> list = new ArrayList<AttendanceRuleAddress>();
            if (StringUtils.isNotBlank(ruleId)) {
                list = attendanceService.queryAttendanceSiteList(ruleId);
            }
            if (null == list || list.size() == 0) {
                list = new ArrayList<AttendanceRuleAddress>();
                AttendanceRuleAddress address = new AttendanceRuleAddress();
                // Default site row: fixed id "i", effective distance 500, and blank longitude and
                // dimension until the user picks a point.
                address.setRuleAddressId("i");
                address.setEffectiveDistance(500);
                address.setLongitude("");
                address.setDimension("");
                list.add(address);
            }


            mapBean.put("total", list.size());
            mapBean.put("rows", list);
            // Logs the full JSON at debug level before writing the same string to the response.
            log.debug(Util.toJsonStr(mapBean));
        } catch (Exception e) {
            log.error("获取考勤地点列表出现异常", e);
        }
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }


    /**
     * Returns the view for adding a Wi-Fi entry; no model data is prepared here.
     */
    @RequestMapping("/attendance/attendanceSet/toAddAttendanceWifiForm.do")
    public String toAddAttendanceWifiForm(ModelMap map, String wifiName, String wifiMac) {
        String sendUrl = "error/error";
        try {
            sendUrl = "attendance/attendanceSet/default/toAddAttendanceWifiForm";
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            map.put("errMsg", MessageManager.getProMessage(resourceBundleMessageSource, "common.error.exception"));
        }
        return sendUrl;
    }

    /**
     * Lists a rule's Wi-Fi entries; an empty result becomes one row that has only the id "i" set,
     * so the grid shows a blank entry to fill in.
     */
    @RequestMapping("/attendance/attendanceSet/queryAttendanceWifiList.do")
    public void queryAttendanceWifiList(HttpServletRequest request, HttpServletResponse response, ModelMap map,
                                        String ruleId) {
        Map<String, Object> mapBean = new HashMap<>(10);
        try {
            List<AttendanceRuleWifi> list = new ArrayList<AttendanceRuleWifi>();
            if (StringUtils.isNotBlank(ruleId)) {
                list = attendanceService.queryAttendanceWifiList(ruleId);
            }
            if (null == list || list.size() == 0) {
                list = new ArrayList<AttendanceRuleWifi>();
                AttendanceRuleWifi wifi = new AttendanceRuleWifi();
                wifi.setRuleWifiId("i");
                list.add(wifi);
            }
            mapBean.put("total", list.size());
            mapBean.put("rows", list);
        } catch (Exception e) {
            log.error("获取考勤Wifi列表出现异常", e);
        }
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }


    /**
     * Saves a rule together with its sub-settings from the submitted bean, stamped with the
     * session person as rule admin, and replies with a ReturnResult.
     */
    @RequestMapping("/attendance/attendanceSet/saveOrUpdateAttendanceSet.do")
    public void saveOrUpdateAttendanceSet(ModelMap map, HttpServletRequest request, HttpServletResponse response, AttendanceSetBean attendanceSetBean) {
        ReturnResult rtnResult = new ReturnResult();
        try {
            // Admin id, department and admin name always come from the session person and override
            // request values; the department follows the same parent-first rule as the list query.
            attendanceSetBean.setPersonId(person.getId());
            Department dept = person.getDepartment();
            String deptId = dept.getId();
            String parentId = dept.getParentID();
            attendanceSetBean.setDeptId(null != parentId ? parentId : deptId);
            attendanceSetBean.setRuleAdminName(person.getName());
            attendanceService.saveOrUpdateAttendanceSet(attendanceSetBean);
            rtnResult.setRtnCode("0");
            // The add-or-update message is chosen after the save returns, from the attendanceId
            // the bean holds at that point.
            if (StringUtils.isBlank(attendanceSetBean.getAttendanceId())) {
                rtnResult.setRtnMsg("添加成功");
            } else {
                rtnResult.setRtnMsg("更新成功");
            }
        } catch (ServiceException e) {
            log.error("保存或更新考勤设置异常", e);
            rtnResult.setRtnCode("1");
            rtnResult.setRtnMsg(e.getMessage());
        } catch (Exception e) {
            log.error("保存或更新考勤设置异常", e);
            rtnResult.setRtnCode("1");
            rtnResult.setRtnMsg(MessageManager.getProMessage(resourceBundleMessageSource, "common.message.operate.fail"));
        }
        Util.writeUtf8Text(response, Util.toJsonStr(rtnResult));
    }

    /**
     * 删除考勤设置
     *
     * @param map
     */
    @RequestMapping("/attendance/attendanceSet/deleteAttendanceRule.do")
    public void deleteAttendanceRule(ModelMap map, HttpServletRequest request, HttpServletResponse response, AttendanceRuleBean attendanceRuleBean) {
        // Deletes using whatever rule fields the request bound into the bean. rtnCode "0" means
        // deleted; any exception gives "1" with the generic failure text.
        ReturnResult rtnResult = new ReturnResult();
        try {
            attendanceService.deleteAttendanceRule(attendanceRuleBean);
            rtnResult.setRtnCode("0");
            rtnResult.setRtnMsg("删除成功");
        } catch (Exception e) {
            log.error("删除考勤设置异常", e);
            rtnResult.setRtnCode("1");
            rtnResult.setRtnMsg(MessageManager.getProMessage(resourceBundleMessageSource, "common.message.operate.fail"));
        }
        Util.writeUtf8Text(response, Util.toJsonStr(rtnResult));
    }

    /**
     * Saves which people a rule applies to, recording the session person's name as rule admin.
     */
    @RequestMapping("/attendance/attendanceSet/updateAttendanceRulePerson.do")
    public void updateAttendanceRulePerson(ModelMap map, HttpServletRequest request, HttpServletResponse response, AttendanceRulePersonBean attendanceRulePersonBean) {
        ReturnResult rtnResult = new ReturnResult();
        try {
            attendanceRulePersonBean.setRuleAdminName(person.getName());
            attendanceService.updateAttendanceRulePerson(attendanceRulePersonBean);
            rtnResult.setRtnCode("0");
            // On success rtnMsg is the literal "0", which is how the client tells success apart
            // from the ServiceException case below, where rtnCode is also "0".
            rtnResult.setRtnMsg("0");
        } catch (ServiceException e) {
            // A ServiceException here is not reported as a failure: rtnCode stays "0" and rtnMsg
            // carries the exception text, which the log lines describe as a person having several
            // rules and needing to resubmit.
            log.error("一个人有多个考勤规则, 需要再次提交", e);
            rtnResult.setRtnCode("0");
            log.debug("一个人有多个考勤规则, 需要再次提交: [{}]", e.getMessage());
            rtnResult.setRtnMsg(e.getMessage());
        } catch (Exception e) {
            // Every other exception is a real failure, with rtnCode "1" and the generic message.
            log.error("保存考勤规则与人员关系异常", e);
            rtnResult.setRtnCode("1");
            rtnResult.setRtnMsg(MessageManager.getProMessage(resourceBundleMessageSource, "common.message.operate.fail"));
        }
        Util.writeUtf8Text(response, Util.toJsonStr(rtnResult));
    }

    /**
     * ***************************考勤统计***********************************
     **/

    @RequestMapping("/attendance/attendanceStatistics/index.do")
    public String index2(HttpServletRequest request, HttpServletResponse response, ModelMap map, PageParam page) {
        String sendUrl = "error/error";
        try {
            setMenuInfo(request, page.getMenuId(), page.getParentId());
            sendUrl = super.menuLinkPage;
            // The default statistics range runs from the first day of the current month to today,
            // both as yyyy-MM-dd. Adding zero months leaves the month unchanged before the day is
            // set to 1.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, 0);
            c.set(Calendar.DAY_OF_MONTH, 1);
            String fromDate = Util.getDate("yyyy-MM-dd", c.getTime());
            String toDate = Util.getDate("yyyy-MM-dd", new Date());
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            map.put("errMsg", MessageManager.getProMessage(resourceBundleMessageSource, "common.error.exception"));
        }
        return sendUrl;
    }

    /**
     * 获取缺卡考勤时间列表
     *
     * @param response
     */
    @RequestMapping("/attendance/attendanceStatistics/queryAttendanceSumaryDailyList.do")
    public void queryAttendanceSumaryDailyList(HttpServletResponse response, String status, String startDate, String endDate, String personId) {
        // Returns one person's daily summary rows for a date range. Without a status parameter
        // nothing is queried, and the response has total 0 and no rows.
        Map<String, Object> mapBean = new HashMap<>(8);
        try {
            List<AttendanceSumaryDailyBean> list = new ArrayList<AttendanceSumaryDailyBean>();
            if (StringUtils.isNotBlank(status)) {
                AttendanceSumaryDailyBean attendanceSumaryDailyBean = new AttendanceSumaryDailyBean();
                // The query bean is built with absentDay set to 1.0 along with the range and
                // person id, and all matches are fetched in a single page of Integer.MAX_VALUE
                // rows.
                attendanceSumaryDailyBean.setAbsentDay(1.0f);
                attendanceSumaryDailyBean.setStartTime(startDate);
                attendanceSumaryDailyBean.setEndTime(endDate);
                attendanceSumaryDailyBean.setPersonId(personId);
                list = attendanceService.queryAttendanceSumaryDailyList(attendanceSumaryDailyBean, new Page(1, Integer.MAX_VALUE));
            }

            mapBean.put("total", list.size());
            mapBean.put("rows", list);
            log.debug(Util.toJsonStr(mapBean));
        } catch (Exception e) {
            log.error("获取考勤地点列表出现异常", e);
        }
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }


    /**
     * Summary grid for the selected people. A rejected date range returns an empty result before
     * any query runs; otherwise every summary is fetched and paged here in memory.
     */
    @RequestMapping("/attendance/attendanceStatistics/queryAttendanceTotalList.do")
    public void queryAttendanceTotalList(HttpServletResponse response, AttendanceSumaryDailyBean attendanceSumaryDailyBean, String ids) {
        //日期判断
        if (validateArgs(attendanceSumaryDailyBean.getStartTime(), attendanceSumaryDailyBean.getEndTime())) {
            returnEmptyBean(response);
            return;
        }
        Map<String, Object> mapBean = new HashMap<>(10);
        try {
            int pageNum;
            // Fallback paging here is page 1 with 10 rows, applied to both values if either fails
            // to parse.
            int rows;
            try {
                pageNum = Integer.parseInt(attendanceSumaryDailyBean.getPage());
                rows = Integer.parseInt(attendanceSumaryDailyBean.getRows());
            } catch (Exception e) {
                pageNum = 1;
                rows = 10;
            }
            // 汇总在本地分页（含补上的无考勤数据人员），向考勤服务器取全部
            Page page = new Page(1, Integer.MAX_VALUE);
            Department dept = person.getDepartment();
            String deptId = dept.getId();
            String parentId = dept.getParentID();
            attendanceSumaryDailyBean.setDeptId(null != parentId ? parentId : deptId);
            List<AttendanceSumaryBean> totalListResult = new ArrayList<AttendanceSumaryBean>();
            // ids is a comma-separated list of person ids; if it is blank, the result is total 0
            // with no rows.
            if (StringUtils.isNotBlank(ids)) {
                String[] aryId = ids.split(",");
                if (aryId.length > 0) {
                    // Copied into an ArrayList because Arrays.asList gives a fixed-size list, and
                    // ids are removed from this list below.
                    List<String> personIds = new ArrayList<String>(Arrays.asList(aryId));
                    attendanceSumaryDailyBean.setPersonIds(personIds);
                    List<AttendanceSumaryDailyPageBean> totalList = attendanceService.queryAttendanceSumaryTotalPageList(attendanceSumaryDailyBean, page);
                    if (null != totalList) {
                        for (AttendanceSumaryDailyPageBean pageBean : totalList) {
                            String key = pageBean.getPersonId();
                            // Crosses off everyone who has a summary row. List.remove removes only
                            // the first match, so an id sent twice is still left once and gets an
                            // extra blank row.
                            personIds.remove(key);
                        }
                        if (personIds.size() > 0) {
                            // Appends a flag "0" row for each remaining id that the user service
                            // can resolve.
                            addNoAttendancePerson(totalList, personIds);
                        }
                        for (AttendanceSumaryDailyPageBean sumary : totalList) {
                            String day = "";
                            // Worked days are left blank for flag "0" rows; see computeWorkDays.
                            day = computeWorkDays(sumary, day);
                            AttendanceSumaryBean summaryBean = new AttendanceSumaryBean(sumary.getPersonId(), sumary.getCode(), sumary.getName(), sumary.getDeptName(), day, sumary.getBeLateNum() + "",
                                    sumary.getLeaveEarlyNum() + "", sumary.getAbsentDay() + "", sumary.getAbsentNum() + "", sumary.getFlag(), sumary.getLeaveDay() + "", sumary.getEvectionDay() + "", sumary.getWeekendDay());
                            totalListResult.add(summaryBean);
                        }

                    }
                }
            }
            // In-memory paging. With total 25 and rows 10, page 2 gives indexes 10 to 20 and page
            // 3 gives 20 to 25. Page 4 gives 30 and 25, and page 0 gives 0 and 0, and neither
            // passes fromIndex < toIndex, so those pages are empty while total stays 25.
            int total = totalListResult.size();
            List<AttendanceSumaryBean> pageTotalList = new ArrayList<>();
            if (total > 0) {
                int fromIndex = Math.max(0, (pageNum - 1) * rows);
                int toIndex = pageNum * rows > total ? total : pageNum * rows;
                if (fromIndex < toIndex) {
                    pageTotalList = totalListResult.subList(fromIndex, toIndex);
                }

            }

            mapBean.put("total", total);
            mapBean.put("rows", pageTotalList);
        } catch (Exception e) {
            log.error("获取考勤汇总统计列表出现异常", e);
        }
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }

    /**
     * 日期判断
     *
     * @param startTime
     * @param endTime
     * @return
     */
    private boolean validateArgs(String startTime, String endTime) {
        // Returns true to reject a query, and callers then send an empty result. A blank start or
        // end date is always rejected.
        if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
            return true;
        }
        // Rejects when DateUtil.getTwoDayInterval(end, start) is more than 31, or when its
        // interval from DateUtil.getStrDate("365") to the start date is positive; both results
        // depend on DateUtil's conventions.
        Integer twoDayInterval = DateUtil.getTwoDayInterval(endTime, startTime);
        int queryMaxInterval = 31;
        int oneYear = 365;
        String oneYearAgoDate = DateUtil.getStrDate(oneYear + "");
        Integer dayIntervalYear = DateUtil.getTwoDayInterval(oneYearAgoDate, startTime);
        return twoDayInterval > queryMaxInterval || dayIntervalYear > 0;
    }


    /**
     * Adds a placeholder summary row for each id in noAttendancePerson that the user service
     * returns, so selected people with no attendance data still appear in grids and exports.
     */
    private void addNoAttendancePerson(List<AttendanceSumaryDailyPageBean> totalList, List<String> noAttendancePerson) {
        List<Person> personIds = userManageService.queryPersonByPersonIds(noAttendancePerson);
        if (null != personIds && personIds.size() > 0) {
            // The loop variable shadows the inherited session person field inside this method.
            for (Person person : personIds) {
                AttendanceSumaryDailyPageBean pageBean = new AttendanceSumaryDailyPageBean();
                // Null entries from the lookup are skipped, and so are ids the service does not
                // return at all.
                if (null == person) {
                    continue;
                }
                pageBean.setPersonId(person.getId());
                // Flag "0" and a blank actualDay make computeWorkDays return an empty string for
                // these rows, so no worked days are shown.
                pageBean.setFlag("0");
                pageBean.setActualDay("");
                pageBean.setName(person.getName());
                pageBean.setCode(person.getCode());
                pageBean.setDeptName(person.getDepartment().getName());
                totalList.add(pageBean);
            }
        }
    }

    /**
     * 获取明细分页集合
     *
     * @param response
     * @param detailDailyBean
     */
    @RequestMapping("/attendance/attendanceStatistics/queryAttendanceDetailPageList.do")
    public void queryAttendanceDetailPageList(HttpServletResponse response, AttendanceDetailDailyBean detailDailyBean, String ids) {
        //日期判断
        if (validateArgs(detailDailyBean.getStartTime(), detailDailyBean.getEndTime())) {
            returnEmptyBean(response);
            return;
        }
        // Daily detail grid for the selected people. It uses server-side paging through the Page
        // object, unlike the summary grid, and the fallback is page 1 with 100 rows.
        Map<String, Object> mapBean = new HashMap<String, Object>(10);
        try {
            int pageNum;
            int rows;
            try {
                pageNum = Integer.parseInt(detailDailyBean.getPage());
                rows = Integer.parseInt(detailDailyBean.getRows());
            } catch (Exception e) {
                pageNum = 1;
                rows = 100;
            }
            Page page = new Page(pageNum, rows);
            Department dept = person.getDepartment();
            String deptId = dept.getId();
            String parentId = dept.getParentID();
            // Same department scoping as the other statistics queries: parent department id first,
            // else the person's own department id.
            detailDailyBean.setDeptId(null != parentId ? parentId : deptId);
            List<AttendanceDetailBean> result = new ArrayList<AttendanceDetailBean>();
            if (StringUtils.isNotBlank(ids)) {
                String[] aryId = ids.split(",");
                if (aryId.length > 0) {
                    detailDailyBean.setPersonIds(Arrays.asList(aryId));
                    List<AttendanceDetailDailyPageBean> detailList = attendanceService.queryAttendanceDetailPageList(detailDailyBean, page);
                    // Converts each service row into the display form: HH:mm times, a joined
                    // schedule string, leave and evection days, and weekend statuses.
                    result = getPageDetailList(detailList);
                }
            }
            // Total comes from the Page after the service call, not from the size of the converted
            // list.
            mapBean.put("total", page.getTotal());
            mapBean.put("rows", result);
        } catch (Exception e) {
            log.error("获取考勤明细列表出现异常", e);
        }
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }

    /**
     * 获取出差打卡记录分页集合
     *
     * @param response
     * @param detailDailyBean
     */
    @RequestMapping("/attendance/attendanceStatistics/queryAttendanceClockInRecordPageList.do")
    public void queryAttendanceClockInRecordPageList(HttpServletResponse response, AttendanceDetailDailyBean detailDailyBean, String ids) {
        //日期判断
        if (validateArgs(detailDailyBean.getStartTime(), detailDailyBean.getEndTime())) {
            returnEmptyBean(response);
            return;
        }
        // Evection clock-in records for the selected people. Paging and scoping match the detail
        // grid, but the service rows are returned as they are, without conversion.
        Map<String, Object> mapBean = new HashMap<String, Object>(10);
        try {
            int pageNum;
            int rows;
            try {
                pageNum = Integer.parseInt(detailDailyBean.getPage());
                rows = Integer.parseInt(detailDailyBean.getRows());
            } catch (Exception e) {
                pageNum = 1;
                rows = 100;
            }
            Page page = new Page(pageNum, rows);
            Department dept = person.getDepartment();
            String deptId = dept.getId();
            String parentId = dept.getParentID();
            detailDailyBean.setDeptId(null != parentId ? parentId : deptId);
            List<ClockInRecordStatisticsPageBean> detailList = new ArrayList<ClockInRecordStatisticsPageBean>();
            if (StringUtils.isNotBlank(ids)) {
                String[] aryId = ids.split(",");
                if (aryId.length > 0) {
                    detailDailyBean.setPersonIds(Arrays.asList(aryId));
                    detailList = attendanceService.queryAttendanceClockInRecordPageList(detailDailyBean, page);
                }
            }
            mapBean.put("total", page.getTotal());
            mapBean.put("rows", detailList);
        } catch (Exception e) {
            log.error("获取出差打卡记录出现异常", e);
        }
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }

    /**
     * Chooses the detail dialog: status "0" opens toAttendanceStatisticsDetailForm, and any other
     * value opens the Form2 view. The query values are copied into the model for that view.
     */
    @RequestMapping("/attendance/attendanceStatistics/toAttendanceStatisticsDetailForm2.do")
    public String toAttendanceStatisticsDetailForm(HttpServletRequest request, HttpServletResponse response, ModelMap map, String status, String personId, AttendanceSumaryDailyBean attendanceSumaryDailyBean) {
        String sendUrl = "error/error";
        try {
            map.put("startTime", attendanceSumaryDailyBean.getStartTime());
            map.put("endTime", attendanceSumaryDailyBean.getEndTime());
            map.put("status", attendanceSumaryDailyBean.getStatus());
            map.put("personId", attendanceSumaryDailyBean.getPersonId());
            sendUrl = "attendance/attendanceStatistics/default/toAttendanceStatisticsDetailForm2";
            if ("0".equals(status)) {
                sendUrl = "attendance/attendanceStatistics/default/toAttendanceStatisticsDetailForm";
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            map.put("errMsg", MessageManager.getProMessage(resourceBundleMessageSource, "common.error.exception"));
        }
        return sendUrl;
    }

    /**
     * Lists clock records for the error-data grid. Department scoping is not applied here, and a
     * null list from the service becomes an empty one.
     */
    @RequestMapping("/attendance/attendanceStatistics/queryAttendanceErrorDataList.do")
    public void queryAttendanceErrorDataList(HttpServletRequest request, HttpServletResponse response, ModelMap map, AttendanceClockBean attendanceClockBean) {
        Map<String, Object> mapBean = new HashMap<>(10);
        try {
            // If page or rows does not parse, rows becomes Integer.MAX_VALUE, so one page holds
            // every match.
            int pageNum = 1;
            int rows;
            try {
                pageNum = Integer.parseInt(attendanceClockBean.getPage());
                rows = Integer.parseInt(attendanceClockBean.getRows());
            } catch (Exception e) {
                pageNum = 1;
                rows = Integer.MAX_VALUE;
            }
            Page page = new Page(pageNum, rows);
            List<AttendanceClockBean> list = attendanceService.queryAttendanceErrorDataList(attendanceClockBean, page);
            if (null == list) {
                list = new ArrayList<AttendanceClockBean>();
            }
            mapBean.put("total", page.getTotal());
            mapBean.put("rows", list);
        } catch (Exception e) {
            log.error("获取考勤统计异常明细列表出现异常", e);
        }
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }

    /**
     * Updates a clock record from the submitted bean and replies with a ReturnResult.
     */
    @RequestMapping("/attendance/attendanceStatistics/updateAttendanceClock.do")
    public void updateAttendanceClock(ModelMap map, HttpServletRequest request, HttpServletResponse response, AttendanceClockBean attendanceClockBean) {
        ReturnResult rtnResult = new ReturnResult();
        try {
            // The status is always forced to "1" before the update, whatever the client sent; the
            // export labels "1" as normal.
            attendanceClockBean.setStatus("1");
            attendanceService.updateAttendanceClock(attendanceClockBean);

            rtnResult.setRtnCode("0");
            rtnResult.setRtnMsg("修改打卡状态成功");
        } catch (Exception e) {
            log.error("修改打卡状态异常", e);
            rtnResult.setRtnCode("1");
            rtnResult.setRtnMsg(MessageManager.getProMessage(resourceBundleMessageSource, "common.message.operate.fail"));
        }
        Util.writeUtf8Text(response, Util.toJsonStr(rtnResult));
    }


    /**
     * 导出Excel
     *
     * @param response
     * @param ids
     * @param startDate
     * @param endDate
     */
    @RequestMapping("/attendance/attendanceStatistics/exportExcel.do")
    public void exportExcel(HttpServletRequest request, HttpServletResponse response, String ids, String startDate, String endDate) {
        // Streams a three-sheet .xls workbook (summary, daily detail, calendar table) as a file
        // download for the selected people and date range.
        HSSFWorkbook wb = new HSSFWorkbook();

        // Styles are created once and shared by all cells, because each createCellStyle call adds
        // a new entry to the workbook's style table.
        CellStyle titleCellStyle = createTitleCellStyle(wb);
        CellStyle headCellStyle = createHeadCellStyle(wb);
        CellStyle normalCellStyle = createNormalCellStyle(wb);
        CellStyle cellStyle0 = createCellStyleByStatus(wb, "0");
        CellStyle cellStyle1 = createCellStyleByStatus(wb, "1");
        CellStyle cellStyle2 = createCellStyleByStatus(wb, "2");
        CellStyle cellStyle3 = createCellStyleByStatus(wb, "3");
        CellStyle cellStyle4 = createCellStyleByStatus(wb, "4");
        CellStyle cellStyle5 = createCellStyleByStatus(wb, "5");
        CellStyle cellStyle6 = createCellStyleByStatus(wb, "6");

        // Range suffix for sheet and file names: yyyy-MM-dd dates become (yyyy.MM.dd-yyyy.MM.dd).
        String sj = "(" + startDate.replaceAll("-", ".") + "-" + endDate.replaceAll("-", ".") + ")";

        List<AttendanceSumaryDailyPageBean> totalList = new ArrayList<AttendanceSumaryDailyPageBean>();
        List<AttendanceDetailDailyPageBean> dailyList = null;
        // Every person with a department is loaded once. The service export queries receive this
        // list, and the calendar sheet looks up code and name in it.
        List<PersonDepBean> personList = userManageService.queryAllPersonInfo();
        if (StringUtils.isNotBlank(ids)) {
            String[] aryId = ids.split(",");
            List<String> personIds = new ArrayList<String>(Arrays.asList(aryId));
            // Two copies of the ids: personIds loses the ids that have summaries, while the detail
            // query below still needs the full selection.
            List<String> personIdsDetail = new ArrayList<String>(Arrays.asList(aryId));
            Department dept = person.getDepartment();
            String deptId = dept.getId();
            String parentId = dept.getParentID();
            String depId = null != parentId ? parentId : deptId;
            AttendanceSumaryDailyBean attendanceSumaryDailyBean = new AttendanceSumaryDailyBean();
            attendanceSumaryDailyBean.setStartTime(startDate);
            attendanceSumaryDailyBean.setEndTime(endDate);
            attendanceSumaryDailyBean.setPersonIds(personIds);
            attendanceSumaryDailyBean.setDeptId(depId);
            // Summary rows are fetched in one unbounded page; the rows added for people without
            // data follow the same rules as in queryAttendanceTotalList.
            totalList = attendanceService.queryAttendanceSumaryTotalPageListExportOnly(attendanceSumaryDailyBean, new Page(1, Integer.MAX_VALUE), personList);
            // Placeholder rows are added only when the summary query returned some rows; if it
            // returned none, people without data are left out of the summary sheet.
            if (null != totalList && totalList.size() > 0) {
                for (AttendanceSumaryDailyPageBean pageBean : totalList) {
                    String key = pageBean.getPersonId();
                    personIds.remove(key);
                }
                if (personIds.size() > 0) {
                    addNoAttendancePerson(totalList, personIds);
                }
            }
            AttendanceDetailDailyBean attendanceDetailDailyBean = new AttendanceDetailDailyBean();
            attendanceDetailDailyBean.setStartTime(startDate);
            attendanceDetailDailyBean.setEndTime(endDate);
            attendanceDetailDailyBean.setPersonIds(personIdsDetail);
            attendanceDetailDailyBean.setDeptId(depId);
            // dailyList stays null when ids is blank; the later steps handle that and produce
            // sheets with headers only.
            dailyList = attendanceService.queryAttendanceDetailPageListExportOnly(attendanceDetailDailyBean, new Page(1, Integer.MAX_VALUE), personList);
        }

        assert totalList != null;
        // The summary sheet is created first, so it is the first tab of the workbook.
        generateAttendanceSummary(wb, titleCellStyle, headCellStyle, normalCellStyle, sj, totalList);

        // 17 headers; aryData below must keep the same order and length, because columns are
        // filled by index.
        String[] aryDetailTitle = {"工号", "姓名", "部门", "日期", "考勤时间", "请假", "出差", "打卡时间1", "状态1", "考勤备注1", "打卡时间2", "状态2", "考勤备注2", "打卡时间3", "状态3", "打卡时间4", "状态4"};
        String sheetName = "考勤明细表" + sj;
        HSSFSheet sheet = wb.createSheet(sheetName);
        // Freezes the top two rows, the merged title and the header row, so they stay visible
        // while scrolling.
        sheet.createFreezePane(0, 2);
        int rowIndex = 0;
        int columnIndex = 0;
        HSSFRow row = sheet.createRow(rowIndex);
        rowIndex++;
        // The title cell is merged across every header column in row 0.
        CellRangeAddress cra = new CellRangeAddress(0, 0, 0, aryDetailTitle.length - 1);
        sheet.addMergedRegion(cra);
        row.setHeightInPoints(31);
        HSSFCell cell = row.createCell(columnIndex);
        cell.setCellValue(sheetName);
        cell.setCellStyle(titleCellStyle);
        row = sheet.createRow(rowIndex);
        rowIndex++;
        setCell(headCellStyle, aryDetailTitle, columnIndex, row);
        // This conversion also rewrites the dailyList beans in place: clock times are cleared for
        // status "0", and weekend statuses become "-1" or blank. The calendar sheet below reads
        // those rewritten values.
        List<AttendanceDetailBean> detailList = getPageDetailList(dailyList);
        for (int k = 0; null != detailList && k < detailList.size(); k++) {
            columnIndex = 0;
            AttendanceDetailBean detail = detailList.get(k);
            row = sheet.createRow(rowIndex);
            rowIndex++;
            Object[] aryData = {detail.getCode(), detail.getName(), detail.getDeptName(), detail.getDailyDate(), detail.getTime(),
                    detail.getLeaveDay(), detail.getEvectionDay(), detail.getClockInTime1(), detail.getClockInStatus1(),
                    detail.getClockInNote1(), detail.getClockOutTime1(), detail.getClockOutStatus1(), detail.getClockOutNote1(),
                    detail.getClockInTime2(), detail.getClockInStatus2(), detail.getClockOutTime2(), detail.getClockOutStatus2()};

            for (int j = 0; j < aryDetailTitle.length; j++) {
                // Null values become empty cells; for columns 8 and 11, getAttendanceTypeName then
                // swaps the status code for its label and colored style.
                String value = null == aryData[j] ? "" : aryData[j].toString();
                cell = row.createCell(columnIndex);
                value = getAttendanceTypeName(normalCellStyle, cellStyle0, cellStyle1, cellStyle2, cellStyle3, cellStyle4, cellStyle5, cellStyle6, cell, j, value);
                cell.setCellValue(value);
                columnIndex++;
            }
            // Widths are in units of 1/256 of a character, so 3840 is 15 characters, 3072 is 12,
            // 4608 is 18 and 7680 is 30. They are set on every row, and the last call wins.
            sheet.setColumnWidth(0, 3840);
            sheet.setColumnWidth(1, 3072);
            sheet.setColumnWidth(2, 3840);
            sheet.setColumnWidth(3, 3840);
            sheet.setColumnWidth(4, 7680);
            sheet.setColumnWidth(5, 4608);
            sheet.setColumnWidth(7, 4608);
            sheet.setColumnWidth(9, 4608);
        }


        List<String> listDate = new ArrayList<>();
        Map<String, String> mapWeek = new HashMap<>(100);
        // 起止日期之间的每一天（可跨月、跨年）
        Calendar cal = Calendar.getInstance();
        // Walks each day from start to end inclusive; Calendar.add carries across month and year
        // boundaries. Each day's key is formatted exactly like the keys getPersonData compares
        // with.
        cal.setTime(Util.parseDate(startDate));
        Date lastDay = Util.parseDate(endDate);
        while (!cal.getTime().after(lastDay)) {
            String rq = Util.getDate("yyyy-MM-dd", cal.getTime());
            mapWeek.put(rq, getWeekOfDate(rq));
            listDate.add(rq);
            cal.add(Calendar.DATE, 1);
        }

        List<String> listTitle = new ArrayList<String>();
        listTitle.add("工号");
        listTitle.add("姓名");

        // The \n puts the unit on a second line; the header style wraps text, so the break shows.
        listTitle.add("应到\n(天)");
        listTitle.add("实到\n(天)");
        listTitle.add("旷工\n(天)");
        listTitle.add("迟到\n(分钟)");
        listTitle.add("请假\n(天)");
        listTitle.add("出差\n(天)");
        if (listDate.size() > 0) {
            for (String rq : listDate) {
                String[] split = rq.split("-");
                // Each date column header is the month without its leading zero, a dot, the
                // two-digit day, a line break and the weekday. A month part "03" with a day part
                // "05" becomes 3.05, then the weekday character.
                listTitle.add(Integer.parseInt(split[1]) + "." + split[2] + "\n" + mapWeek.get(rq));
            }
        }

        int size = null != dailyList ? dailyList.size() : 0;
        // Groups daily rows by person; listP keeps people in the order of their first row, because
        // the HashMap itself has no order.
        Map<String, List<AttendanceDetailDailyPageBean>> map = new HashMap<>(size);
        List<String> listP = new ArrayList<>();
        if (null != dailyList && dailyList.size() > 0) {
            List<AttendanceDetailDailyPageBean> list;
            for (AttendanceDetailDailyPageBean bean : dailyList) {
                String personId = bean.getPersonId();
                if (map.containsKey(personId)) {
                    list = map.get(personId);
                } else {
                    list = new ArrayList<>();
                    listP.add(personId);
                }
                list.add(bean);
                map.put(personId, list);
            }
        }

        /**
         * 组装考勤表
         * */
        List<Map<String, Object>> dataList = new ArrayList<>();
        if (listP.size() > 0) {
            for (String personId : listP) {
                List<AttendanceDetailDailyPageBean> list = map.get(personId);
                PersonDepBean person = null;
                // Linear lookup in the full person list. A person missing from it is left out of
                // the calendar sheet entirely.
                for (PersonDepBean personDepBean : personList) {
                    if (personDepBean.getID().equals(personId)) {
                        person = personDepBean;
                        break;
                    }
                }
                if (null != person) {
                    Map<String, Object> map1 = new HashMap<>(64);
                    List<String> listRq = new ArrayList<>(8);

                    map1.put("code", person.getCODE());
                    map1.put("name", person.getNAME());

                    float ydDay = 0.0f;
                    float cdDay = 0.0f;
                    float leaveDay = 0.0f;
                    float evectionDay = 0.0f;
                    // Every date gets one entry in listRq, an empty string when there is no row,
                    // so the columns stay aligned with listDate.
                    if (listDate.size() > 0) {
                        for (String rq : listDate) {
                            StringBuilder tmp = new StringBuilder();
                            AttendanceDetailDailyPageBean data = getPersonData(rq, list);
                            if (null != data) {
                                // Expected days count every date that has a row for the person,
                                // whatever its status, including weekend rows.
                                ydDay += 1;
                                String clockInStatus1 = data.getClockInStatus1();
                                String clockInStatus2 = data.getClockOutStatus1();
                                if (clockInStatus1 != null) {
                                    switch (clockInStatus1) {
                                        // Late: the cell shows the HH:mm part of the clock-in, and
                                        // the late minutes against startTime1 are added to cdDay,
                                        // which holds minutes despite its name.
                                        case "2": {
                                            String time = data.getClockInTime1();
                                            String[] split = time.split(" ")[1].split(":");
                                            tmp.append(split[0]).append(":").append(split[1]);

                                            String startTime1 = data.getStartTime1();
                                            cdDay += computerTime(time, startTime1);
                                            break;
                                        }
                                        case "5": {
                                            tmp.append("假");
                                            // Leave counts as a full day only if clock-in equals
                                            // startTime1 and clock-out equals endTime1; any other
                                            // combination counts as half a day.
                                            leaveDay += data.getClockInTime1().equals(data.getStartTime1()) && data.getClockOutTime1().equals(data.getEndTime1()) ? 1.0f : 0.5f;
                                            break;
                                        }
                                        case "6":
                                            tmp.append("差");
                                            evectionDay += 1.0F;
                                            break;
                                        case "0":
                                            tmp.append("旷");
                                            break;
                                        // "-1" is set by getPageDetailList for weekend rows that
                                        // have a clock time, so the mark depends on that earlier
                                        // call.
                                        case "-1":
                                            //处理周末加班
                                            if (StringUtils.isNotEmpty(data.getClockInTime1())) {
                                                tmp.append("班");
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    // The line break separates the first status mark from the
                                    // second; a normal status "1" adds no text, so a normal day
                                    // shows as blank.
                                    tmp.append("\n");
                                }
                                // The second mark is based on clock-out status 1. Its case "2"
                                // shows the second-period clock-in time and adds its minutes late
                                // against startTime2.
                                if (clockInStatus2 != null) switch (clockInStatus2) {
                                    case "0":
                                        tmp.append("旷");
                                        break;
                                    case "2": {
                                        String time = data.getClockInTime2();
                                        String[] split = time.split(" ")[1].split(":");
                                        tmp.append(split[0]).append(":").append(split[1]);

                                        String startTime2 = data.getStartTime2();
                                        cdDay += computerTime(time, startTime2);
                                        break;
                                    }
                                    case "-1":
                                        //处理周末加班
                                        if (StringUtils.isNotEmpty(data.getClockOutTime1())) {
                                            tmp.append("班");
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            listRq.add(tmp.toString());
                        }
                    }
                    // Takes the person's summary row if one exists; otherwise an empty bean is
                    // used, and computeWorkDays then returns an empty string.
                    AttendanceSumaryDailyPageBean attendanceSumaryDailyPageBean = new AttendanceSumaryDailyPageBean();
                    for (AttendanceSumaryDailyPageBean sumary : totalList) {
                        if (personId.equals(sumary.getPersonId())) {
                            attendanceSumaryDailyPageBean = sumary;
                            break;
                        }
                    }

                    /**
                     * 实到=应到-旷工-请假
                     * */
                    String day = "";
                    day = computeWorkDays(attendanceSumaryDailyPageBean, day);

                    map1.put("ydDay", ydDay);
                    map1.put("sdDay", day);
                    // kgDay is the absent-day figure from the summary query, not counted from the
                    // daily marks as the other totals are.
                    map1.put("kgDay", attendanceSumaryDailyPageBean.getAbsentDay());
                    map1.put("cdDay", cdDay);
                    map1.put("leaveDay", leaveDay);
                    map1.put("evectionDay", evectionDay);
                    map1.put("listRq", listRq);

                    dataList.add(map1);

                }
            }

        }

        //excel第三页
        sheetName = "考勤表" + sj;
        // Third sheet: a calendar grid with one row per person, eight total columns, then one
        // column per date.
        sheet = wb.createSheet(sheetName);
        sheet.createFreezePane(0, 2);
        rowIndex = 0;
        columnIndex = 0;
        row = sheet.createRow(rowIndex);
        rowIndex++;
        cra = new CellRangeAddress(0, 0, 0, listTitle.size() - 1);
        sheet.addMergedRegion(cra);
        row.setHeightInPoints(31);
        cell = row.createCell(columnIndex);
        cell.setCellValue(sheetName);
        cell.setCellStyle(titleCellStyle);
        row = sheet.createRow(rowIndex);
        row.setHeightInPoints(31);
        rowIndex++;
        // Header and body cells both use the wrapping normal style here, so the \n in titles and
        // day marks shows as a line break in the 31-point rows.
        headCellStyle = createNormalCellStyle2(wb);
        normalCellStyle = createNormalCellStyle2(wb);
        for (String aListTitle : listTitle) {
            cell = row.createCell(columnIndex);
            columnIndex++;
            cell.setCellValue(aListTitle);
            cell.setCellStyle(headCellStyle);
        }


        for (Map<String, Object> aDataList : dataList) {
            row = sheet.createRow(rowIndex);
            row.setHeightInPoints(31);
            rowIndex++;
            columnIndex = 0;
            cell = row.createCell(columnIndex);
            cell.setCellStyle(normalCellStyle);

            // Cells are written as text, including the numeric totals, with toString on each
            // stored value.
            cell.setCellValue(aDataList.get("code").toString());
            columnIndex++;

            cell = row.createCell(columnIndex);
            cell.setCellStyle(normalCellStyle);
            cell.setCellValue(aDataList.get("name").toString());
            columnIndex++;

            cell = row.createCell(columnIndex);
            cell.setCellStyle(normalCellStyle);
            cell.setCellValue(aDataList.get("ydDay").toString());
            columnIndex++;

            cell = row.createCell(columnIndex);
            cell.setCellStyle(normalCellStyle);
            cell.setCellValue(aDataList.get("sdDay").toString());
            columnIndex++;

            cell = row.createCell(columnIndex);
            cell.setCellStyle(normalCellStyle);
            cell.setCellValue(aDataList.get("kgDay").toString());
            columnIndex++;

            cell = row.createCell(columnIndex);
            cell.setCellStyle(normalCellStyle);
            cell.setCellValue(aDataList.get("cdDay").toString());
            columnIndex++;

            cell = row.createCell(columnIndex);
            cell.setCellStyle(normalCellStyle);
            cell.setCellValue(aDataList.get("leaveDay").toString());
            columnIndex++;

            cell = row.createCell(columnIndex);
            cell.setCellStyle(normalCellStyle);
            cell.setCellValue(aDataList.get("evectionDay").toString());
            columnIndex++;


            // listRq holds one string per date, so indexing it by the position in listDate lines
            // each mark up with its date column.
            List<String> listRq = (List<String>) aDataList.get("listRq");

            for (int i = 0; i < listDate.size(); i++) {
                cell = row.createCell(columnIndex);
                cell.setCellStyle(normalCellStyle);
                cell.setCellValue(listRq.get(i));
                columnIndex++;
            }
        }

        // The extra increment leaves one empty row between the last person and the legend row.
        rowIndex++;
        row = sheet.createRow(rowIndex);
        cra = new CellRangeAddress(rowIndex, rowIndex, 0, listTitle.size() - 1);
        sheet.addMergedRegion(cra);
        cell = row.createCell(0);
        // The legend explains the marks used in the day cells; it is merged across all columns.
        cell.setCellValue("备注：正常-“”，旷工-“旷”，迟到-显示打卡时间，请假-“假”，出差-“差”，加班-“班”");


        sheet.setColumnWidth(0, 3840);

        String fileName = "考勤报表" + sj;
        try {
            // Re-reads the GBK bytes of the Chinese name as ISO-8859-1, so the header carries
            // those bytes unchanged. If encoding fails, only the range suffix is used as the name.
            fileName = new String(fileName.getBytes("gbk"), "iso_8859_1") + ".xls";
        } catch (Exception e1) {
            fileName = sj + ".xls";
        }
        response.setContentType("application/vnd.ms-excel");
        response.setHeader("Content-Disposition", "attachment;filename=" + fileName);

        try {
            // The workbook is built fully in memory and written in one step; write errors are only
            // printed, because the headers have already been set.
            ServletOutputStream outputStream = response.getOutputStream();
            outputStream.flush();
            wb.write(outputStream);
            log.debug("----Excle文件已生成------");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the status codes in detail columns 8 and 11 to labels and colored styles. Unknown codes
     * become blank cells, and every other column keeps its value with the normal style.
     */
    private String getAttendanceTypeName(CellStyle normalCellStyle, CellStyle cellStyle0, CellStyle cellStyle1, CellStyle cellStyle2, CellStyle cellStyle3, CellStyle cellStyle4, CellStyle cellStyle5, CellStyle cellStyle6, HSSFCell cell, int j, String value) {
        int status1 = 8;
        int status2 = 11;
        if (j == status1 || j == status2) {
            if ("0".equals(value)) {
                cell.setCellStyle(cellStyle0);
                value = "缺卡";
            } else if ("1".equals(value)) {
                cell.setCellStyle(cellStyle1);
                value = "正常";
            } else if ("2".equals(value)) {
                cell.setCellStyle(cellStyle2);
                value = "迟到";
            } else if ("3".equals(value)) {
                cell.setCellStyle(cellStyle3);
                value = "早退";
            } else if ("4".equals(value)) {
                cell.setCellStyle(cellStyle4);
                value = "外勤";
            } else if ("5".equals(value)) {
                cell.setCellStyle(cellStyle5);
                value = "请假";
            } else if ("6".equals(value)) {
                cell.setCellStyle(cellStyle6);
                value = "出差";
            } else if ("-1".equals(value)) {
                // Overtime ("-1") reuses the green style of status "1".
                cell.setCellStyle(cellStyle1);
                value = "加班";
            } else {
                cell.setCellStyle(normalCellStyle);
                value = "";
            }
        } else {
            cell.setCellStyle(normalCellStyle);
        }
        return value;
    }

    /**
     * Builds the first sheet, with one row per summary bean, including placeholder rows, under a
     * merged title and a frozen header.
     */
    private void generateAttendanceSummary(HSSFWorkbook wb, CellStyle titleCellStyle, CellStyle headCellStyle, CellStyle normalCellStyle, String sj, List<AttendanceSumaryDailyPageBean> totalList) {
        String[] aryTitle = {"工号", "姓名", "部门", "出勤天数", "请假天数", "出差天数", "周末加班", "迟到(次)", "早退(次)", "旷工(天)", "缺卡(次)"};
        String sheetName = "考勤汇总表" + sj;
        HSSFSheet sheet = wb.createSheet(sheetName);
        sheet.createFreezePane(0, 2);
        int rowIndex = 0;
        int columnIndex = 0;
        HSSFRow row = sheet.createRow(rowIndex);
        rowIndex++;
        CellRangeAddress cra = new CellRangeAddress(0, 0, 0, aryTitle.length - 1);
        sheet.addMergedRegion(cra);
        row.setHeightInPoints(31);
        HSSFCell cell = row.createCell(columnIndex);
        cell.setCellValue(sheetName);
        cell.setCellStyle(titleCellStyle);

        row = sheet.createRow(rowIndex);
        rowIndex++;

        setCell(headCellStyle, aryTitle, columnIndex, row);

        assert totalList != null;
        for (AttendanceSumaryDailyPageBean sumary : totalList) {
            row = sheet.createRow(rowIndex);
            columnIndex = 0;
            rowIndex++;
            String day = "";
            day = computeWorkDays(sumary, day);
            // Same order as aryTitle. Column 3 is the worked days from computeWorkDays, and nulls
            // become empty cells.
            Object[] aryData = {sumary.getCode(), sumary.getName(), sumary.getDeptName(), day, sumary.getLeaveDay(), sumary.getEvectionDay(), sumary.getWeekendDay(),
                    sumary.getBeLateNum(), sumary.getLeaveEarlyNum(), sumary.getAbsentDay(), sumary.getAbsentNum()};

            for (int j = 0; j < aryTitle.length; j++) {
                cell = row.createCell(columnIndex);
                cell.setCellValue(null == aryData[j] ? "" : aryData[j].toString());
                cell.setCellStyle(normalCellStyle);
                columnIndex++;
            }
            sheet.setColumnWidth(0, 3840);
            sheet.setColumnWidth(1, 3072);
            sheet.setColumnWidth(2, 3840);


        }
    }

    /**
     * Worked days are actualDay minus absentDay minus leaveDay, with null values counted as 0 and
     * negative results floored at "0". For actualDay "22", absent 1.0 and leave 0.5 the result is
     * "21.0", then "20.5". For flag "0" or a blank actualDay, the passed-in day is returned
     * unchanged.
     */
    private String computeWorkDays(AttendanceSumaryDailyPageBean sumary, String day) {
        //未生成考勤的日期不现应到、实到、旷工日期
        if (!"0".equals(sumary.getFlag()) && StringUtils.isNotBlank(sumary.getActualDay())) {
            day = Float.parseFloat(sumary.getActualDay()) - (null == sumary.getAbsentDay() ? 0.0f : sumary.getAbsentDay()) + "";
            day = Float.parseFloat(day) - (null == sumary.getLeaveDay() ? 0.0f : sumary.getLeaveDay()) + "";
            if (Float.parseFloat(day) < 0.0f) {
                day = "0";
            }
        }
        return day;
    }

    /**
     * Writes the titles into consecutive cells of row from columnIndex on; the index is a copy, so
     * the caller's counter does not move.
     */
    private void setCell(CellStyle headCellStyle, String[] aryTitle, int columnIndex, HSSFRow row) {
        HSSFCell cell;
        for (String anAryTitle : aryTitle) {
            cell = row.createCell(columnIndex);
            columnIndex++;
            cell.setCellValue(anAryTitle);
            cell.setCellStyle(headCellStyle);
        }
    }

    /**
     * Returns the first row whose dailyDate equals day exactly, or null. It matches only when the
     * service formats dates like the yyyy-MM-dd keys built in exportExcel.
     */
    private AttendanceDetailDailyPageBean getPersonData(String day, List<AttendanceDetailDailyPageBean> list) {
        for (AttendanceDetailDailyPageBean bean : list) {
            if (bean.getDailyDate().equals(day)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 计算2个日期的时间差（分钟）
     *
     * @param time1
     * @param time2
     */
    private long computerTime(String time1, String time2) {
        // Both times must be yyyy-MM-dd HH:mm:ss. The result is whole minutes, truncated: for
        // 09:12:30 against 09:00:00 on the same day, 750 seconds give 12. An early clock-in gives
        // a negative value, and a parse failure gives 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);
            long l = date1.getTime() - date2.getTime();
            long seconds = l / 1000;
            return seconds / 60;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 根据日期获取星期几
     *
     * @param dateStr
     * @return
     */
    private String getWeekOfDate(String dateStr) {
        try {
            Date date = Util.parseDate(dateStr);
            String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
            // weekDays, which starts with Sunday's character.
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (w < 0) {
                w = 0;
            }
            return weekDays[w];
        } catch (Exception e) {
            log.error("根据日期获取星期几失败");
            return "";
        }
    }

    /**
     * Centered, thin-bordered, wrapping style whose font color depends on the status code: "0"
     * dark red, "2" and "3" red, "1", "4", "5" and "6" green, and the default font for any other
     * code.
     */
    private CellStyle createCellStyleByStatus(HSSFWorkbook wb, String status) {
        CellStyle normalCellStyle = wb.createCellStyle();
        normalCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        normalCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
        normalCellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        normalCellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        normalCellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        normalCellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        normalCellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
        normalCellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
        normalCellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
        normalCellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
        normalCellStyle.setWrapText(true);
        HSSFFont font = wb.createFont();
        if ("0".equals(status)) {
            font.setColor(IndexedColors.DARK_RED.getIndex());
        } else if ("1".equals(status)) {
            font.setColor(IndexedColors.GREEN.getIndex());
        } else if ("2".equals(status)) {
            font.setColor(HSSFFont.COLOR_RED);
        } else if ("3".equals(status)) {
            font.setColor(HSSFFont.COLOR_RED);
        } else if ("4".equals(status)) {
            font.setColor(IndexedColors.GREEN.getIndex());
        } else if ("5".equals(status)) {
            font.setColor(IndexedColors.GREEN.getIndex());
        } else if ("6".equals(status)) {
            font.setColor(IndexedColors.GREEN.getIndex());
        }

        normalCellStyle.setFont(font);
        return normalCellStyle;
    }

    /**
     * Title style: grey solid fill, thin side and top borders, a double bottom border and a
     * 20-point font, used for the merged title row of each sheet.
     */
    private static CellStyle createTitleCellStyle(HSSFWorkbook wb) {
        CellStyle titleCellStyle = wb.createCellStyle();
        titleCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);//水平居中
        titleCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);//垂直居中
        titleCellStyle.setBorderBottom(HSSFCellStyle.BORDER_DOUBLE);//下边框
        titleCellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());//下边框颜色
        titleCellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        titleCellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        titleCellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
        titleCellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
        titleCellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
        titleCellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
        titleCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        titleCellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        HSSFFont font = wb.createFont();
        font.setFontHeightInPoints((short) 20);
        titleCellStyle.setFont(font);
        return titleCellStyle;
    }

    /**
     * Header style: grey solid fill with a medium bottom border under the column titles; the font
     * is left at the workbook default.
     */
    private static CellStyle createHeadCellStyle(HSSFWorkbook wb) {
        CellStyle headCellStyle = wb.createCellStyle();
        headCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);//水平居中
        headCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);//垂直居中
        headCellStyle.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
        headCellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        headCellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        headCellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        headCellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
        headCellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
        headCellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
        headCellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
        headCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        headCellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        return headCellStyle;
    }

    private static CellStyle createNormalCellStyle(HSSFWorkbook wb) {
        return getNewNormalCellStyle(wb);
    }

    /**
     * Builds a fresh style on each call, so every caller gets its own centered, thin-bordered,
     * wrapping style object.
     */
    private static CellStyle getNewNormalCellStyle(HSSFWorkbook wb) {
        CellStyle normalCellStyle = wb.createCellStyle();
        normalCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);//水平居中
        normalCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);//垂直居中
        normalCellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        normalCellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        normalCellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        normalCellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        normalCellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
        normalCellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
        normalCellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
        normalCellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
        normalCellStyle.setWrapText(true);
        return normalCellStyle;
    }


    private CellStyle createNormalCellStyle2(HSSFWorkbook wb) {
        return getNewNormalCellStyle(wb);
    }


    /**
     * 获取考勤明晰对象集合
     *
     * @param detailList 考勤明晰集合
     * @return 考勤明晰对象集合
     */
    private List<AttendanceDetailBean> getPageDetailList(List<AttendanceDetailDailyPageBean> detailList) {
        List<AttendanceDetailBean> result = new ArrayList<AttendanceDetailBean>();
        if (detailList == null) {
            return result;
        }
        for (AttendanceDetailDailyPageBean detail : detailList) {
            String time = "";
            String[] s1 = null;
            String startTime1 = detail.getStartTime1();
            // Schedule times are expected as "date HH:mm:ss"; the part after the space is split
            // into hours and minutes. A non-blank value with no space throws, and the exception
            // escapes to the caller.
            if (StringUtils.isNotBlank(startTime1)) {
                String[] st = startTime1.split(" ");
                s1 = st[1].split(":");
            }
            String endTime1 = detail.getEndTime1();
            String[] e1 = null;
            if (StringUtils.isNotBlank(endTime1)) {
                String[] st = endTime1.split(" ");
                e1 = st[1].split(":");
            }
            String startTime2 = detail.getStartTime2();
            String[] s2 = null;
            if (StringUtils.isNotBlank(startTime2)) {
                String[] st = startTime2.split(" ");
                s2 = st[1].split(":");
            }
            String endTime2 = detail.getEndTime2();
            String[] e2 = null;
            if (StringUtils.isNotBlank(endTime2)) {
                String[] st = endTime2.split(" ");
                e2 = st[1].split(":");
            }
            String startTime3 = detail.getStartTime3();
            String[] s3 = null;
            if (StringUtils.isNotBlank(startTime3)) {
                String[] st = startTime3.split(" ");
                s3 = st[1].split(":");
            }
            String endTime3 = detail.getEndTime3();
            String[] e3 = null;
            if (StringUtils.isNotBlank(endTime3)) {
                String[] st = endTime3.split(" ");
                e3 = st[1].split(":");
            }
            //拼接考勤时间
            time = getAttendanceTime(time, s1, startTime1, endTime1, e1, startTime2, s2, endTime2, e2, startTime3, s3, endTime3, e3);
            String c1 = "";
            // Each clock time becomes HH:mm. When its status is "0", the raw time on the input
            // bean is cleared and the display time stays blank.
            c1 = getClockTime1(detail, c1);
            String c2 = "";
            c2 = getClockTime2(detail, c2);
            String c3 = "";
            c3 = getClockTime3(detail, c3);
            String c4 = "";
            c4 = getClockTime4(detail, c4);
            String leaveStatus = "5";
            String evectionStatus = "6";
            String halfDay = "0.5";
            String oneDay = "1";
            String leaveDay = "";
            String evectionDay = "";
            // Leave applies if either first-period status is "5". It is a full day only when both
            // clock times equal the scheduled start and end, otherwise 0.5.
            if (leaveStatus.equals(detail.getClockInStatus1()) || leaveStatus.equals(detail.getClockOutStatus1())) {
                leaveDay = detail.getClockInTime1().equals(detail.getStartTime1()) && detail.getClockOutTime1().equals(detail.getEndTime1()) ? oneDay : halfDay;
            }
            if (evectionStatus.equals(detail.getClockInStatus1())) {
                evectionDay = oneDay;
            } else if (WEEKEND == detail.getDailyType()) {
                //非旷工的显示加班
                String weekendStatus = "-1";
                detail.setClockInStatus1(StringUtils.isNotEmpty(detail.getClockInTime1()) ? weekendStatus : "");
                detail.setClockOutStatus1(StringUtils.isNotEmpty(detail.getClockOutTime1()) ? weekendStatus : "");
            }
            AttendanceDetailBean bean = new AttendanceDetailBean(detail.getPersonId(), detail.getCode(),
                    detail.getName(), detail.getDeptName(), detail.getDailyDate(), time,
                    c1, detail.getClockInStatus1(), c2, detail.getClockOutStatus1(), detail.getClockInNote1(), detail.getClockOutNote1(), leaveDay, evectionDay,
                    c3, detail.getClockInStatus2(), c4, detail.getClockOutStatus2(), detail.getFlag());
            result.add(bean);
        }
        return result;
    }

    /**
     * Fourth display time, from the second-period clock-out; status "0" clears the stored time and
     * leaves c4 as passed in.
     */
    private String getClockTime4(AttendanceDetailDailyPageBean detail, String c4) {
        if (!"0".equals(detail.getClockOutStatus2())) {
            String cc1 = detail.getClockOutTime2();
            if (StringUtils.isNotBlank(cc1)) {
                String[] st = cc1.split(" ");
                st = st[1].split(":");
                c4 = st[0] + ":" + st[1];
            }
        } else {
            detail.setClockOutTime2("");//旷工时，清空打卡时间
        }
        return c4;
    }

    /**
     * Third display time, from the second-period clock-in, with the same status "0" clearing rule.
     */
    private String getClockTime3(AttendanceDetailDailyPageBean detail, String c3) {
        if (!"0".equals(detail.getClockInStatus2())) {
            String cc1 = detail.getClockInTime2();
            if (StringUtils.isNotBlank(cc1)) {
                String[] st = cc1.split(" ");
                st = st[1].split(":");
                c3 = st[0] + ":" + st[1];
            }
        } else {
            detail.setClockInTime2("");//旷工时，清空打卡时间
        }
        return c3;
    }

    /**
     * Second display time, from the first-period clock-out, with the same status "0" clearing
     * rule.
     */
    private String getClockTime2(AttendanceDetailDailyPageBean detail, String c2) {
        if (!"0".equals(detail.getClockOutStatus1())) {
            String cc1 = detail.getClockOutTime1();
            if (StringUtils.isNotBlank(cc1)) {
                String[] st = cc1.split(" ");
                st = st[1].split(":");
                c2 = st[0] + ":" + st[1];
            }
        } else {
            detail.setClockOutTime1("");//旷工时，清空打卡时间
        }
        return c2;
    }

    /**
     * First display time, from the first-period clock-in, with the same status "0" clearing rule.
     */
    private String getClockTime1(AttendanceDetailDailyPageBean detail, String c1) {
        if (!"0".equals(detail.getClockInStatus1())) {
            String cc1 = detail.getClockInTime1();
            if (StringUtils.isNotBlank(cc1)) {
                String[] st = cc1.split(" ");
                st = st[1].split(":");
                c1 = st[0] + ":" + st[1];
            }
        } else {
            detail.setClockInTime1("");//旷工时，清空打卡时间
        }
        return c1;
    }

    /**
     * Appends one "HH:mm-HH:mm " segment for each period whose start and end are both set, so
     * 09:00:00 to 17:30:00 gives "09:00-17:30 " with a trailing space. A period missing either end
     * is skipped.
     */
    private String getAttendanceTime(String time, String[] s1, String startTime1, String endTime1, String[] e1, String startTime2, String[] s2, String endTime2, String[] e2, String startTime3, String[] s3, String endTime3, String[] e3) {
        if (StringUtils.isNotBlank(startTime1) && StringUtils.isNotBlank(endTime1)) {
            time = time + s1[0] + ":" + s1[1] + '-' + e1[0] + ":" + e1[1] + " ";
        }
        if (StringUtils.isNotBlank(startTime2) && StringUtils.isNotBlank(endTime2)) {
            time = time + s2[0] + ":" + s2[1] + '-' + e2[0] + ":" + e2[1] + " ";
        }
        if (StringUtils.isNotBlank(startTime3) && StringUtils.isNotBlank(endTime3)) {
            time = time + s3[0] + ":" + s3[1] + '-' + e3[0] + ":" + e3[1] + " ";
        }
        return time;
    }

    /**
     * 返回空bean
     *
     * @param response
     */
    private void returnEmptyBean(HttpServletResponse response) {
        // Same shape as a normal grid reply, total 0 and empty rows, so the client renders an
        // empty grid when validateArgs rejects the dates.
        Map<String, Object> mapBean = new HashMap<>(10);
        mapBean.put("total", 0);
        mapBean.put("rows", new ArrayList<>());
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }

}
