/*
 * Returns the detail of one document notice: its flags, the linked document with downloadable
 * attachments, and a starter block and a receiver block. execute0 loads the notice and then its
 * document, failing through AbstractMyAssert when either is missing. The notice type then picks
 * which notice feeds renderStarterAndReceiver. That method fills the two ObjectNodes it is handed
 * in place, so both are created empty before the branch, and they stay empty for any notice type
 * that no branch matches.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ralvalor.pams.bims.service.UserManageService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.entity.AttachmentEntity;
import pams.function.xatl.ruyihu.entity.DocumentEntity;
import pams.function.xatl.ruyihu.entity.ElectronicSignEntity;
import pams.function.xatl.ruyihu.entity.FlowTraceEntity;
import pams.function.xatl.ruyihu.entity.NoticeEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.AttachmentService;
import pams.function.xatl.ruyihu.service.DocumentService;
import pams.function.xatl.ruyihu.service.ElectronicSignService;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.service.FlowTraceService;
import pams.function.xatl.ruyihu.service.NoticeService;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.LakeMobUtils;
import pams.function.xatl.ruyihu.util.QuickJson;

/**
 * 公文通知详情接口
 * <p>
 */
@Service
public class GetNoticeDetail extends AbstractLakeMobMethod {

    @Resource
    private NoticeService noticeService;
    @Resource
    private DocumentService documentService;
    @Resource
    private AttachmentService attachmentService;
    @Resource
    private FastDFSClientService fastDFSClientService;
    @Resource
    private UserManageService userManageService;
    @Resource
    private FlowTraceService flowTraceService;
    @Resource
    private ElectronicSignService electronicSignService;

    @Override
    public Object execute0(String currentUser, SuperRequest request) {
        // noticeId has no default value, unlike the optional parameters of the list methods.
        String noticeId = request.needText("noticeId");
        NoticeEntity notice = noticeService.getNoticeById(noticeId);
        // The document lookup below reads the notice's documentId, so this assertion has to come
        // first.
        AbstractMyAssert.notNull(notice, "公文通知" + noticeId + "不存在");
        DocumentEntity doc = documentService.getDocumentById(notice.getDocumentId());
        AbstractMyAssert.notNull(doc, "公文" + notice.getDocumentId() + "不存在");
        // Only attachments whose owner is this document with owner type "doc" are listed.
        List<AttachmentEntity> attachments = attachmentService.getAttachmentListByOwnerId(doc.getDocumentId(), "doc");

        // issueDate is formatted as yyyy/MM/dd, typeDesc is looked up in
        // LakeMobUtils.DOCUMENT_TYPE_MAP, and workflowDone is true only when approvalStatus equals
        // "doc_status_done".
        ObjectNode documentNode = QuickJson.newObjectNode()
                .put("documentId", doc.getDocumentId())
                .put("issueDate", DateFormatUtils.format(doc.getIssueDate(), "yyyy/MM/dd"))
                .put("shortName", doc.getShortName())
                .put("typeDesc", LakeMobUtils.DOCUMENT_TYPE_MAP.get(doc.getDocumentType()))
                .put("issueOffice", doc.getIssueOffice())
                .put("title", doc.getDocumentTitle())
                .put("workflowDone", "doc_status_done".equals(doc.getApprovalStatus()));

        // Each attachment's stored url is turned into a download link through getRealDownloadUrl
        // before it is sent.
        ArrayNode attachArrNode = QuickJson.newArrayNode();
        for (AttachmentEntity one : attachments) {
            attachArrNode.add(QuickJson.newObjectNode()
                    .put("id", one.getAttachmentId())
                    .put("size", one.getAttachmentSize())
                    .put("name", one.getAttachmentName())
                    .put("url", fastDFSClientService.getRealDownloadUrl(one.getAttachmentUrl())));
        }
        documentNode.put("attachmentList", attachArrNode);

        //获取发起人信息
        ObjectNode starterNode = JsonNodeFactory.instance.objectNode();
        //获取接受人信息
        ObjectNode receiverNode = JsonNodeFactory.instance.objectNode();
        // Self copy and self forward notices, and done notices, render from this notice. Copy or
        // forward to others, and both feedback types, render from the notice named by sourceId.
        String noticeType = notice.getNoticeType();
        if ("notice_optype_copy_self".equals(noticeType) || "notice_optype_forward_self".equals(noticeType)) {
            //接受人是自己，根据noticeId获取starter和receiver
            renderStarterAndReceiver(notice, starterNode, receiverNode);
        } else if ("notice_optype_forward_other".equals(noticeType) ||
                "notice_optype_copy_other".equals(noticeType) ||
                "notice_optype_copy_feedback".equals(noticeType) ||
                "notice_optype_forward_feedback".equals(noticeType)) {
            //接收人不是自己，根据sourceId获取starter和receiver
            NoticeEntity sourceNotice = noticeService.getNoticeById(notice.getSourceId());
            // In that branch a missing source notice fails the whole request instead of returning
            // empty blocks.
            AbstractMyAssert.notNull(sourceNotice, "源通知信息为空");
            renderStarterAndReceiver(sourceNotice, starterNode, receiverNode);
        } else if ("notice_optype_done".equals(noticeType)) {
            //根据noticeId获取starter和receiver
            renderStarterAndReceiver(notice, starterNode, receiverNode);
        }


        //构造返回参数
        ObjectNode root = JsonNodeFactory.instance.objectNode();
        // processed is derived with LakeMobUtils.isTrue from the notice's processStatus, and
        // opType repeats the raw notice type.
        root.put("noticeId", noticeId)
                .put("opType", notice.getNoticeType())
                .put("processed", LakeMobUtils.isTrue(notice.getProcessStatus()))
                .put("document", documentNode);
        root.put("starter", starterNode);
        root.put("receiver", receiverNode);
        return root;
    }

