/*
 * Declares calendar-day persistence: listing entries between two dates, fetching the entry for one
 * day, deleting an entry, and saving or updating one.
 */
package pams.function.xatl.ruyihu.dao;

import java.util.Date;
import java.util.List;

import pams.function.xatl.ruyihu.entity.CalendarEntity;

public interface CalendarDao {

    List<CalendarEntity> queryCalendarEntityList(Date beginDate, Date endDate);

    CalendarEntity getCalendarEntity(Date daily);

    void deleteCalendarEntity(CalendarEntity calendar);

    void saveOrUpdateCalendarEntity(CalendarEntity calendar);
}
