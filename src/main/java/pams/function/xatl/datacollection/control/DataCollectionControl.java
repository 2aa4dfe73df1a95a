/*
 * Serves the data-collection pages and their JSON and Excel endpoints for registered persons,
 * vehicles and cases, and each handler hands the real work to DataCollectionService. Menu pages
 * call setMenuInfo and then return the inherited menuLinkPage view, falling back to error/error.
 * List endpoints run a page query and a count query and write {rows, total} as UTF-8 JSON straight
 * to the response. Detail pages read the current operator's department to build a map URL and put
 * the service's detail JSON into the model. The export builds an Excel workbook from
 * comma-separated ids and a date range.
 */
package pams.function.xatl.datacollection.control;

import com.alibaba.fastjson.JSONObject;
import com.ralvalor.pams.bims.entity.Department;
import com.ralvalor.pams.common.basecontroler.BaseControler;
import com.ralvalor.pams.common.bean.PageParam;
import com.ralvalor.pams.common.util.MessageManager;
import com.ralvalor.pams.common.util.Util;

import java.net.URLEncoder;
import java.util.Arrays;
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

import pams.function.xatl.datacollection.bean.DataCollectionCaseInfo;
import pams.function.xatl.datacollection.bean.DataCollectionParams;
import pams.function.xatl.datacollection.bean.DataCollectionPersonInfo;
import pams.function.xatl.datacollection.bean.DataCollectionVehicleInfo;
import pams.function.xatl.datacollection.service.DataCollectionService;

/**
 * Session scope gives each HTTP session its own controller, so the inherited fields read here,
 * such as menuLinkPage and person, are not shared between users.
 */
@Controller
@Scope("session")
public class DataCollectionControl extends BaseControler{
    
    private static final Logger log = LoggerFactory.getLogger(DataCollectionControl.class);

    /**
     * Used only to resolve the common.error.exception text that is placed under errMsg when a
     * handler fails.
     */
    @Autowired
    private ResourceBundleMessageSource resourceBundleMessageSource;

    @Autowired
    DataCollectionService dataCollectionService;

