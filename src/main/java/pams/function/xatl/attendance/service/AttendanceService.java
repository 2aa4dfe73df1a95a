package pams.function.xatl.attendance.service;

import com.ralvalor.pams.common.util.Page;

import java.util.List;

import pams.function.xatl.attendance.bean.ResponsePageBean;
import pams.function.xatl.attendance.bean.push.ImeiPersonBean;
import pams.function.xatl.attendance.bean.push.RulePushPersonBean;
import pams.function.xatl.attendance.bean.rule.AttendanceRuleAddress;
import pams.function.xatl.attendance.bean.rule.AttendanceRuleBean;
import pams.function.xatl.attendance.bean.rule.AttendanceRulePageBean;
import pams.function.xatl.attendance.bean.rule.AttendanceRulePeriod;
import pams.function.xatl.attendance.bean.rule.AttendanceRulePersonBean;
import pams.function.xatl.attendance.bean.rule.AttendanceRuleWifi;
import pams.function.xatl.attendance.bean.rule.AttendanceSetBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceClockBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceDetailDailyBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceDetailDailyPageBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceSumaryDailyBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceSumaryDailyPageBean;
import pams.function.xatl.attendance.bean.statistics.ClockInRecordStatisticsBean;
import pams.function.xatl.attendance.bean.statistics.ClockInRecordStatisticsPageBean;
import pams.function.xatl.bims.bean.PersonDepBean;

public interface AttendanceService {
    /**
     * 查询考勤规则列表
     * @param attendanceRuleBean
     * @param page
     * @return
     */
    public List<AttendanceRulePageBean> queryAttendanceSetList(AttendanceRuleBean attendanceRuleBean, Page page);

    /**
     * 新增或者修改考勤规则
     * @param attendanceSetBean
     */
    public void saveOrUpdateAttendanceSet(AttendanceSetBean attendanceSetBean);

    /**
     * 删除考勤规则
     * @param ruleBean
     */
    public void deleteAttendanceRule(AttendanceRuleBean ruleBean);

    /**
     * 更新考勤规则与人员绑定关系
     * @param rulePersonBean
     */
    public void updateAttendanceRulePerson(AttendanceRulePersonBean rulePersonBean);

    /**
     * 查询考勤规则生效时间段列表
     * @param ruleId
     * @return
     */
    public List<AttendanceRulePeriod> queryAttendanceTimeList(String ruleId);

    /**
     * 查询考勤规则地点列表
     * @param ruleId
     * @return
     */
    public List<AttendanceRuleAddress> queryAttendanceSiteList(String ruleId);

    /**
     * 查询考勤规则Wifi列表
     * @param ruleId
     * @return
     */
    public List<AttendanceRuleWifi> queryAttendanceWifiList(String ruleId);

    /**
     * 根据ruleId查询考勤规则信息
     * @param ruleBean
     * @return
     */
    public AttendanceRuleBean queryAttendanceRuleByRuleId(AttendanceRuleBean ruleBean);

    /**
     * 分页查询考勤规则所绑定的人员列表
     * @param rulePersonBean
     * @return
     */
    public ResponsePageBean<AttendanceRulePersonBean> queryAttendanceRulePerson(AttendanceRulePersonBean rulePersonBean);

    /**
     * 获取考勤规则所绑定的人员列表
     * @param rulePersonBean
     * @return
     */
    public List<AttendanceRulePersonBean> queryAttendanceRulePersonList(AttendanceRulePersonBean rulePersonBean);

    /**
     * 查询考勤汇总列表信息
     * @param sumaryDailyBean
     * @param page
     * @return
     */
    public List<AttendanceSumaryDailyBean> queryAttendanceSumaryDailyList(AttendanceSumaryDailyBean sumaryDailyBean, Page page);

    /**
     * 查询考勤统计列表
     * @param sumaryDailyBean
     * @param page
     * @return
     */
    public List<AttendanceSumaryDailyPageBean> queryAttendanceTotalList(AttendanceSumaryDailyBean sumaryDailyBean, Page page);

    /**
     * 查询考勤汇总列表
     * @param sumaryDailyBean
     * @param page
     * @return
     */
    public List<AttendanceSumaryDailyBean> queryAttendanceSumaryTotalList(AttendanceSumaryDailyBean sumaryDailyBean, Page page);

    /**
     * 查询考勤统计列表
     * @param sumaryDailyBean
     * @param page
     * @return
     */
    public List<AttendanceSumaryDailyPageBean> queryAttendanceSumaryTotalPageList(AttendanceSumaryDailyBean sumaryDailyBean, Page page);

    /**
     * 查询导出的考勤统计列表
     * @param sumaryDailyBean
     * @param page
     * @param personDepList
     * @return
     */
    public List<AttendanceSumaryDailyPageBean> queryAttendanceSumaryTotalPageListExportOnly(AttendanceSumaryDailyBean sumaryDailyBean, Page page, List<PersonDepBean> personDepList);

    /**
     * 查询考勤明细列表
     * @param detailDailyBean
     * @param page
     * @return
     */
    public List<AttendanceDetailDailyBean> queryAttendanceDetailDailyList(AttendanceDetailDailyBean detailDailyBean, Page page);

    /**
     * 查询考勤详情列表
     * @param detailDailyBean
     * @param page
     * @return
     */
    public List<AttendanceDetailDailyPageBean> queryAttendanceDetailPageList(AttendanceDetailDailyBean detailDailyBean, Page page);

    /**
     * 查询导出的考勤详情列表
     * @param detailDailyBean
     * @param page
     * @param personDepList
     * @return
     */
    public List<AttendanceDetailDailyPageBean> queryAttendanceDetailPageListExportOnly(AttendanceDetailDailyBean detailDailyBean, Page page, List<PersonDepBean> personDepList);

    /**
     * 分页查询异常数据
     * @param clockBean
     * @param page
     * @return
     */
    public List<AttendanceClockBean> queryAttendanceErrorDataList(AttendanceClockBean clockBean, Page page);

    /**
     * 更新异常打卡数据
     * @param clockBean
     */
    public void updateAttendanceClock(AttendanceClockBean clockBean);

    /**
     * 根据人员的id集合查询IMEI和PCID
     * @param pushPersonBean
     * @return
     */
    List<ImeiPersonBean> queryImeiAndPcidByPersonIds(RulePushPersonBean pushPersonBean);

    /**
     * 获取考勤统计打卡信息
     * @param detailDailyBean
     * @param page
     * @return
     */
    public List<ClockInRecordStatisticsPageBean> queryAttendanceClockInRecordPageList(AttendanceDetailDailyBean detailDailyBean, Page page);

    /**
     * 获取考勤统计打卡信息导出列表
     * @param detailDailyBean
     * @param page
     * @return
     */
    public List<ClockInRecordStatisticsBean> queryAttendanceClockInRecordList(AttendanceDetailDailyBean detailDailyBean, Page page);
}
