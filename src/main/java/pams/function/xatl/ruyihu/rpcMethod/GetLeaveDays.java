/*
 * Calculates the number of leave days for a requested range without saving anything. It collects
 * the request fields into an ApplyLeaveInfo and parses both dates with the yyyy-MM-dd pattern.
 * After rejecting a range that ends before it begins, it loads calendar entries for the dates and
 * passes them, with the half-day markers and leave type, to the leave service. The result is
 * returned as a map with the single key leaveDays.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.ralvalor.pams.common.util.Util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.bean.ApplyLeaveInfo;
import pams.function.xatl.ruyihu.entity.CalendarEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.CalendarService;
import pams.function.xatl.ruyihu.service.LeaveQueryService;
import pams.function.xatl.ruyihu.util.LakeMobException;

/**
 * 计算请假天数
 */
@Service
public class GetLeaveDays extends AbstractLakeMobMethod {

    @Resource
    private CalendarService calendarService;

    @Resource
    private LeaveQueryService leaveQueryService;

    public static final Logger LOGGER = LoggerFactory.getLogger(GetLeaveDays.class);

    @Override
    public Object execute0(String currentUser, SuperRequest request) {
        ApplyLeaveInfo applyLeaveInfo = new ApplyLeaveInfo();
        // All five fields are required; the half-day markers are read as ints and compared
        // numerically below.
        applyLeaveInfo.setBeginDate(request.needText("beginDate"));
        applyLeaveInfo.setBeginHalfDay(request.needInt("beginHalfDay"));
        applyLeaveInfo.setEndTime(request.needText("endTime"));
        applyLeaveInfo.setEndHalfDay(request.needInt("endHalfDay"));
        applyLeaveInfo.setType(request.needText("type"));

        Date beginDate = null;
        Date endDate = null;
        // Any parse failure is logged and replaced by a LakeMobException, so both dates are
        // non-null past this block.
        try {
             beginDate = Util.parseDate(applyLeaveInfo.getBeginDate(), "yyyy-MM-dd");
             endDate = Util.parseDate(applyLeaveInfo.getEndTime(), "yyyy-MM-dd");
        }catch (Exception e){
            LOGGER.error("日期格式转化错误：{}",e);
            throw new LakeMobException("日期格式转化错误");
        }
        // An end date earlier than the begin date is rejected. On the same date, an endHalfDay
        // lower than beginHalfDay is rejected, so begin 1 with end 0 fails while equal markers
        // pass.
        if (endDate.getTime() < beginDate.getTime() || (endDate.getTime() == beginDate.getTime() && applyLeaveInfo.getEndHalfDay() < applyLeaveInfo.getBeginHalfDay())) {
            throw new LakeMobException("结束日期小于开始日期");
        }
        // The calendar entries for the range are passed through unchanged, and getLeaveDays alone
        // applies them.
        List<CalendarEntity> calendarEntityList = this.calendarService.queryCalendarEntityList(beginDate, endDate);
        float leaveDays = leaveQueryService.getLeaveDays(beginDate, applyLeaveInfo.getBeginHalfDay(), endDate, applyLeaveInfo.getEndHalfDay(), calendarEntityList, applyLeaveInfo.getType());
        // The map holds a single entry, "leaveDays", whose float value is returned to the client.
        Map<String,Float> map = new HashMap<>(8);
        map.put("leaveDays", leaveDays);
        LOGGER.info("请假天数leaveDays：" + leaveDays);
        return map;

    }
}
