/*
 * Returns one announcement as a JSON object with its text, formatted dates, whether the caller has
 * read it, and its attachment list with download URLs. An unknown id fails at the assertion before
 * any other lookup.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.entity.AnnouncementEntity;
import pams.function.xatl.ruyihu.entity.AttachmentEntity;
import pams.function.xatl.ruyihu.entity.ReadingLogEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.AnnouncementService;
import pams.function.xatl.ruyihu.service.AttachmentService;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.service.ReadingLogService;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.QuickJson;

@Service
public class GetAnnouncementDetail extends AbstractLakeMobMethod{

    @Resource
    private AnnouncementService announcementService;
    @Resource
    private ReadingLogService readingLogService;
    @Resource
    private AttachmentService attachmentService;
    @Resource
    private FastDFSClientService fastDFSClientService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        String announcementId = request.needText("announcementId");
        AnnouncementEntity one = announcementService.getAnnouncementById(announcementId);
        // The assertion stops the call with a message naming the id when no announcement is found.
        AbstractMyAssert.notNull(one, "通知公告"+ announcementId+ "不存在");
        // The reading log is queried with a one-element id list; any matching row counts as read.
        // This method does not write a reading record itself.
        List<ReadingLogEntity> readingLog = readingLogService.findReadingLog(currentUser, Arrays.asList(new String[]{announcementId}));

        // Both dates are formatted as yyyy/MM/dd, dropping the time of day.
        ObjectNode tmp = QuickJson.newObjectNode()
                .put("id", one.getId())
                .put("title", one.getTitle())
                .put("department", one.getDepartment())
                .put("publishTime", DateFormatUtils.format(one.getPublishTime(), "yyyy/MM/dd"))
                .put("createTime", DateFormatUtils.format(one.getCreateTime(), "yyyy/MM/dd"))
                .put("read", !readingLog.isEmpty()) //有阅读记录即为已读
                .put("content", one.getContent());

        // 附件列表
        List<AttachmentEntity> attachments = attachmentService.getAttachmentListByOwnerId(announcementId, "anno");
        // Attachments are looked up by the announcement id with owner type "anno". An announcement
        // without attachments still gets an empty attachmentList array.
        ArrayNode attachmentListNode = JsonNodeFactory.instance.arrayNode();
        for (AttachmentEntity att : attachments) {
            // Each stored attachment URL is turned into a download URL by the FastDFS client
            // service; id, size and name are copied as stored.
            attachmentListNode.add(QuickJson.newObjectNode()
                    .put("id", att.getAttachmentId())
                    .put("size", att.getAttachmentSize())
                    .put("name", att.getAttachmentName())
                    .put("url", fastDFSClientService.getRealDownloadUrl(att.getAttachmentUrl())));
        }
        tmp.put("attachmentList", attachmentListNode);
        return tmp;
    }
}
