/*
 * Backs the management pages for regulation documents: a paged, filtered list, upload of a new
 * document, renaming and deletion. RegulationService does the storage work, and
 * FastDFSClientService turns each stored download path into a real URL for the list. The data
 * endpoints write JSON straight to the response. The three page endpoints only return view names
 * and add no model data.
 */
package pams.function.xatl.ruyihu.control;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.Util;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

import pams.function.xatl.ruyihu.entity.RegulationEntity;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.service.RegulationService;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.LakeMobUtils;
import pams.function.xatl.ruyihu.util.QuickJson;

/**
 * 规定使用规范
 *
 */
@Controller
public class RegulationController {

    public static final Logger LOGGER = LoggerFactory.getLogger(RegulationController.class);

    @Resource
    private RegulationService regulationService;
    @Resource
    private FastDFSClientService fastDFSClientService;

    /**
     * 获取规定使用规范列表
     *
     * @param page 当前页
     * @param rows 每页条数
     * @param titleLike 查询的关键词
     * @param beginDate
     * @param endDate
     * @param response 输出
     */
    @RequestMapping("ruyihu/regulationController/getRegulationList.do")
    public void getRegulationList(
            @RequestParam(required = false, defaultValue = "1") int page,
            @RequestParam(required = false, defaultValue = "10") int rows,
            @RequestParam(required = false) String titleLike,
            @RequestParam(required = false) String beginDate,
            @RequestParam(required = false) String endDate,
            HttpServletResponse response) {
        LOGGER.info("调用 getRegulationList");
        // pageParam is passed into the service query and its total is read afterwards, so the
        // reported total comes from the same Page object the query used; page defaults to 1 and
        // rows to 10.
        Page pageParam = new Page(page, rows);
        // Both dates are optional request strings converted by LakeMobUtils.parseDate, and the
        // results go to the service together with the title keyword.
        Date begin = LakeMobUtils.parseDate(beginDate);
        Date end = LakeMobUtils.parseDate(endDate);
        List<RegulationEntity> datas = regulationService.getRegulationList(begin, end, titleLike, pageParam);
        ObjectNode rst = QuickJson.newObjectNode();
        if (!CollectionUtils.isEmpty(datas)) {
            ArrayNode rowsNode = QuickJson.newArrayNode();
            for (RegulationEntity one : datas) {
                // Each row maps entity fields to the names the page expects. For example,
                // regulationTitle becomes title, and the stored downloadUrl becomes fileUrl after
                // it is resolved. createTime is formatted with the pattern yyyy/MM/dd.
                rowsNode.add(QuickJson.newObjectNode()
                        .put("regulationId", one.getRegulationId())
                        .put("title", one.getRegulationTitle())
                        .put("fileUrl", fastDFSClientService.getRealDownloadUrl(one.getDownloadUrl()))
                        .put("fileName", one.getFileName())
                        .put("fileSize", one.getFileSize())
                        .put("createTime", DateFormatUtils.format(one.getCreateTime(), "yyyy/MM/dd")));
            }
            rst.put("total", pageParam.getTotal())
                    .put("rows", rowsNode);
        } else {
            // A null or empty result still returns an empty rows array, so the client always gets
            // both total and rows.
            rst.put("total", pageParam.getTotal()).put("rows", QuickJson.newArrayNode());
        }
        String json = QuickJson.toJsonStr(rst);
        Util.writeUtf8Text(response, json);
    }

    /**
     * 新增规定使用规范
     *
     * @param regulationName
     * @param regulationFile
     * @param response 返回的JSON数据
     */
    @RequestMapping(value = "ruyihu/regulationController/addRegulation.do", method = RequestMethod.POST)
    public void addRegulation(@RequestParam(required = false) String regulationName,
            @RequestParam MultipartFile regulationFile,
            HttpServletResponse response) {
        LOGGER.info("调用 addRegulation");
        // A missing or blank name falls back to the uploaded file's original filename.
        if (!StringUtils.hasText(regulationName)) {
            regulationName = regulationFile.getOriginalFilename();
        }
        // The new record's id from the service is echoed back in the response, together with
        // rtnCode 1.
        String regulationId = regulationService.addRegulation(regulationName, regulationFile);
        ObjectNode rst = QuickJson.newObjectNode();
        rst.put("regulationId", regulationId)
                .put("rtnCode", 1)
                .put("rtnMsg", "操作成功");
        String json = QuickJson.toJsonStr(rst);
        // This endpoint writes through Util.writeUtf8Text1, while the other JSON endpoints here
        // use writeUtf8Text.
        Util.writeUtf8Text1(response, json);
    }

    /**
     * 删除规定使用规范
     *
     * @param regulationId
     * @param response
     */
    @RequestMapping(value = "ruyihu/regulationController/deleteRegulation.do", method = RequestMethod.POST)
    public void deleteRegulation(@RequestParam String regulationId, HttpServletResponse response) {
        LOGGER.info("调用 deleteRegulation");
        // There is no exception handling, so rtnCode 1 is written only if deleteRegulation returns
        // normally; anything it throws propagates to Spring.
        regulationService.deleteRegulation(regulationId);
        ObjectNode rst = QuickJson.newObjectNode()
                .put("rtnCode", 1)
                .put("rtnMsg", "操作成功");
        String json = QuickJson.toJsonStr(rst);
        Util.writeUtf8Text(response, json);
    }

    /**
     * 编辑规定使用规范
     *
     * @param regulationId
     * @param regulationName
     * @param response
     */
    @RequestMapping(value = "ruyihu/regulationController/editRegulation.do", method = RequestMethod.POST)
    public void editRegulation(@RequestParam String regulationId, @RequestParam String regulationName, HttpServletResponse response) {
        LOGGER.info("调用 editRegulation");
        // regulationName is required by the mapping and is also checked with
        // AbstractMyAssert.hasText before the update is attempted.
        AbstractMyAssert.hasText(regulationName, "regulationName 不能为空");
        regulationService.updateRegulationTitle(regulationId, regulationName);
        ObjectNode rst = QuickJson.newObjectNode()
                .put("rtnCode", 1)
                .put("rtnMsg", "操作成功");
        String json = QuickJson.toJsonStr(rst);
        Util.writeUtf8Text(response, json);
    }

    @RequestMapping("ruyihu/regulationController/regulationListPage.do")
    public String regulationListPage() {
        // Returns only a logical view name for the configured view resolver; the list rows come
        // from getRegulationList.do.
        return "ruyihu/regulation/default/regulationList";
    }

    @RequestMapping("ruyihu/regulationController/regulationAddPage.do")
    public String regulationAddPage() {
        // Returns only the view name of the upload form, which posts to addRegulation.do.
        return "ruyihu/regulation/default/regulationAdd";
    }

    @RequestMapping("ruyihu/regulationController/regulationEditPage.do")
    public String regulationEditPage() {
        // Returns only the view name of the edit form; renaming goes through editRegulation.do.
        return "ruyihu/regulation/default/regulationEdit";
    }
}
