/*
 * Serves the statistics menu page, four paged summary tables and an Excel export of the summary,
 * and each handler hands the data work to DataStatisticsService. Unlike the collection lists, each
 * summary fetches the whole result, sorts it in natural order with Collections.sort and pages it
 * in memory through getObjectListByPage. total is the full list size. On failure, errMsg is
 * written into the JSON body itself and no status is set.
 */
package pams.function.xatl.datacollection.control;

import com.ralvalor.pams.common.basecontroler.BaseControler;
import com.ralvalor.pams.common.bean.PageParam;
import com.ralvalor.pams.common.util.MessageManager;
import com.ralvalor.pams.common.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

import pams.function.xatl.datacollection.bean.DataCollectionParams;
import pams.function.xatl.datacollection.bean.DataStatisticsCaseInfo;
import pams.function.xatl.datacollection.bean.DataStatisticsDataInfo;
import pams.function.xatl.datacollection.bean.DataStatisticsPersonInfo;
import pams.function.xatl.datacollection.bean.DataStatisticsVehicleInfo;
import pams.function.xatl.datacollection.service.DataStatisticsService;

/**
 * Session scope gives each HTTP session its own controller instance, so the inherited menu fields
 * set through setMenuInfo stay per user.
 */
@Controller
@Scope("session")
public class DataStatisticsControl extends BaseControler {

    private static final Logger log = LoggerFactory.getLogger(DataStatisticsControl.class);

    @Autowired
    private ResourceBundleMessageSource resourceBundleMessageSource;

    @Autowired
    DataStatisticsService dataStatisticsService;

    @RequestMapping("/dataCollection/dataStatisticsControl/index.do")
    public String index(HttpServletRequest request, HttpServletResponse response,
                        ModelMap map, PageParam page) {
        // error/error is kept as the view if setMenuInfo throws; otherwise the inherited
        // menuLinkPage is returned.
        String sendUrl = "error/error";
        try {
            setMenuInfo(request, page.getMenuId(), page.getParentId());
            sendUrl = super.menuLinkPage;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            map.put("errMsg", MessageManager.getProMessage(
                    resourceBundleMessageSource, "common.error.exception"));
        }
        return sendUrl;
    }

    /**
     * 信息汇总
     *
     * @param request
     * @param response
     * @param map
     * @param dataCollectionParams
     */
    @RequestMapping("/dataCollection/dataStatisticsControl/dataSummary.do")
    public void dataSummary(HttpServletRequest request,
                                   HttpServletResponse response,
                                   ModelMap map,
                                   DataCollectionParams dataCollectionParams) {
        Map<String, Object> mapBean = new HashMap<String, Object>(4);
        try {
            ArrayList<DataStatisticsDataInfo> list
                    = dataStatisticsService.queryDataNumberInfo(dataCollectionParams,true);
            // Sorting happens in place and uses the element class's natural order, so
            // DataStatisticsDataInfo must be Comparable, and the list the service returns must be
            // modifiable.
            Collections.sort(list);
            List<Object> subList = getObjectListByPage(dataCollectionParams, list);
            mapBean.put("rows", subList);
            // total counts the whole sorted list, not the page returned in rows.
            mapBean.put("total", list.size());
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Here errMsg goes into mapBean, so it appears in the JSON body, and no error status
            // is set on the response.
            mapBean.put("errMsg", MessageManager.getProMessage(
                    resourceBundleMessageSource, "common.error.exception"));
        }
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }

    /**
     * 按分页参数截取列表
     *
     * @param dataCollectionParams
     * @param list
     * @return
     */
    private List<Object> getObjectListByPage(DataCollectionParams dataCollectionParams, List list) {
        // page is 1-based; a page below 1 becomes 1, and rows below 1 becomes 15.
        int page = dataCollectionParams.getPage();
        int rows = dataCollectionParams.getRows();
        if (page <= 0) page = 1;
        if (rows <= 0) {
            rows = 15;
        }
        int length = list.size();
        // For example, page 2 with rows 15 gives indices 15 up to 30, end excluded.
        int startIndex = (page - 1) * rows;
        int endIndex = page * rows;
        // Clamping is needed only when the page runs past the end of the list.
        if (endIndex > length) {
            // A first page that covers the whole list returns the list object itself, not a
            // subList; for example, page 1, rows 15 and 10 items.
            if (startIndex == 0) {
                return list;
            }
            // With 20 items, page 2 and rows 15, end 30 clamps to 20 and start stays 15, giving
            // the last 5 items; page 3 clamps start 30 to 20 and gives an empty list.
            endIndex = length;
            startIndex = Math.min(startIndex, length);
        }
        // subList returns a view backed by the sorted list, not a copy.
        return list.subList(startIndex, endIndex);
    }