    /**
     * 信息采集首页
     * @param request
     * @param response
     * @param map
     * @param page
     * @return
     */
    @RequestMapping("/dataCollection/dataCollectionControl/index.do")
    public String index(HttpServletRequest request,
                        HttpServletResponse response,
                        ModelMap map,
                        PageParam page){
        // error/error is the default view and is kept if setMenuInfo throws; menuLinkPage is read
        // only after setMenuInfo has run.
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
     * 查询登记人员信息
     * @param request
     * @param response
     * @param map
     * @param dataCollectionParams
     */
    @RequestMapping("/dataCollection/dataCollectionControl/queryPersonInfo.do")
    public void queryPersonInfo(HttpServletRequest request,
                             HttpServletResponse response,
                             ModelMap map,
                             DataCollectionParams dataCollectionParams) {
        Map<String, Object> mapBean = new HashMap<String, Object>(4);
        try {
            // Both puts come after both queries, so if either query throws, the body written below
            // is an empty JSON object.
            List<DataCollectionPersonInfo> personInfoList =
                    dataCollectionService.queryPerSonInfo(dataCollectionParams,false);
            // total comes from its own count query on the same params, not from the size of rows.
            Long total = dataCollectionService.queryPerSonInfoCount(dataCollectionParams);
            mapBean.put("rows", personInfoList);
            mapBean.put("total", total);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // The status becomes 500, but errMsg goes into the ModelMap rather than into mapBean,
            // so it is not part of the JSON body written below.
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            map.put("errMsg", MessageManager.getProMessage(
                    resourceBundleMessageSource, "common.error.exception"));
        }
        // This sits outside the try, so a JSON body is written on both the success and the failure
        // path.
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }

    /**
     * 人员登记信息导出
     * @param request
     * @param response
     * @param ids
     * @param startDate
     * @param endDate
     */
    @RequestMapping("/dataCollection/dataCollectionControl/exportInfo.do")
    public void exportInfo(HttpServletRequest request,
                             HttpServletResponse response,String ids,String startDate,String endDate) {
        // The service fills this empty workbook and returns the download file name; the workbook
        // is written out only after the headers below are set.
        HSSFWorkbook wb = new HSSFWorkbook();
        DataCollectionParams dataCollectionParams = getDataCollectionParams(ids,startDate,endDate);
        // This call is outside the try, so a failure here leaves the method before any header is
        // set and goes to the framework.
        String fileName = dataCollectionService.exportInfo(wb,dataCollectionParams);
        response.setContentType("application/vnd.ms-excel");
        response.setHeader("Content-Disposition","attachment;filename=" + fileName);
        try{
            ServletOutputStream outputStream = response.getOutputStream();
            // Flushing before the write commits the content type and Content-Disposition header
            // set above, so any header change has to happen before this point.
            outputStream.flush();
            wb.write(outputStream);
            log.debug("----Excle文件已生成------");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 封装参数
     * @param ids
     * @param startDate
     * @param endDate
     * @return
     */
    private DataCollectionParams getDataCollectionParams(String ids,String startDate,String endDate){
        DataCollectionParams dataCollectionParams =  new DataCollectionParams();
        // ids is split on commas with no trimming, so "a,b" becomes [a, b], and String.split drops
        // trailing empty parts, so "a,b," gives the same list. A null ids throws here.
        // Arrays.asList returns a fixed-size list.
        dataCollectionParams.setPersonIds(Arrays.asList(ids.split(",")));
        // Both dates are stored as the raw request strings, with no parsing or check here.
        dataCollectionParams.setStartTime(startDate);
        dataCollectionParams.setEndTime(endDate);
        return dataCollectionParams;
    }


    /**
     * 查询登记车辆信息
     * @param request
     * @param response
     * @param map
     * @param dataCollectionParams
     */
    @RequestMapping("/dataCollection/dataCollectionControl/queryVehicleInfo.do")
    public void queryVehicleInfo(HttpServletRequest request,
                             HttpServletResponse response,
                             ModelMap map,
                             DataCollectionParams dataCollectionParams) {
        Map<String, Object> mapBean = new HashMap<String, Object>(4);
        try {
            // Same pattern as queryPersonInfo: a page query and then a separate count, and both
            // must succeed before anything is put into the body.
            List<DataCollectionVehicleInfo> dataCollectionVehicleInfoList =
                    dataCollectionService.queryVehicleInfo(dataCollectionParams,false);
            Long total = dataCollectionService.queryVehicleInfoCount(dataCollectionParams);
            mapBean.put("rows", dataCollectionVehicleInfoList);
            mapBean.put("total", total);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // As in the person list, the client gets status 500 and an empty JSON body; errMsg
            // stays in the model.
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            map.put("errMsg", MessageManager.getProMessage(
                    resourceBundleMessageSource, "common.error.exception"));
        }
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }

    /**
     * 跳转到车辆登记详情页面
     * @param request
     * @param response
     * @param map
     * @param page
     * @return
     */
    @RequestMapping("/dataCollection/dataCollectionControl/queryVehicleDetailInfo.do")
    public String queryVehicleDetailInfo(HttpServletRequest request,
                           HttpServletResponse response,
                           ModelMap map,
                           PageParam page) {
        // Same flow as index, so the view shown is whatever menuLinkPage holds after setMenuInfo,
        // decided by the menu parameters and not by this mapping.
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
     * 案件查询
     * @param request
     * @param response
     * @param map
     * @param dataCollectionParams
     */
    @RequestMapping("/dataCollection/dataCollectionControl/queryCaseInfo.do")
    public void queryCaseInfo(HttpServletRequest request,
                                 HttpServletResponse response,
                                 ModelMap map,
                                 DataCollectionParams dataCollectionParams) {
        Map<String, Object> mapBean = new HashMap<String, Object>(4);
        try {
            // Same page-plus-count pattern as the person and vehicle lists, here for cases.
            List<DataCollectionCaseInfo> dataCollectionCaseInfo =
                    dataCollectionService.queryCaseInfo(dataCollectionParams,false);
            Long total = dataCollectionService.queryCaseInfoCount(dataCollectionParams);
            mapBean.put("rows", dataCollectionCaseInfo);
            mapBean.put("total", total);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            map.put("errMsg", MessageManager.getProMessage(
                    resourceBundleMessageSource, "common.error.exception"));
        }
        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }


    /**
     * 跳转到案件登记详情页面
     * @param request
     * @param response
     * @param map
     * @param page
     * @return
     */
    @RequestMapping("/dataCollection/dataCollectionControl/queryCaseDetailInfo.do")
    public String queryCaseDetailInfo(HttpServletRequest request,
                                         HttpServletResponse response,
                                         ModelMap map,
                                         PageParam page) {
        // Same menu-page flow as index; the view comes from menuLinkPage, and error/error is used
        // on failure.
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
     * 跳转到人员登记详情页面
     * @param map
     * @param id
     * @param id1
     * @return
     */
    @RequestMapping("/dataCollection/dataCollectionControl/toPersonDetailInfo.do")
    public String toPersonDetailInfo(HttpServletRequest request, ModelMap map, String id,String id1) {
        String sendUrl = "error/error";
        try {
            // person, inherited from BaseControler, is read only after setOperator(request) has
            // run, and the lines below depend on that order.
            setOperator(request);
            Department dept = person.getDepartment();
            String parentId = dept.getParentID();
            // A department with a parent ID uses its parent department's name as the map address,
            // and otherwise uses its own name; for example, parentId null and name X gives X.
            String address = null !=parentId?dept.getParentDep().getName():dept.getName();
            // URLEncoder encodes the name as UTF-8 form data, so "A B" becomes "A+B" and each
            // non-ASCII character becomes percent-encoded UTF-8 bytes.
            String url = "/dataCollection/dataCollection/default/map.html?address="
                    +  URLEncoder.encode(address,"utf-8");
            log.debug(url);
            // Both ids go to the service together; an exception anywhere in this block, including
            // the department lookup or the encoding, leaves the view as error/error.
            JSONObject detail = dataCollectionService.queryDetail(id,id1);
            map.put("mapUrl", url);
            map.put("data", detail);
            // The view name is set last, so it is reached only when every step above has
            // succeeded.
            sendUrl = "dataCollection/dataCollection/default/toPersonDetailInfo";
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            map.put("errMsg", MessageManager.getProMessage(
                    resourceBundleMessageSource, "common.error.exception"));
        }
        return sendUrl;
    }

    /**
     * Repeats toPersonDetailInfo step for step and differs only in the view name; the three detail
     * handlers share this logic, so any change to the address or map URL must be made in each of
     * them.
     */
    @RequestMapping("/dataCollection/dataCollectionControl/toVehicleDetailInfo.do")
    public String toVehicleInfo(HttpServletRequest request, ModelMap map, String id,String id1) {
        String sendUrl = "error/error";
        try {
            setOperator(request);
            Department dept = person.getDepartment();
            String parentId = dept.getParentID();
            String address = null !=parentId?dept.getParentDep().getName():dept.getName();
            String url = "/dataCollection/dataCollection/default/map.html?address="
                    +  URLEncoder.encode(address,"utf-8");
            log.debug(url);
            JSONObject detail = dataCollectionService.queryDetail(id,id1);
            map.put("mapUrl", url);
            map.put("data", detail);
            sendUrl = "dataCollection/dataCollection/default/toVehicleDetailInfo";
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            map.put("errMsg", MessageManager.getProMessage(
                    resourceBundleMessageSource, "common.error.exception"));
        }
        return sendUrl;
    }

    /**
     * Same steps again; the mapping toCaseInfo.do renders the toCaseDetailInfo view.
     */
    @RequestMapping("/dataCollection/dataCollectionControl/toCaseInfo.do")
    public String toCaseInfo(HttpServletRequest request, ModelMap map, String id,String id1) {
        String sendUrl = "error/error";
        try {
            setOperator(request);
            Department dept = person.getDepartment();
            String parentId = dept.getParentID();
            String address = null !=parentId?dept.getParentDep().getName():dept.getName();
            String url = "/dataCollection/dataCollection/default/map.html?address="
                    +  URLEncoder.encode(address,"utf-8");
            log.debug(url);
            JSONObject detail = dataCollectionService.queryDetail(id,id1);
            map.put("mapUrl", url);
            map.put("data", detail);
            sendUrl = "dataCollection/dataCollection/default/toCaseDetailInfo";
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            map.put("errMsg", MessageManager.getProMessage(
                    resourceBundleMessageSource, "common.error.exception"));
        }
        return sendUrl;
    }
}
