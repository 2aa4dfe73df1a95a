/*
 * Handles two calendar maintenance endpoints: marking one day as a work day or a rest day, and
 * listing the stored calendar entries for one month. Each handler checks its parameters first and
 * throws LakeMobException for missing or malformed values before calling CalendarService. It then
 * writes a JSON reply with Util.writeUtf8Text. Spring keeps one instance per HTTP session.
 */
package pams.function.xatl.ruyihu.control;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ralvalor.pams.common.basecontroler.BaseControler;
import com.ralvalor.pams.common.util.Util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import pams.function.xatl.ruyihu.entity.CalendarEntity;
import pams.function.xatl.ruyihu.service.CalendarService;
import pams.function.xatl.ruyihu.util.LakeMobException;
import pams.function.xatl.ruyihu.util.QuickJson;

@Controller
@Scope("session")
public class CalendarController extends BaseControler {

    @Resource
    private CalendarService calendarService;

    public static final Logger LOGGER = LoggerFactory.getLogger(CalendarController.class);

    @RequestMapping("ruyihu/calendarController/setDate.do")
    public void setDate(@RequestParam(required = false) String daily,
                        @RequestParam(required = false) String type,
                        HttpServletResponse response,
                        HttpServletRequest request) {
        LOGGER.info("调用setDate，daily:" + daily + ", type:" + type);
        // Both parameters are declared optional so Spring passes null instead of rejecting the
        // request; this check makes them required with a readable message.
        if (StringUtils.isEmpty(daily) || StringUtils.isEmpty(type)) {
            throw new LakeMobException("daily和type参数均不能为空");
        }

        Date date = null;
        // The parse failure is logged and rethrown as LakeMobException, so callers see one
        // exception type for bad input.
        try {
            date = Util.parseDate(daily, "yyyy-MM-dd");
        } catch (Exception e) {
            LOGGER.error("日期格式转化错误：{}", e);
            throw new LakeMobException("日期格式转化错误");
        }

        // Only the exact lowercase strings work and rest are accepted. The type is checked after
        // the date, so a request that is wrong in both reports the date error.
        if (!"work".equals(type) && !"rest".equals(type)) {
            LOGGER.error("type类型错误：{}", type);
            throw new LakeMobException("type类型错误");
        }

        calendarService.setDate(date, type);

        ObjectNode rst = QuickJson.newObjectNode()
                .put("rtnCode", 1)
                .put("rtnMsg", "操作成功");

        String json = QuickJson.toJsonStr(rst);
        Util.writeUtf8Text(response, json);
    }

    @RequestMapping("ruyihu/calendarController/querySpecialDate.do")
    public void querySpecialDate(@RequestParam(required = false) String month,
                                 HttpServletResponse response,
                                 HttpServletRequest request) {
        LOGGER.info("调用querySpecialDate，month:" + month);
        if (StringUtils.isEmpty(month)) {
            throw new LakeMobException("month参数不能为空");
        }

        Date beginDate = null;
        try{
            // month is expected as yyyy-MM; appending -01 turns it into the first day of that
            // month, which is then parsed with the full date pattern.
            beginDate = Util.parseDate(month + "-01", "yyyy-MM-dd");
        }catch (Exception e){
            LOGGER.error("日期格式转化错误：{}", e);
            throw new LakeMobException("日期格式转化错误");
        }

        // The query range runs from the first to the last day of that month.
        Date endDate = calendarService.getLastDayOfMonth(beginDate);

        List<CalendarEntity> calendarEntityList = calendarService.queryCalendarEntityList(beginDate, endDate);

        // total is simply the list size because this query is not paged, and the entities are
        // serialized directly through Util.toJsonStr rather than built node by node.
        Map<String, Object> result = new HashMap<>(8);
        result.put("total", calendarEntityList.size());
        result.put("rows", calendarEntityList);

        String json = Util.toJsonStr(result);
        LOGGER.info("调用querySpecialDate的结果:" + json);
        Util.writeUtf8Text(response, json);
    }

}
