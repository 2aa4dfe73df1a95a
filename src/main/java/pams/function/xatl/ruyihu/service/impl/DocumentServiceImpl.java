/*
 * Starts issued and received documents: it saves the document and its attachments, writes the
 * planned handler rows for each workflow task with one running order number across tasks, and then
 * starts the matching workflow. Each start runs in one transaction that rolls back on any
 * exception, including checked ones. Attachments come either as files already on the file server
 * or as ids of temporary uploads, which are read from the temporary directory and uploaded first.
 * The listing queries also pass whether the person holds meeting-summary query rights, taken from
 * the auth service. Other methods set the finished status, delegate task completion to the
 * workflow service, or delete.
 */
package pams.function.xatl.ruyihu.service.impl;

import java.io.File;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.rptms.bean.QueryReportTemplateBean;

import pams.function.xatl.ruyihu.bean.FastFileInfo;
import pams.function.xatl.ruyihu.bean.StartDocumentForm;
import pams.function.xatl.ruyihu.bean.StartIssueForm;
import pams.function.xatl.ruyihu.bean.StartReceiveForm;
import pams.function.xatl.ruyihu.dao.AttachmentDao;
import pams.function.xatl.ruyihu.dao.DocumentDao;
import pams.function.xatl.ruyihu.dao.FlowAssociateDao;
import pams.function.xatl.ruyihu.dao.NoticeDao;
import pams.function.xatl.ruyihu.entity.AttachmentEntity;
import pams.function.xatl.ruyihu.entity.DocumentEntity;
import pams.function.xatl.ruyihu.entity.FlowAssociateEntity;
import pams.function.xatl.ruyihu.service.AuthService;
import pams.function.xatl.ruyihu.service.DocumentService;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.service.workflow.LakeMobWorkflowService;
import pams.function.xatl.ruyihu.util.LakeMobConst;
import pams.function.xatl.ruyihu.util.LakeMobUtils;
import pams.function.xatl.ruyihu.util.LakeMobWorkflowConst;

/**
 * 公文：发文、收文的发起（附件、各环节处理人、流程），处理、办结、查询与删除
 */
@Service
public class DocumentServiceImpl implements DocumentService {

    @Resource
    private DocumentDao documentDao;

    @Resource
    private AttachmentDao attachmentDao;

    @Resource
    private FlowAssociateDao flowAssociateDao;

    @Resource
    private NoticeDao noticeDao;

    @Resource
    private FastDFSClientService fastDFSClientService;

    @Resource
    private LakeMobWorkflowService lakeMobWorkflowService;

