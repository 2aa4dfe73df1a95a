package pams.function.xatl.ruyihu.service;

import java.util.Date;
import java.util.List;

import pams.function.xatl.ruyihu.entity.CalendarEntity;

/**
 * 日历或者日期，工作日、节假日处理等服务接口
 */
public interface CalendarService {
    /**
     * 获取系统中所有的日历信息
     */
    List<CalendarEntity> queryCalendarEntityList();

    /**
     * 从数据库或缓存中获取日历信息
     *
     * @return 返回日历列表
     */
    List<CalendarEntity> queryCalendarEntityList(Date startTime, Date endTime);

    /**
     * 将日期加1天
     *
     * @param date 要计算的第一个日期
     * @return 计算后的第二个日期
     */
    Date addOneday(Date date);

    /**
     * 计算两个日期之间相差的天数。
     * 以时间戳（秒）的差除以一天的秒数，出现小数四舍五入。
     * 将 endTime 加上一天再进行计算
     *
     * @param startTime 起始日期
     * @param endTime   结束日期
     * @return startTime到endTime的天数差
     */
    int getIntervalDays(Date startTime, Date endTime);

    /**
     * 获取指定日期为星期数
     * 1-星期一，2-星期二，以此类推，7-星期天。
     *
     * @param targetDate 需要计算星期数的日期
     * @return 返回指定日期对应星期数字
     */
    int getDayofWeek(Date targetDate);

    /**
     * 获取指定日期所在月的最后一天
     *
     * @param targetDate 指定日期
     * @return 日期所在月的最后一天日期
     */
    Date getLastDayOfMonth(Date targetDate);

    /**
     * 设置指定日期的类型
     * 此类型需要配合IS_WORK和REMARK属性一起设置或修改。
     * 如果IS_WORK为否则此属性对应字典【ruyihu_rest_day_type】，
     * 如果IS_WORK为是，则此属性对应字典【ruyihu_week_day_type】
     *
     * @param targetDate 指定日期
     * @param typeCode   日期对应的类型
     */
    void setDate(Date targetDate, String typeCode);

    /**
     * 判断指定的日期是否为休息日。
     * 如果指定的日期向量在日历中找到，则已日历中指定的为准。
     * 否则，如果此日期为周末，则为休息日，周中则为工作日。
     *
     * @param targetDate 要判断的日期
     * @param calendars  日历列表
     *
     * @return 指定日期是否为休息日
     */
    boolean isRestDay(Date targetDate, List<CalendarEntity> calendars);

    /**
     * 判断指定的日期是否为休息日，并返回具体类型。
     *
     * @param targetDate 要判断的日期。
     * @param calendars  日历列表
     * @param typeToNull 日期类型。
     *
     * @return true-指定日期为休息日，否则为工作日
     */
    boolean isRestDay(Date targetDate, List<CalendarEntity> calendars, String typeToNull);

    /**
     * 从日历列表中，获取与指定日期同一天的日历实例。
     *
     * @param targetDate 要比较的日期
     * @param calendars  日历列表
     *
     * @return 返回同一天的日历实例，如果指定日期在日历列表中未找到则返回null
     */
    CalendarEntity getCalendarEntity(Date targetDate, List<CalendarEntity> calendars);
}
