/*
 * Serves the business-trip pages and their JSON and PDF endpoints. Two handlers only return view
 * names; the others call IBusinessTripService and write the result straight to the servlet
 * response. The list handler turns each service row into grid JSON, looking up the row's person
 * and department through the DAOs and its day count through CalendarService. Delete and detail
 * pass applyId to the service unchanged, and pdf streams the bytes the service renders. Because of
 * the session scope, Spring keeps one controller instance per HTTP session.
 */
package pams.function.xatl.ruyihu.control;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ralvalor.pams.bims.dao.DepartmentDao;
import com.ralvalor.pams.bims.dao.PersonDao;
import com.ralvalor.pams.bims.entity.Department;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.basecontroler.BaseControler;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.Util;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import pams.function.xatl.bims.service.UserManageServiceForXatl;
import pams.function.xatl.ruyihu.bean.BusinessTripDetailBean;
import pams.function.xatl.ruyihu.entity.BusinessTripEntity;
import pams.function.xatl.ruyihu.service.CalendarService;
import pams.function.xatl.ruyihu.service.IBusinessTripService;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.LakeMobUtils;
import pams.function.xatl.ruyihu.util.QuickJson;

@Controller
@Scope("session")
public class BusinessTripController extends BaseControler {

    private static final Logger logger = LoggerFactory.getLogger(BusinessTripController.class);

    @Resource
    private IBusinessTripService businessTripService;

    @Resource
    private UserManageServiceForXatl userManageService;

    @Resource
    private CalendarService calendarService;

    @Resource
    PersonDao personDao;

    @Resource
    DepartmentDao departmentDao;

    /**
     * Returns only a view name, which the view resolver maps to the list page template; no data is
     * loaded here.
     */
    @RequestMapping("/ruyihu/leaveController/businessTrip/listPage.do")
    public String listPage() {
        return "ruyihu/businesstrip/default/list";
    }

    @RequestMapping("/ruyihu/leaveController/businessTrip/detailPage.do")
    public String detailPage() {
        return "ruyihu/businesstrip/default/detailPage";
    }

    /**
     * The reply always carries rtnCode 1 once the service call returns, and an exception from the
     * service propagates before any JSON is written.
     */
    @RequestMapping("ruyihu/leaveController/businessTrip/delete.do")
    public void delete(String applyId, HttpServletResponse response) {
        businessTripService.delete(applyId);
        ObjectNode rst = QuickJson.newObjectNode()
                .put("rtnCode", 1)
                .put("rtnMsg", "操作成功");

        String json = QuickJson.toJsonStr(rst);
        Util.writeUtf8Text(response, json);
    }

    @RequestMapping(value = "/ruyihu/leaveController/businessTrip/list.do")
    public void list(@RequestParam(required = false, defaultValue = "1") int page,
                     @RequestParam(required = false, defaultValue = "10") int rows,
                     @RequestParam(required = false) String personNameLike,
                     @RequestParam(required = false) Integer approvalStatus,
                     @RequestParam(required = false) String beginDate,
                     @RequestParam(required = false) String endDate,
                     HttpServletResponse response
    ) throws Exception {

        // The same Page object goes into the service and is read again for total afterwards, so
        // total reflects what the service records on it, not the size of this page's list.
        Page pageParam = new Page(page, rows);
        Date begin = null;
        Date end = null;

        // A missing or empty date leaves the bound null, so that side of the range is unfiltered;
        // a malformed date throws out of the handler.
        if (StringUtils.isNotEmpty(beginDate)) {
            begin = Util.parseDate(beginDate, "yyyy-MM-dd");
        }

        if (StringUtils.isNotEmpty(endDate)) {
            end = Util.parseDate(endDate, "yyyy-MM-dd");
        }

        List<BusinessTripEntity> list = businessTripService.businessTripList(personNameLike, approvalStatus, begin, end, pageParam);
        ObjectNode rst = QuickJson.newObjectNode();
        if (!CollectionUtils.isEmpty(list)) {
            ArrayNode rowsNode = QuickJson.newArrayNode();

            for (BusinessTripEntity businessTrip : list) {

                // Each row costs one person lookup and one department lookup, so a page of 10 rows
                // makes 20 extra queries.
                Person person = personDao.queryPersonById(businessTrip.getTripUserId());
                Department department = departmentDao.queryDepartmentById(person.getDepId());

                ObjectNode node = QuickJson.newObjectNode();

                node.put("applyId", businessTrip.getApplyId());
                node.put("personId", businessTrip.getTripUserId());
                node.put("personName", person.getName());
                node.put("depId", person.getDepId());
                node.put("depName", department.getName());
                node.put("approvalStatus", businessTrip.getStatus());
                // The +1 counts both endpoints: if the interval between start and end is 2, the
                // row shows 3 days, and a same-day trip with an interval of 0 shows 1.
                node.put("days", calendarService.getIntervalDays(businessTrip.getStartDate(), businessTrip.getEndDate()) + 1);
                node.put("startDate", Util.getDate("yyyy-MM-dd", businessTrip.getStartDate()));
                node.put("endDate", Util.getDate("yyyy-MM-dd", businessTrip.getEndDate()));

                rowsNode.add(node);
            }

            // total and rows are written in both branches, so the grid always gets the same shape,
            // with an empty array when nothing matches.
            rst.put("total", pageParam.getTotal()).put("rows", rowsNode);

        } else {
            rst.put("total", pageParam.getTotal()).put("rows", QuickJson.newArrayNode());
        }

        String json = QuickJson.toJsonStr(rst);

        logger.info("调用list结果：" + json);

        Util.writeUtf8Text(response, json);

    }

    @RequestMapping(value = "/ruyihu/leaveController/businessTrip/detail.do")
    public void detail(String applyId, HttpServletResponse response) {

        // null is passed as the first service argument, so applyId alone identifies the record.
        BusinessTripDetailBean businessTripDetail = businessTripService.businessTripDetail(null, applyId);

        Util.writeUtf8Text(response, QuickJson.toJsonStr(businessTripDetail));
    }

    @RequestMapping("ruyihu/leaveController/businessTrip/pdf.do")
    public void pdf(String applyId, HttpServletResponse response) throws Exception {

        // The id is checked before the output stream is used or any rendering starts.
        AbstractMyAssert.hasText(applyId, "applyId 不能为空");

        ServletOutputStream servletOutputStream = response.getOutputStream();

        byte[] bytes = businessTripService.reportToPDF(applyId);

        // Content type, disposition and length are all set before the write, because headers are
        // ignored once the body starts being committed.
        response.setContentType("application/pdf");

        // The yyyyMMddHHmmss timestamp gives each download a distinct name down to the second.
        response.setHeader("Content-Disposition", "attachment;fileName=businessTrip" + DateFormatUtils.format(LakeMobUtils.now(), "yyyyMMddHHmmss") + ".pdf");

        response.setContentLength(bytes.length);

        servletOutputStream.write(bytes, 0, bytes.length);
        servletOutputStream.flush();
        servletOutputStream.close();
    }

}