    @Resource
    private AuthService authService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String startIssueDocument(StartIssueForm form) {
        // Each call returns the next free order number, so numbering runs across tasks. Example: 2
        // office auditors, 1 countersigner, 1 issuer and 3 done candidates get 1–2, 3, 4 and 5–7.
        DocumentEntity doc = saveDocument(form, form.getAttachments());
        int order = addFlowPersons(doc, LakeMobWorkflowConst.DOCUMENT_TASK_OFFICE_AUDIT, form.getOfficeFlowPersonList(), 1);
        order = addFlowPersons(doc, LakeMobWorkflowConst.DOCUMENT_TASK_COUNTERSIGN, form.getCountersignFlowPersonList(), order);
        order = addFlowPersons(doc, LakeMobWorkflowConst.DOCUMENT_TASK_ISSUE, form.getIssueFlowPersonList(), order);
        addFlowPersons(doc, LakeMobWorkflowConst.DOCUMENT_TASK_DONE, form.getDoneFlowPersonList(), order);
        // The workflow is started last, with the new document id; if it throws, the document, its
        // attachments and the handler rows all roll back.
        lakeMobWorkflowService.startIssueDocumentWorkflow(form, doc.getDocumentId());
        return doc.getDocumentId();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String startReceiveDocument(StartReceiveForm form) {
        DocumentEntity doc = saveDocument(form, form.getAttachments());
        // A received document has opinion, leader-audit and done tasks; the numbering starts again
        // at 1 for each document.
        int order = addFlowPersons(doc, LakeMobWorkflowConst.DOCUMENT_TASK_OPINION, form.getOpinionFlowPersonList(), 1);
        order = addFlowPersons(doc, LakeMobWorkflowConst.DOCUMENT_TASK_LEADER_AUDIT, form.getLeaderFlowPersonList(), order);
        addFlowPersons(doc, LakeMobWorkflowConst.DOCUMENT_TASK_DONE, form.getDoneFlowPersonList(), order);
        lakeMobWorkflowService.startReceiveDocumentWorkflow(form, doc.getDocumentId());
        return doc.getDocumentId();
    }

    /**
     * 保存公文及其附件：网页上传的文件已在文件服务器上；手机端给出的是临时附件id，先上传其文件
     */
    private DocumentEntity saveDocument(StartDocumentForm form, List<String> attachmentIds) {
        // The document is saved before attachments and handler rows, which take their owner id
        // from doc.getDocumentId().
        DocumentEntity doc = new DocumentEntity();
        doc.setDocumentTitle(form.getTitle());
        doc.setDocumentType(form.getType());
        doc.setIssueOffice(form.getIssueOffice());
        doc.setShortName(form.getShortName());
        doc.setIssueDate(LakeMobUtils.parseDate(form.getIssueDate()));
        doc.setPersonId(form.getPersonId());
        doc.setApprovalStatus(LakeMobConst.DOCUMENT_STATUS_ING);
        documentDao.saveDocument(doc);
        // Attachments share one order sequence: file-server entries first, then temporary uploads;
        // 2 server files and 1 temporary id get 1, 2 and 3.
        int order = 1;
        if (form.getFastFileList() != null) {
            for (FastFileInfo file : form.getFastFileList()) {
                AttachmentEntity attachment = new AttachmentEntity();
                attachment.setAttachmentName(file.getFileName());
                attachment.setAttachmentSize(file.getFileSize());
                attachment.setAttachmentUrl(file.getFileId());
                saveAttachment(attachment, doc, order++);
            }
        }
        if (!CollectionUtils.isEmpty(attachmentIds)) {
            // Temporary uploads are read from this directory, under the report root path.
            File parent = new File(QueryReportTemplateBean.ROOT_PATH, LakeMobConst.ATTACHMENT_TMP_DIR);
            for (String id : attachmentIds) {
                // An id with no unused attachment is skipped without an error and does not use up
                // an order number.
                AttachmentEntity attachment = attachmentDao.getUnuseAttachment(id);
                if (attachment != null) {
                    // Uploads the temporary file and replaces the stored URL with the file-server
                    // id before the row is saved; the temporary file itself is left in place.
                    FastFileInfo file = fastDFSClientService.uploadFile(new File(parent, attachment.getAttachmentUrl()), attachment.getAttachmentName());
                    attachment.setAttachmentUrl(file.getFileId());
                    saveAttachment(attachment, doc, order++);
                }
            }
        }
        return doc;
    }

    private void saveAttachment(AttachmentEntity attachment, DocumentEntity doc, int order) {
        // Each attachment row gets the document attachment type, the document as owner and its
        // position, and is then saved.
        attachment.setType(LakeMobConst.ATTACHMENT_TYPE_DOC);
        attachment.setOwnerId(doc.getDocumentId());
        attachment.setOrderNum(order);
        attachmentDao.saveAttachment(attachment);
    }

    /**
     * A null list adds nothing and returns the order unchanged; each person gets an in-progress
     * row with its own order number and creation time.
     */
    private int addFlowPersons(DocumentEntity doc, String taskKey, List<String> personIds, int order) {
        if (personIds != null) {
            for (String personId : personIds) {
                FlowAssociateEntity one = new FlowAssociateEntity();
                one.setBusinessType(LakeMobConst.BUSINESS_TYPE_DOCUMENT);
                one.setBusinessId(doc.getDocumentId());
                one.setTaskKey(taskKey);
                one.setPersonId(personId);
                one.setProcessStatus(LakeMobConst.PROCESS_STATUS_ING);
                one.setOrderNum(order++);
                one.setCreateTime(LakeMobUtils.now());
                flowAssociateDao.saveFlowAssociate(one);
            }
        }
        return order;
    }

    @Override
    public DocumentEntity getDocumentById(String documentId) {
        return documentDao.getDocumentById(documentId);
    }

    /**
     * 调用方传入的第一个参数为当前处理人
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean completeDocumentApprovalTask(String currentUser, String taskId, String opinion, List<String> processerIdList,
            List<String> copyIdList) {
        // Pure delegation; the annotation puts the workflow service call inside a transaction that
        // rolls back on any exception.
        return lakeMobWorkflowService.completeDocumentApprovalTask(currentUser, taskId, opinion, processerIdList, copyIdList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void doneDocument(String documentId) {
        // An unknown id is ignored; only the status changes.
        DocumentEntity doc = documentDao.getDocumentById(documentId);
        if (doc != null) {
            doc.setApprovalStatus(LakeMobConst.DOCUMENT_STATUS_DONE);
            documentDao.saveDocument(doc);
        }
    }

    @Override
    public List<DocumentEntity> getDocumentList(Date startTime, Date endTime, String titleLike, String documentType, String status,
            boolean isAdmin, Page page) {
        return documentDao.getDocumentList(startTime, endTime, titleLike, documentType, status, isAdmin, page);
    }

    /**
     * 会议纪要只列给有会议纪要查询权限的人
     */
    @Override
    public List<DocumentEntity> getTopDocumentListWithApproval(String personId, long timestamp, int pageSize, String query, String selectType,
            String title, String departmentName, Date beginDate, Date endDate) {
        // The flag that allows meeting summaries is worked out on every call by loading the whole
        // meeting-summary list and checking for this person.
        return documentDao.getTopDocumentListWithApproval(personId, timestamp, pageSize, query, selectType, title, departmentName, beginDate,
                endDate, authService.getMeetingSummaryQueryAuth().contains(personId));
    }

    @Override
    public int countDocumentListWithApproval(String personId, long timestamp, String query, String selectType, String title,
            String departmentName, Date beginDate, Date endDate) {
        return documentDao.countDocumentListWithApproval(personId, timestamp, query, selectType, title, departmentName, beginDate, endDate,
                authService.getMeetingSummaryQueryAuth().contains(personId));
    }

    /**
     * 删除公文及其通知单与流程
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(String documentId) {
        // Notices and the workflow are removed even when no document row is found for the id.
        DocumentEntity doc = documentDao.getDocumentById(documentId);
        if (doc != null) {
            documentDao.delete(doc);
        }
        noticeDao.deleteByDoc(documentId);
        lakeMobWorkflowService.delete(documentId, LakeMobWorkflowConst.PROCESS_KEY_DOCUMENT);
    }
}
