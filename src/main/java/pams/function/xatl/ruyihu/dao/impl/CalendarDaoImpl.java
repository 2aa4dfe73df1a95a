/*
 * Reads and writes CalendarEntity rows, one per calendar day keyed by the daily column, through
 * HQL on the shared BaseDao.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import pams.function.xatl.ruyihu.dao.CalendarDao;
import pams.function.xatl.ruyihu.entity.CalendarEntity;

@Repository
public class CalendarDaoImpl implements CalendarDao {
	
	@Resource
	private BaseDao baseDao;

	/**
	 * Returns the days between beginDate and endDate inclusive, newest first. A null bound leaves
	 * that side open, so passing two nulls returns every day.
	 */
	@Override
	public List<CalendarEntity> queryCalendarEntityList(Date beginDate,
			Date endDate) {
		StringBuilder sb = new StringBuilder(
				" from CalendarEntity  where 1=1");
		List<Object> params = new ArrayList<>();

		if (beginDate != null) {
			sb.append(" and daily >= ?");
			params.add(beginDate);
		}
		if (endDate != null) {
			sb.append(" and daily <= ?");
			params.add(endDate);
		}
		sb.append(" order by daily desc");
		return baseDao.getListByHQL(sb.toString(), params.toArray());
	}

	@Override
	public CalendarEntity getCalendarEntity(Date daily) {
		List<Object> params = new ArrayList<>();
		
		StringBuilder sb = new StringBuilder(
				" from CalendarEntity ");
		// trunc drops the time part of the bound date, so a Date with any time of day matches the
		// stored day. This only finds a row if daily itself is stored as midnight.
		sb.append(" where daily = trunc(?)");
		params.add(daily);
		return (CalendarEntity) baseDao.getObjectByHQL(sb.toString(), params.toArray());
	}

	@Override
	public void deleteCalendarEntity(CalendarEntity calendarEntity) {
		baseDao.delete(calendarEntity);
	}

	@Override
	public void saveOrUpdateCalendarEntity(CalendarEntity calendarEntity) {
		baseDao.saveOrUpdate(calendarEntity);
	}

}
