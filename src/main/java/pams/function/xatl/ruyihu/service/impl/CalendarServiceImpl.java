/*
 * Decides whether a date is a working day: Saturday and Sunday rest by default, and rows in the
 * calendar table override single dates. setDate keeps the table small by storing only dates whose
 * type differs from their weekday default. isRestDay resolves a date by searching a list of those
 * rows supplied by the caller, then falling back to the weekday, so callers load the rows once
 * (optionally for a range) and check many dates without a query per date. Also provides helpers
 * for day differences, Monday-based weekday numbers and the last day of a month.
 */
package pams.function.xatl.ruyihu.service.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.time.DateUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.ruyihu.dao.CalendarDao;
import pams.function.xatl.ruyihu.entity.CalendarEntity;
import pams.function.xatl.ruyihu.service.CalendarService;

/**
 * 日历：周六、周日为休息日，日历表中设为工作日（work）或休息日（rest）的日期以表中为准
 */
@Service
public class CalendarServiceImpl implements CalendarService {

    private static final String TYPE_WORK = "work";

    private static final String TYPE_REST = "rest";

    @Resource
    private CalendarDao calendarDao;

    @Override
    public List<CalendarEntity> queryCalendarEntityList() {
        return calendarDao.queryCalendarEntityList(null, null);
    }

    @Override
    public List<CalendarEntity> queryCalendarEntityList(Date startTime, Date endTime) {
        return calendarDao.queryCalendarEntityList(startTime, endTime);
    }

    @Override
    public Date addOneday(Date date) {
        return DateUtils.addDays(date, 1);
    }

    /**
     * 两个日期相差的天数（按所在日计，调用方自行加上首日）：当天 23:59:59 与当天零点相差 0 天
     */
    @Override
    public int getIntervalDays(Date startTime, Date endTime) {
        // Both ends are cut to midnight so the time of day drops out. Rounding the float quotient
        // absorbs days of 23 or 25 hours at clock changes. Example: Monday 09:00 to Wednesday
        // 08:00 gives 2.
        long start = DateUtils.truncate(startTime, Calendar.DAY_OF_MONTH).getTime();
        long end = DateUtils.truncate(endTime, Calendar.DAY_OF_MONTH).getTime();
        return Math.round((end - start) / (float) DateUtils.MILLIS_PER_DAY);
    }

    @Override
    public int getDayofWeek(Date targetDate) {
        int day = DateUtils.toCalendar(targetDate).get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1 and Saturday as 7; this maps to Monday 1 through Sunday 7,
        // so Saturday becomes 6 and Sunday 7, and "> 5" elsewhere means weekend.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    @Override
    public Date getLastDayOfMonth(Date targetDate) {
        // Cuts to the first of the month, adds one month, then steps back one day; any day in a
        // 30-day month gives the 30th of that month.
        return DateUtils.addDays(DateUtils.addMonths(DateUtils.truncate(targetDate, Calendar.MONTH), 1), -1);
    }

    /**
     * 设为工作日或休息日：与周几本来的类型相同时不必记录
     */
    @Override
    @Transactional
    public void setDate(Date targetDate, String typeCode) {
        // Truncating to midnight means calls with different times on the same day look up and
        // store the same day.
        Date day = DateUtils.truncate(targetDate, Calendar.DAY_OF_MONTH);
        CalendarEntity calendar = calendarDao.getCalendarEntity(day);
        boolean weekend = getDayofWeek(day) > 5;
        // True when the requested type matches the weekday default: weekend with "rest", or
        // weekday with any code other than "rest". Example: setting a Saturday to rest removes an
        // existing override, and setting it to work stores one.
        if (weekend == TYPE_REST.equals(typeCode)) {
            if (calendar != null) {
                calendarDao.deleteCalendarEntity(calendar);
            }
            return;
        }
        // An existing row for the day is reused, so this method never adds a second row for the
        // same day.
        if (calendar == null) {
            calendar = new CalendarEntity();
            calendar.setDaily(day);
        }
        calendar.setType(typeCode);
        calendarDao.saveOrUpdateCalendarEntity(calendar);
    }

    @Override
    public boolean isRestDay(Date targetDate, List<CalendarEntity> calendars) {
        CalendarEntity calendar = getCalendarEntity(targetDate, calendars);
        if (calendar != null) {
            // Any stored type other than "work" counts as rest, not just "rest".
            return !TYPE_WORK.equals(calendar.getType());
        }
        // With no override, only Saturday (6) and Sunday (7) are rest days.
        return getDayofWeek(targetDate) > 5;
    }

    @Override
    public boolean isRestDay(Date targetDate, List<CalendarEntity> calendars, String typeToNull) {
        return isRestDay(targetDate, calendars);
    }

    @Override
    public CalendarEntity getCalendarEntity(Date targetDate, List<CalendarEntity> calendars) {
        // A null list is treated as having no overrides; the first entry on the same calendar day
        // wins, whatever its time of day.
        if (calendars != null) {
            for (CalendarEntity one : calendars) {
                if (DateUtils.isSameDay(one.getDaily(), targetDate)) {
                    return one;
                }
            }
        }
        return null;
    }
}
