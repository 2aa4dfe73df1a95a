/*
 * 平台替身（stand-in）：替代平台的工具类 com.ralvalor.pams.common.util.Util
 * （JSON 读写、UTF-8 文本输出、日期格式化与计算、字符串辅助），只含本项目调用的成员。
 */
package com.ralvalor.pams.common.util;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class Util {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String toJsonStr(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> T readValue(String json, Class<T> cls) {
        try {
            return MAPPER.readValue(json, cls);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** 泛型容器，如 (ArrayList.class, X.class) 得到 ArrayList&lt;X&gt; */
    public static <T> T readValue(String json, Class<?> collectionClass, Class<?> elementClass) {
        try {
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructParametricType(collectionClass, elementClass));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void writeUtf8Text(HttpServletResponse response, String text) {
        write(response, "text/plain;charset=UTF-8", text);
    }

    /** 供上传表单（iframe）读取的 HTML 文本 */
    public static void writeUtf8Text1(HttpServletResponse response, String text) {
        write(response, "text/html;charset=UTF-8", text);
    }

    private static void write(HttpServletResponse response, String contentType, String text) {
        try {
            response.setContentType(contentType);
            response.setCharacterEncoding("UTF-8");
            response.getWriter().write(text == null ? "" : text);
            response.getWriter().flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getDate(String pattern, Date date) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    /** yyyy-MM-dd */
    public static Date parseDate(String value) {
        return parseDate(value, "yyyy-MM-dd");
    }

    public static Date parseDate(String value, String pattern) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(value.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("日期格式不正确：" + value, e);
        }
    }

    public static Date getFirstDayOfMonth(Date date) {
        Calendar c = dayStart(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    public static Date getLastDayOfMonth(Date date) {
        Calendar c = dayStart(date);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    public static Date addDay(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static Calendar dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** 去掉首尾空白（含全角空格），null 得 "" */
    public static String lrTrim(String value) {
        return value == null ? "" : StringUtils.strip(value, " \t\r\n\u3000");
    }

    /** 拼成可放进 in (...) 的 'a','b'，空表为 "" */
    public static String listToString(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String one : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('\'').append(StringUtils.replace(one, "'", "''")).append('\'');
        }
        return sb.toString();
    }

    /** 下载文件名：UTF-8 的 URL 编码 */
    public static String toUtf8String(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean varCheckEmp(String value) {
        return value == null || value.isEmpty();
    }
}
