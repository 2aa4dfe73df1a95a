/*
 * Handles announcement pages and JSON endpoints for listing, deleting and adding announcements,
 * with attachments stored through FastDFSClientService. Before each handler, the @ModelAttribute
 * method get supplies the AnnouncementEntity that Spring then fills from request parameters. That
 * entity is either loaded by announcementId or new. list pages announcements through
 * AnnouncementService and attaches each one's attachment list with resolved download URLs. addOne
 * validates the entity, uploads non-empty files and hands the entity to publishAnnouncement. JSON
 * replies are built with QuickJson and written through Util.
 */
package pams.function.xatl.ruyihu.control;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.Lists;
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
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.multipart.MultipartFile;

import pams.function.xatl.ruyihu.bean.FastFileInfo;
import pams.function.xatl.ruyihu.entity.AnnouncementEntity;
import pams.function.xatl.ruyihu.entity.AttachmentEntity;
import pams.function.xatl.ruyihu.service.AnnouncementService;
import pams.function.xatl.ruyihu.service.AttachmentService;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.FreeworkDateEditor;
import pams.function.xatl.ruyihu.util.QuickJson;

@Controller
public class AnnouncementController {

    private Logger logger = LoggerFactory.getLogger(AnnouncementController.class);

    @Resource
    private AnnouncementService announcementService;
    @Resource
    private FastDFSClientService fastDFSClientService;
    @Resource
    private AttachmentService attachmentService;

    /**
     * Registers FreeworkDateEditor for every Date property bound in this controller, so fields
     * such as publishTime are parsed by that editor rather than by Spring's default conversion.
     */
    @InitBinder
    public void initBinder(WebDataBinder binder, WebRequest request) {
        binder.registerCustomEditor(Date.class, FreeworkDateEditor.INSTANCE);
    }


    /**
     * 公告添加页面
     */
    @RequestMapping("ruyihu/announcementController/announcementAddPage.do")
    public String announcementAddPage() {
        return "ruyihu/announcement/default/announcementAdd";
    }

    /**
     * 公告列表页面
     */
    @RequestMapping("ruyihu/announcementController/announcementListPage.do")
    public String announcementListPage() {
        return "ruyihu/announcement/default/announcementList";
    }

    /**
     * Spring calls this before each handler here and stores the result under the default name
     * announcementEntity. The AnnouncementEntity parameters of list, deleteOne and addOne use that
     * same name, so they receive this instance with request parameters bound onto it. With an
     * announcementId, the stored record is loaded and asserted to exist. Without one, a blank
     * entity is used.
     */
    @ModelAttribute
    public AnnouncementEntity get(@RequestParam(required = false, value = "announcementId") String announcementId) {
        if (StringUtils.hasText(announcementId)) {
            AnnouncementEntity one = announcementService.getAnnouncementById(announcementId);
            AbstractMyAssert.notNull(one, "公告id不存在");
            return one;
        } else {
            return new AnnouncementEntity();
        }
    }


