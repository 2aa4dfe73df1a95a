/*
 * Builds the detail view of one document as a Jackson tree for the mobile client. It loads the
 * document and asserts that it exists. It then fetches four lists with the same documentId:
 * attachments, approval participants, approval trace and copy notices. The header fields go into
 * root first, and each list is mapped into its own array node that is attached to root only at the
 * end. Every person-bearing row shows "我" when it belongs to currentUser and otherwise uses the
 * looked-up person's name; trace and copy rows also carry that person's electronic seal URL
 * resolved through the file-server client.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;

import java.util.List;

import javax.annotation.Resource;

import org.activiti.engine.TaskService;
import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.entity.AttachmentEntity;
import pams.function.xatl.ruyihu.entity.DocumentEntity;
import pams.function.xatl.ruyihu.entity.ElectronicSignEntity;
import pams.function.xatl.ruyihu.entity.FlowAssociateEntity;
import pams.function.xatl.ruyihu.entity.FlowTraceEntity;
import pams.function.xatl.ruyihu.entity.NoticeEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.AttachmentService;
import pams.function.xatl.ruyihu.service.DocumentService;
import pams.function.xatl.ruyihu.service.ElectronicSignService;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.service.FlowAssociateService;
import pams.function.xatl.ruyihu.service.FlowTraceService;
import pams.function.xatl.ruyihu.service.NoticeService;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.LakeMobUtils;
import pams.function.xatl.ruyihu.util.QuickJson;

@Service
public class GetDocumentDetail extends AbstractLakeMobMethod {
    @Resource
    private DocumentService documentService;

    @Resource
    private AttachmentService attachmentService;

    @Resource
    private FlowAssociateService flowAssociateService;

    @Resource
    private FlowTraceService flowTraceService;

    @Resource
    private NoticeService noticeService;

    @Resource
    private UserManageService userManageService;
    @Resource
    private ElectronicSignService electronicSignService;

    @Resource
    private FastDFSClientService fastDFSClientService;

    @Resource
    private TaskService taskService;

    @Override
    public Object execute0(String currentUser, SuperRequest request) {

        // documentId uses the one-argument needText, with no default, unlike the optional filters
        // in the list methods.
        String documentId = request.needText("documentId");
        DocumentEntity doc = documentService.getDocumentById(documentId);
        // 验证合法性
        AbstractMyAssert.notNull(doc, "无法找到公文" + documentId);

        // Only attachments whose owner type is "doc" are returned for this id.
        List<AttachmentEntity> attachments = attachmentService.getAttachmentListByOwnerId(documentId, "doc");




        // This list can include a placeholder done-task entry with personId "0", which the loop at
        // the approval section renders without a user lookup.
        List<FlowAssociateEntity> flowAssociates = flowAssociateService.getFlowAssociateListByDocumentIdMergeDoneTask(documentId);

        List<FlowTraceEntity> flowTraces = flowTraceService.getFlowTraceListByDocumentId(documentId);
        List<NoticeEntity> copyList = noticeService.getCopyListByDocumentId(documentId);

        // 构建响应信息
        ObjectNode root = JsonNodeFactory.instance.objectNode();



        // The author is resolved from the document's personId; both the person's name and the
        // department name are read from this result.
        Person authorPerson = userManageService.queryPersonById(doc.getPersonId());
        // issueDate is formatted as yyyy/MM/dd, so 2024-03-05 becomes "2024/03/05". typeDesc is
        // the display text from DOCUMENT_TYPE_MAP for the stored type code. workflowDone is true
        // only when approvalStatus equals "doc_status_done".
        root.put("documentId", doc.getDocumentId())
                .put("issueDate", DateFormatUtils.format(doc.getIssueDate(), "yyyy/MM/dd"))
                .put("shortName", doc.getShortName())
                .put("typeDesc", LakeMobUtils.DOCUMENT_TYPE_MAP.get(doc.getDocumentType()))
                .put("issueOffice", doc.getIssueOffice())
                .put("title", doc.getDocumentTitle())
                .put("workflowDone", "doc_status_done".equals(doc.getApprovalStatus()))
                // 作者
                .put("personName", authorPerson.getName())
                .put("depName", authorPerson.getDepartment().getName())
        ;


        // 附件
        ArrayNode attachmentListNode = JsonNodeFactory.instance.arrayNode();
        // Each stored attachment url is passed through getRealDownloadUrl, so the client receives
        // a download address rather than the stored value.
        for (AttachmentEntity one : attachments) {
            // 因为附件，所以要转换为真实地址
            attachmentListNode.add(QuickJson.newObjectNode()
                    .put("id", one.getAttachmentId())
                    .put("size", one.getAttachmentSize())
                    .put("name", one.getAttachmentName())
                    .put("url", fastDFSClientService.getRealDownloadUrl(one.getAttachmentUrl()))
            );
        }


        // 审批流程
        ArrayNode workflowPersonListNode = JsonNodeFactory.instance.arrayNode();
        for (FlowAssociateEntity one : flowAssociates) {
            // The constant-first equals checks hold even when taskKey or personId is null. Only a
            // row with taskKey "doneTask" and personId "0" gets the fixed office-completion label.
            if ("doneTask".equals(one.getTaskKey()) && "0".equals(one.getPersonId())) {
                // 专门处理 未来的 done task
                workflowPersonListNode.add(QuickJson.newObjectNode()
                        .put("id", one.getId())
                        .put("personId", one.getPersonId())
                        .put("personName", "办公室办结")
                        .put("processed", LakeMobUtils.isTrue(one.getProcessStatus()))
                );
            }else {
                String personName = "";
                // This branch calls equals on personId, so every other row must have a non-null
                // personId.
                if (one.getPersonId().equals(currentUser)) {
                    personName = "我";
                } else {
                    // Each participant other than currentUser costs one person lookup.
                    personName = userManageService.queryPersonById(one.getPersonId()).getName();

                }
                workflowPersonListNode.add(QuickJson.newObjectNode()
                        .put("id", one.getId())
                        .put("personId", one.getPersonId())
                        .put("personName", personName)
                        .put("processed", LakeMobUtils.isTrue(one.getProcessStatus()))
                );
            }
        }

        // 审批流程轨迹
        ArrayNode workflowTraceListNode = JsonNodeFactory.instance.arrayNode();
        for (FlowTraceEntity one : flowTraces) {
            // The seal is fetched per trace row, before the name. getSignUrl turns the result into
            // a path, which is then resolved to a download URL.
            ElectronicSignEntity electronicSignByPerson = electronicSignService.getElectronicSignByPerson(one.getPersonId());
            String personName = "";
            if (one.getPersonId().equals(currentUser)) {
                personName = "我";
            } else {
                personName = userManageService.queryPersonById(one.getPersonId()).getName();

            }
            workflowTraceListNode.add(QuickJson.newObjectNode()
                    .put("id", one.getTraceId())
                    .put("personId", one.getPersonId())
                    .put("personName", personName)
                    .put("comment", one.getProcessComment())
                    .put("createTime", DateFormatUtils.format(one.getDoneTime(), "yyyy/MM/dd HH:mm:ss"))
                    .put("electronicSignUrl", fastDFSClientService.getRealDownloadUrl(LakeMobUtils.getSignUrl(electronicSignByPerson)))
            );

        }

        // copy 流程追踪
        ArrayNode copyTraceListNode = JsonNodeFactory.instance.arrayNode();
        // Copy rows are keyed by processerId rather than personId, and it is used for the seal,
        // the name and the personId field.
        for (NoticeEntity one : copyList) {
            String signUrl = LakeMobUtils.getSignUrl(electronicSignService.getElectronicSignByPerson(one.getProcesserId()));

            // processed is computed once and drives both the boolean field and statusDesc, "已处理"
            // when true and "处理中" when false.
            boolean processed = LakeMobUtils.isTrue(one.getProcessStatus());
            String personName = "";
            if (one.getProcesserId().equals(currentUser)) {
                personName = "我";
            } else {
                personName = userManageService.queryPersonById(one.getProcesserId()).getName();
            }

            copyTraceListNode.add(QuickJson.newObjectNode()
                    .put("id", one.getNoticeId())
                    .put("personId", one.getProcesserId())
                    .put("personName", personName)
                    .put("processed", processed)
                    .put("statusDesc", processed ? "已处理" : "处理中")
                    .put("comment", one.getProcessComment())
                    .put("createTime", DateFormatUtils.format(one.getCreateTime(), "yyyy/MM/dd HH:mm:ss"))
                    .put("electronicSignUrl", fastDFSClientService.getRealDownloadUrl(signUrl))
            );
        }

        // The arrays are attached only after all four loops finish, so a failure in any loop
        // returns nothing partial.
        root.put("attachmentList", attachmentListNode);


        root.put("workflowPersonList", workflowPersonListNode);

        root.put("workflowTraceList", workflowTraceListNode);

        root.put("copyTraceList", copyTraceListNode);

        return root;
    }
}
