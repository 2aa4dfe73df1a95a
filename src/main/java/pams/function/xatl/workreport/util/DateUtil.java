/*
 * Parses, formats and shifts dates in two formats, compact yyyyMMdd and dashed yyyy-MM-dd. The
 * parsing methods go through stringToDate, which turns a parse failure or null input into null.
 * The month and day-count methods go through the private zeroHour, which cuts a Date to midnight
 * in the default time zone so day arithmetic ignores the time of day. Each call creates its own
 * formatter; the public ymdSDF field is the one shared instance.
 */
package pams.function.xatl.workreport.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：工作汇报的 yyyyMMdd 日期、考勤与出差的 yyyy-MM-dd 日期
 */
public class DateUtil {

    public static SimpleDateFormat ymdSDF = new SimpleDateFormat("yyyy-MM-dd");

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 今天零点
     */
    public static Date getTodayZeroHour() {
        return zeroHour(new Date()).getTime();
    }

    /**
     * 今天，yyyyMMdd
     */
    public static String getTodateString() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * 按格式解析的日期加上若干秒；解析失败为 null
     */
    public static Date givedTimeToBeforeOrAfter(String date, int seconds, String pattern) {
        Date parsed = stringToDate(date, pattern);
        // Seconds are widened to long before multiplying, so a count such as 3,000,000 seconds
        // does not overflow the int range once turned into milliseconds.
        return parsed == null ? null : new Date(parsed.getTime() + seconds * 1000L);
    }

    /**
     * 按格式解析的日期减去若干秒（负数为向后），按同一格式输出
     */
    public static String givedTimeToBefore(String date, int seconds, String pattern) {
        Date parsed = stringToDate(date, pattern);
        return parsed == null ? null : new SimpleDateFormat(pattern).format(new Date(parsed.getTime() - seconds * 1000L));
    }

    /**
     * 两个日期之间的天数（含首尾两天）：a 减 b 再加 1
     */
    public static int getTwoDayInterval(String a, String b, String pattern) {
        // Both strings are expected to parse. Each is cut to midnight, and the millisecond gap is
        // divided by one day. Example: a on the 10th and b on the 8th of one month gives 2,
        // returned as 3.
        long days = (zeroHour(stringToDate(a, pattern)).getTimeInMillis() - zeroHour(stringToDate(b, pattern)).getTimeInMillis()) / DAY_MILLIS;
        return (int) days + 1;
    }

    /**
     * 两个 yyyy-MM-dd 日期之间的天数（含首尾两天）
     */
    public static Integer getTwoDayInterval(String a, String b) {
        return getTwoDayInterval(a, b, "yyyy-MM-dd");
    }

    /**
     * 若干天前的日期，yyyy-MM-dd
     */
    public static String getStrDate(String days) {
        Calendar c = Calendar.getInstance();
        // Counts back from today in the local calendar. days must be a decimal integer string, and
        // a negative value gives a future date.
        c.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(days));
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * 所在月的第一天零点
     */
    public static Date getStartDayOfMonth(Date date) {
        Calendar c = zeroHour(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /**
     * 所在月的最后一天零点
     */
    public static Date getLastDayOfMonth(Date date) {
        Calendar c = zeroHour(date);
        // getActualMaximum gives the month's real length, from 28 to 31, for example 29 for
        // February in a leap year.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /**
     * 月初起的第 i 天（i 为 1 即月初）
     */
    public static Date getNextDayOfMonth(Date firstOfMonth, int i) {
        Calendar c = zeroHour(firstOfMonth);
        // Adding i - 1 days lets the calendar roll into the next month, so i = 32 from the first
        // of a 31-day month lands on the first of the following month.
        c.add(Calendar.DAY_OF_MONTH, i - 1);
        return c.getTime();
    }

    /**
     * 按格式解析；失败为 null
     */
    public static Date stringToDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * yyyyMMdd 数字日期转为 yyyy-MM-dd
     */
    public static String getStringTime(Long yyyyMMdd) {
        Date date = stringToDate(String.valueOf(yyyyMMdd), "yyyyMMdd");
        // A null Long becomes the text "null", which fails to parse, so it returns the empty
        // string like any other unparsable number.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static Calendar zeroHour(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