    /**
     * Finds the flow trace for the given notice's documentId, sourceId and starterId, and fails if
     * there is none. The starter block comes from that trace (person, name, comment, time,
     * signature link). The receiver block comes from the given notice itself. When execute0 passes
     * the source notice, the receiver block therefore shows the source notice's receiver and
     * status, not those of the requested notice.
     */
    private void renderStarterAndReceiver(NoticeEntity notice, ObjectNode starterNode, ObjectNode receiverNode) {
        FlowTraceEntity trace = flowTraceService.getFlowTraceByBusinessAndTaskIdAndPerson(notice.getDocumentId(), notice.getSourceId(), notice.getStarterId());
        AbstractMyAssert.notNull(trace, "无法找到对应的流程轨迹");
        // The signature is looked up by the trace's person, turned into a path by
        // LakeMobUtils.getSignUrl, then into a download link.
        ElectronicSignEntity tracePersonSign = electronicSignService.getElectronicSignByPerson(trace.getPersonId());
        starterNode.put("id", trace.getTraceId())
                .put("personId", trace.getPersonId())
                .put("personName", userManageService.queryPersonById(trace.getPersonId()).getName())
                .put("comment", trace.getProcessComment())
                .put("createTime", DateFormatUtils.format(trace.getCreateTime(), "yyyy/MM/dd HH:mm:ss"))
                .put("electronicSignUrl", fastDFSClientService.getRealDownloadUrl(LakeMobUtils.getSignUrl(tracePersonSign)));
        // Every receiver field, including its signature, is read from the notice passed in, not
        // from the trace.
        ElectronicSignEntity receiverSign = electronicSignService.getElectronicSignByPerson(notice.getReceiverId());
        receiverNode.put("id", notice.getNoticeId())
                .put("personId", notice.getReceiverId())
                .put("personName", userManageService.queryPersonById(notice.getReceiverId()).getName())
                .put("processed", LakeMobUtils.isTrue(notice.getProcessStatus()))
                .put("comment", notice.getProcessComment())
                .put("createTime", DateFormatUtils.format(notice.getCreateTime(), "yyyy/MM/dd HH:mm:ss"))
                .put("electronicSignUrl", fastDFSClientService.getRealDownloadUrl(LakeMobUtils.getSignUrl(receiverSign)));
    }
}
