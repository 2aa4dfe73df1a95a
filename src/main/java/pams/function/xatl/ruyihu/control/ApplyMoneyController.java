/*
 * Serves the expense-application list and detail pages and JSON endpoints for listing, viewing,
 * deleting and exporting applications to PDF. Each endpoint passes request values to
 * IApplyMoneyService. list also calls UserManageService once per row to add the applicant's name.
 * The controller is session-scoped, so each HTTP session gets its own instance.
 */
package pams.function.xatl.ruyihu.control;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;
import com.ralvalor.pams.common.basecontroler.BaseControler;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.Util;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import pams.function.xatl.ruyihu.bean.ApplyMoneyDetailBean;
import pams.function.xatl.ruyihu.entity.ApplyMoneyEntity;
import pams.function.xatl.ruyihu.service.IApplyMoneyService;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.LakeMobUtils;
import pams.function.xatl.ruyihu.util.QuickJson;

@Controller
@Scope(value = "session")
public class ApplyMoneyController extends BaseControler {
    
    private final static Logger logger = LoggerFactory.getLogger(ApplyMoneyController.class);
    
    @Resource
    private IApplyMoneyService applyMoneyService;

    @Resource
    private UserManageService userManageService;

    /**
     * 日常经费申请列表展示页面
     */
    @RequestMapping(value = "ruyihu/applyMoneyController/dailyListPage.do")
    public String dailyListPage() {
        return "ruyihu/applymoney/default/dailyList";
    }

    /**
     * 项目经费申请列表展示页面
     */
    @RequestMapping(value = "ruyihu/applyMoneyController/govListPage.do")
    public String govListPage() {
        return "ruyihu/applymoney/default/govList";
    }

    /**
     * 经费申请详细页面
     */
    @RequestMapping(value = "ruyihu/applyMoneyController/detailPage.do")
    public String detailPage() {
        return "ruyihu/applymoney/default/detailPage";
    }

    /**
     * 删除申请
     * @param applyId 申请id
     */
    @RequestMapping(value = "ruyihu/applyMoneyController/delete.do")
    public void delete(String applyId, HttpServletResponse response) {
        applyMoneyService.delete(applyId);
        ObjectNode rst = QuickJson.newObjectNode().put("rtnCode", 1).put("rtnMsg", "操作成功");
        String json = QuickJson.toJsonStr(rst);
        Util.writeUtf8Text(response, json);
    }

    @RequestMapping(value = "/ruyihu/applyMoneyController/detail.do")
    public void detail(String applyId, HttpServletResponse response) {
        ApplyMoneyDetailBean applyMoneyDetail = applyMoneyService.applyMoneyDetail(null,applyId);
        Util.writeUtf8Text(response,QuickJson.toJsonStr(applyMoneyDetail));
    }

    @RequestMapping(value = "/ruyihu/applyMoneyController/list.do")
    public void list(@RequestParam(required = false, defaultValue = "1") int page,
                     @RequestParam(required = false, defaultValue = "10") int rows,
                     @RequestParam(required = false) Integer applyType,
                     @RequestParam(required = false) String applyDept,
                     @RequestParam(required = false) String projectName,
                     @RequestParam(required = false) Integer status,
                     @RequestParam(required = false) String startDate,
                     @RequestParam(required = false) String endDate,
                     HttpServletResponse response) {
        Page pageParam = new Page(page, rows);
        List<ApplyMoneyEntity> list =
                applyMoneyService.applyMoneyList(applyType, applyDept, projectName, status, startDate, endDate, pageParam);
        ObjectNode rst = QuickJson.newObjectNode();
        if (!CollectionUtils.isEmpty(list)) {
            ArrayNode rowsNode = QuickJson.newArrayNode();
            for (ApplyMoneyEntity applyMoney : list) {
                // Looks up the applicant per row to fill applyUserName, which is the only field
                // not taken from the entity itself.
                Person person = userManageService.queryPersonById(applyMoney.getApplyUserId());
                ObjectNode node = QuickJson.newObjectNode();
                node.put("applyId",applyMoney.getApplyId());
                node.put("applyType",applyMoney.getApplyType());
                node.put("applyDate",applyMoney.getApplyDate());
                node.put("projectName",applyMoney.getProjectName());
                node.put("applyDept",applyMoney.getApplyDept());
                node.put("applyUserId",applyMoney.getApplyUserId());
                node.put("applyUserName",person.getName());
                node.put("status",applyMoney.getStatus());
                node.put("money",applyMoney.getMoney());
                rowsNode.add(node);
            }
            // Every reply has the shape {"total": n, "rows": [...]}; with no matches, rows is an
            // empty array. The whole JSON is also written to the info log.
            rst.put("total", pageParam.getTotal()).put("rows", rowsNode);
        } else {
            rst.put("total", pageParam.getTotal()).put("rows", QuickJson.newArrayNode());
        }
        String json = QuickJson.toJsonStr(rst);
        logger.info("调用list结果：" + json);
        Util.writeUtf8Text(response,json);
    }
    
    @RequestMapping(value = "/ruyihu/applyMoneyController/pdf.do")
    public void pdf(String applyId, HttpServletResponse response) throws Exception {
        AbstractMyAssert.hasText(applyId, "applyId 不能为空");
        ServletOutputStream servletOutputStream = response.getOutputStream();
        byte[] bytes = applyMoneyService.reportToPDF(applyId);
        response.setContentType("application/pdf");
        response.setHeader("Content-Disposition", "attachment;fileName=applyMoney"
                + DateFormatUtils.format(LakeMobUtils.now(),"yyyyMMddHHmmss") + ".pdf");
        response.setContentLength(bytes.length);
        servletOutputStream.write(bytes, 0, bytes.length);
        servletOutputStream.flush();
        servletOutputStream.close();
    }
}