    /**
     * 汇总导出
     *
     * @param request
     * @param response
     * @param ids
     * @param startDate
     * @param endDate
     */
    @RequestMapping("/dataCollection/dataStatisticsControl/exportAllInfo.do")
    public void exportDataSummary(HttpServletRequest request,
                           HttpServletResponse response, String ids, String startDate, String endDate) {
        HSSFWorkbook wb = new HSSFWorkbook();
        DataCollectionParams dataCollectionParams = getDataCollectionParams(ids, startDate, endDate);
        // The service fills the workbook and returns the file name; the call is outside the try,
        // so its exceptions leave the method before any header is set.
        String fileName = dataStatisticsService.exportAllInfo(wb, dataCollectionParams);
        response.setContentType("application/vnd.ms-excel");
        response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
        try {
            ServletOutputStream outputStream = response.getOutputStream();
            // Flushing here commits the headers set above before the workbook bytes are written.
            outputStream.flush();
            wb.write(outputStream);
            log.debug("----Excle文件已生成------");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Because the flush above commits the response, a failure during wb.write finds it
            // committed and the status stays unchanged; only a failure before the commit can still
            // set 500.
            if (!response.isCommitted()) {
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
    }

    /**
     * 参数传递
     *
     * @param ids
     * @param startDate
     * @param endDate
     * @return
     */
    private DataCollectionParams getDataCollectionParams(String ids, String startDate, String endDate) {
        DataCollectionParams dataCollectionParams = new DataCollectionParams();
        // ids is split on commas into a fixed-size list, so "a,b," gives [a, b]; a null ids throws
        // here, and the dates are kept as raw strings.
        dataCollectionParams.setPersonIds(Arrays.asList(ids.split(",")));
        dataCollectionParams.setStartTime(startDate);
        dataCollectionParams.setEndTime(endDate);
        return dataCollectionParams;
    }

    /**
     * 人员登记汇总
     *
     * @param request
     * @param response
     * @param map
     * @param dataCollectionParams
     */
    @RequestMapping("/dataCollection/dataStatisticsControl/personSummary.do")
    public void personSummary(HttpServletRequest request,
                             HttpServletResponse response,
                             ModelMap map,
                             DataCollectionParams dataCollectionParams) {
        Map<String, Object> mapBean = new HashMap<String, Object>(4);
        try {
            List<DataStatisticsPersonInfo> dataStatisticsPersonInfos =
                    dataStatisticsService.queryPersonNumberInfo(dataCollectionParams,false);
            // Sorted in place by natural order, so the list returned by queryPersonNumberInfo must
            // be modifiable and its elements Comparable.
            Collections.sort(dataStatisticsPersonInfos);
            // Paging happens after sorting, so each page is a slice of the fully ordered result.
            List<Object> subList = getObjectListByPage(dataCollectionParams, dataStatisticsPersonInfos);
            mapBean.put("rows", subList);
            mapBean.put("total", dataStatisticsPersonInfos.size());
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            mapBean.put("errMsg", MessageManager.getProMessage(
                    resourceBundleMessageSource, "common.error.exception"));
        }
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }

    /**
     * 车辆登记汇总
     *
     * @param request
     * @param response
     * @param map
     * @param dataCollectionParams
     */
    @RequestMapping("/dataCollection/dataStatisticsControl/vehicleSummary.do")
    public void vehicleSummary(HttpServletRequest request,
                             HttpServletResponse response,
                             ModelMap map,
                             DataCollectionParams dataCollectionParams) {
        Map<String, Object> mapBean = new HashMap<String, Object>(4);
        try {
            ArrayList<DataStatisticsVehicleInfo> list
                    = dataStatisticsService.queryVehicleNumberInfo(dataCollectionParams,false);
            // Same sort-then-page flow as personSummary; total below is the unpaged size.
            Collections.sort(list);
            List<Object> subList =
                    getObjectListByPage(dataCollectionParams, list);
            mapBean.put("rows", subList);
            mapBean.put("total", list.size());
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            mapBean.put("errMsg", MessageManager.getProMessage(
                    resourceBundleMessageSource, "common.error.exception"));
        }
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }

    /**
     * 案件登记汇总
     *
     * @param request
     * @param response
     * @param map
     * @param dataCollectionParams
     */
    @RequestMapping("/dataCollection/dataStatisticsControl/caseSummary.do")
    public void caseSummary(HttpServletRequest request,
                           HttpServletResponse response,
                           ModelMap map,
                           DataCollectionParams dataCollectionParams) {
        Map<String, Object> mapBean = new HashMap<String, Object>(4);
        try {
            ArrayList<DataStatisticsCaseInfo> infos
                    = dataStatisticsService.queryCaseNumberInfo(dataCollectionParams,false);
            // Same flow again for cases: sort in place, take one page, and report the full size as
            // total.
            Collections.sort(infos);
            List<Object> subList =
                    getObjectListByPage(dataCollectionParams, infos);
            mapBean.put("rows", subList);
            mapBean.put("total", infos.size());
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Like the other summaries, the error text goes into the JSON body, and whatever was
            // put into mapBean before the failure is still written.
            mapBean.put("errMsg", MessageManager.getProMessage(
                    resourceBundleMessageSource, "common.error.exception"));
        }
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }

}