    /**
     * 公告列表，分页返回
     * @param condition 查询条件
     * @param page 当前页
     * @param rows 一页展示行数
     */
    @RequestMapping("ruyihu/announcementController/list.do")
    public void list(AnnouncementEntity condition,
                     @RequestParam(required = false, defaultValue = "1") int page,
                     @RequestParam(required = false, defaultValue = "10") int rows,
                     HttpServletResponse response) {
        logger.info("调用 list");
        // The Page object goes into the service and its total is read afterwards, so the reported
        // total is whatever the page holds once the query has run.
        Page pageParam = new Page(page, rows);
        List<AnnouncementEntity> datas = announcementService.getAnnouncementList(condition, pageParam);
        ObjectNode rst = QuickJson.newObjectNode();
        if (!CollectionUtils.isEmpty(datas)) {
            ArrayNode rowsNode = QuickJson.newArrayNode();
            for (AnnouncementEntity one : datas) {
                ObjectNode put = QuickJson.newObjectNode()
                        .put("id", one.getId())
                        .put("title", one.getTitle())
                        .put("department", one.getDepartment())
                        .put("content", one.getContent())
                        .put("publishTime", DateFormatUtils.format(one.getPublishTime(), "yyyy/MM/dd"));
                // Attachments are looked up once per announcement, using the owner type "anno".
                // Each attachment's stored URL is turned into a download URL by
                // FastDFSClientService before it is sent.
                List<AttachmentEntity> attachments = attachmentService.getAttachmentListByOwnerId(one.getId(), "anno");
                ArrayNode attachmentListNode = JsonNodeFactory.instance.arrayNode();
                for (AttachmentEntity att : attachments) {
                    attachmentListNode.add(QuickJson.newObjectNode()
                            .put("id", att.getAttachmentId())
                            .put("size", att.getAttachmentSize())
                            .put("name", att.getAttachmentName())
                            .put("url", fastDFSClientService.getRealDownloadUrl(att.getAttachmentUrl()))
                    );
                }
                put.put("attachmentList", attachmentListNode);

                rowsNode.add(put);
            }
            // Both branches reply with the same shape, {"total": n, "rows": [...]}, so the client
            // always gets a rows array, even an empty one.
            rst.put("total", pageParam.getTotal())
                    .put("rows", rowsNode);
        } else {
            rst.put("total", pageParam.getTotal())
                    .put("rows", QuickJson.newArrayNode());
        }

        String json = QuickJson.toJsonStr(rst);
        Util.writeUtf8Text(response, json);
    }

    /**
     * 删除公告
     */
    @RequestMapping("ruyihu/announcementController/deleteOne.do")
    public void deleteOne(AnnouncementEntity one, HttpServletResponse response) {
        logger.info("调用 deleteOne");
        announcementService.deleteAnnouncement(one);

        ObjectNode rst = QuickJson.newObjectNode().put("rtnCode", 1).put("rtnMsg", "操作成功");
        String json = QuickJson.toJsonStr(rst);
        Util.writeUtf8Text(response, json);
    }

    /**
     * 添加公告，需要校验正文长度，上传附件
     */
    @RequestMapping("ruyihu/announcementController/addOne.do")
    public void addOne(AnnouncementEntity one, HttpServletResponse response) {
        logger.info("调用 addOne");
        // All five checks run before any upload, so an invalid request stores no files. The
        // content limit is strict: 9999 characters passes, while 10000 fails.
        AbstractMyAssert.hasText(one.getTitle(), "title 不能为空");
        AbstractMyAssert.notNull(one.getPublishTime(), "publishTime 不能为空");
        AbstractMyAssert.hasText(one.getDepartment(), "department 不能为空");
        AbstractMyAssert.hasText(one.getContent(), "content 不能为空");
        AbstractMyAssert.isTrue(one.getContent().length() < 10000, "content 内容过长");
        // Uploads files in list order and skips empty parts, such as a file input left blank. A
        // list holding only empty parts still sets an empty fast-file list.
        if (!CollectionUtils.isEmpty(one.getAttachmentList())) {
            List<FastFileInfo> uploadFileList = Lists.newArrayList();
            for (MultipartFile f : one.getAttachmentList()) {
                if (!f.isEmpty()) {
                    FastFileInfo fastFileInfo = fastDFSClientService.uploadFile(f, f.getOriginalFilename());
                    uploadFileList.add(fastFileInfo);
                }
            }
            one.setFastFileList(uploadFileList);
        }
        // Clears the id so that publishing creates a new record. This matters when an
        // announcementId was sent and get loaded an existing entity.
        one.setId(null);

        String announcementId = announcementService.publishAnnouncement(one);

        ObjectNode rst = QuickJson.newObjectNode().put("announcementId", announcementId);
        String json = QuickJson.toJsonStr(rst);
        Util.writeUtf8Text1(response, json);
    }
}
