/*
 * Spring MVC endpoints for official documents ("公文"). Page endpoints return view names. The issue
 * and receive endpoints validate a posted form, upload its files to FastDFS and hand the form to
 * DocumentService to start a workflow. The list and detail endpoints assemble Jackson trees from
 * several services and write them out as UTF-8 JSON. Other endpoints render a document to a PDF
 * download, delete a process instance or delete a document. Several endpoints read the inherited
 * person field only after setOperator(request), and meeting-summary documents are gated by the
 * person-id set from AuthService.
 */
package pams.function.xatl.ruyihu.control;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.Lists;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;
import com.ralvalor.pams.common.basecontroler.BaseControler;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRException;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.runtime.ProcessInstance;
import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

import pams.function.xatl.ruyihu.bean.FastFileInfo;
import pams.function.xatl.ruyihu.bean.StartIssueForm;
import pams.function.xatl.ruyihu.bean.StartReceiveForm;
import pams.function.xatl.ruyihu.entity.AttachmentEntity;
import pams.function.xatl.ruyihu.entity.DocumentEntity;
import pams.function.xatl.ruyihu.entity.ElectronicSignEntity;
import pams.function.xatl.ruyihu.entity.FlowAssociateEntity;
import pams.function.xatl.ruyihu.entity.FlowTraceEntity;
import pams.function.xatl.ruyihu.entity.NoticeEntity;
import pams.function.xatl.ruyihu.service.AttachmentService;
import pams.function.xatl.ruyihu.service.AuthService;
import pams.function.xatl.ruyihu.service.DocumentReportService;
import pams.function.xatl.ruyihu.service.DocumentService;
import pams.function.xatl.ruyihu.service.ElectronicSignService;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.service.FlowAssociateService;
import pams.function.xatl.ruyihu.service.FlowTraceService;
import pams.function.xatl.ruyihu.service.NoticeService;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.LakeMobUtils;
import pams.function.xatl.ruyihu.util.QuickJson;

/**
 * Session scope gives each HTTP session its own controller instance, so the inherited person field
 * filled by setOperator belongs to that session's caller.
 */
@Controller
@Scope("session")
public class DocumentController extends BaseControler {
	public static final Logger LOGGER = LoggerFactory.getLogger(DocumentController.class);

	/**
	 * FastDFS client that stores uploaded attachments and turns stored attachment and signature
	 * paths into download URLs through getRealDownloadUrl.
	 */
	@Resource
	private FastDFSClientService fastDFSClientService;
	@Resource
	private DocumentService documentService;
	/**
	 * Activiti runtime, used only by deleteProcess to look up and remove a process instance.
	 */
	@Resource
	private RuntimeService runtimeService;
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
	/**
	 * Supplies the set of person ids allowed to see meeting-summary documents; the list, detail
	 * and download endpoints all consult it.
	 */
	@Resource
	private AuthService authService;

	/**
	 * Renders a document into PDF bytes for downloadDocument.
	 */
	@Resource
	private DocumentReportService documentReportService;

	/**
	 * The id is an Activiti process instance id, not a document id; the instance's business key is
	 * what links back to the document.
	 */
	@RequestMapping(value = "ruyihu/documentController/deleteProcess.do")
	public void deleteProcess(@RequestParam String id, HttpServletRequest request, HttpServletResponse response) {
		// 只有公文的发起人才能删除其流程
		ProcessInstance instance = runtimeService.createProcessInstanceQuery().processInstanceId(id).singleResult();
		// A missing instance yields a null doc, so the ownership check below rejects the call
		// instead of dereferencing null.
		DocumentEntity doc = instance == null ? null : documentService.getDocumentById(instance.getBusinessKey());
		// setOperator has to run before person is read in the check below.
		setOperator(request);
		AbstractMyAssert.isTrue(doc != null && person != null && doc.getPersonId().equals(person.getId()), "无权删除该流程");
		// "delete" is the deletion reason handed to the Activiti engine along with the instance
		// id.
		runtimeService.deleteProcessInstance(id, "delete");
		// rtnCode 1 with "操作成功" is the success reply shape shared with the delete endpoint.
		ObjectNode rst = QuickJson.newObjectNode().put("rtnCode", 1).put("rtnMsg", "操作成功");
		String json = QuickJson.toJsonStr(rst);
		Util.writeUtf8Text(response, json);
	}

	/**
	 * Each page endpoint only returns a view name under ruyihu/document/default for the view
	 * resolver.
	 */
	@RequestMapping(value = "ruyihu/documentController/issueDocumentPage.do")
	public String issueDocumentPage() {
		return "ruyihu/document/default/issueDocument";
	}

	@RequestMapping(value = "ruyihu/documentController/receiveDocumentPage.do")
	public String receiveDocumentPage() {
		return "ruyihu/document/default/receiveDocument";
	}

	@RequestMapping(value = "ruyihu/documentController/documentListPage.do")
	public String documentListPage() {
		return "ruyihu/document/default/documentList";
	}

	@RequestMapping(value = "ruyihu/documentController/documentDetailPage.do")
	public String documentDetailPage() {
		return "ruyihu/document/default/documentDetail";
	}

	/**
	 * 发文
	 */
	@RequestMapping(value = "ruyihu/documentController/startIssueDocument.do", method = { RequestMethod.POST })
	public void startIssueDocument(StartIssueForm form, HttpServletResponse response) {
		// Validates the issue form, uploads its files, normalizes the person lists and starts the
		// issue workflow, replying with the new document id.
		LOGGER.info("调用 startIssueDocument");
		AbstractMyAssert.hasText(form.getTitle(), "title 不能为空");
		AbstractMyAssert.hasText(form.getType(), "type 不能为空");
		// The type must be a key of DOCUMENT_TYPE_MAP, the same map the list and detail endpoints
		// use to render typeDesc.
		AbstractMyAssert.isTrue(LakeMobUtils.DOCUMENT_TYPE_MAP.containsKey(form.getType()), "type值不对");
		// Optional text fields are replaced with "" so that the service never receives null or
		// blank-only values for them.
		if (!StringUtils.hasText(form.getIssueOffice())) {
			form.setIssueOffice("");
		}
		if (!StringUtils.hasText(form.getShortName())) {
			form.setShortName("");
		}
		AbstractMyAssert.hasText(form.getIssueDate(), "issueDate 不能为空");
		AbstractMyAssert.hasText(form.getPersonId(), "personId 不能为空");
		// Office and done person lists are mandatory; countersign and issue lists may be absent.
		AbstractMyAssert.isTrue(!CollectionUtils.isEmpty(form.getOfficeFlowPersonList()), "officeFlowPersonList 不能为空");
		AbstractMyAssert.isTrue(!CollectionUtils.isEmpty(form.getDoneFlowPersonList()), "doneFlowPersonList 不能为空");
		// Uploads happen before the workflow starts, and empty multipart parts are skipped. For
		// example, three parts with one empty produce two FastFileInfo entries; if there are no
		// parts at all, fastFileList is left unset.
		if (!CollectionUtils.isEmpty(form.getAttachmentList())) {
			List<FastFileInfo> uploadFileList = Lists.newArrayList();
			for (MultipartFile one : form.getAttachmentList()) {
				if (!one.isEmpty()) {
					FastFileInfo fastFileInfo = fastDFSClientService.uploadFile(one, one.getOriginalFilename());
					uploadFileList.add(fastFileInfo);
				}
			}
			form.setFastFileList(uploadFileList);
		}
		// 去重处理
		LakeMobUtils.removeDuplication(form.getOfficeFlowPersonList());
		// Deduplication runs before the null replacements below, so the two optional lists may
		// reach removeDuplication as null.
		LakeMobUtils.removeDuplication(form.getCountersignFlowPersonList());
		LakeMobUtils.removeDuplication(form.getIssueFlowPersonList());
		LakeMobUtils.removeDuplication(form.getDoneFlowPersonList());
		// The optional lists are swapped for empty lists so that startIssueDocument always
		// receives list objects.
		if (form.getCountersignFlowPersonList() == null) {
			form.setCountersignFlowPersonList(new ArrayList<>());
		}
		if (form.getIssueFlowPersonList() == null) {
			form.setIssueFlowPersonList(new ArrayList<>());
		}
		// The id returned by the service is echoed to the client as documentId.
		String documentId = documentService.startIssueDocument(form);
		ObjectNode rst = QuickJson.newObjectNode().put("documentId", documentId);
		String json = QuickJson.toJsonStr(rst);
		Util.writeUtf8Text1(response, json);
	}

	/**
	 * 查询公文列表
	 */
	@RequestMapping(value = "ruyihu/documentController/getDocumentList.do")
	public void getDocumentList(@RequestParam(required = false, defaultValue = "1") int page,
			@RequestParam(required = false, defaultValue = "10") int rows,
			@RequestParam(required = false) String titleLike, @RequestParam(required = false) String type,
			@RequestParam(required = false) String status, @RequestParam(required = false) String beginDate,
			@RequestParam(required = false) String endDate, HttpServletResponse response, HttpServletRequest request) {
		// Paging defaults to page 1 with 10 rows; every filter is optional.
		LOGGER.info("调用 getDocumentList");
		// The same Page object goes into the query, and its total is read back afterwards for the
		// reply.
		Page pageParam = new Page(page, rows);
		Date begin = LakeMobUtils.parseDate(beginDate);
		Date end = LakeMobUtils.parseDate(endDate);
		// The type is only validated when it has text; a blank type skips the check and is passed
		// through unchanged.
		if (StringUtils.hasText(type)) {
			AbstractMyAssert.isTrue(LakeMobUtils.DOCUMENT_TYPE_MAP.containsKey(type), "type值不对");
		}
		// The caller's membership in the meeting-summary set becomes a boolean that the list query
		// takes along with the filters.
		Set<String> meetingSummaryQueryAuth = authService.getMeetingSummaryQueryAuth();
		setOperator(request);
		boolean hasSummaryAuth = meetingSummaryQueryAuth.contains(person.getId());
		List<DocumentEntity> datas = documentService.getDocumentList(begin, end, titleLike, type, status,
				hasSummaryAuth, pageParam);

		ObjectNode rst = QuickJson.newObjectNode();
		if (!CollectionUtils.isEmpty(datas)) {
			ArrayNode rowsNode = QuickJson.newArrayNode();
			// Attachments are fetched per row with owner type "doc", so a page of 10 documents
			// makes 10 attachment lookups.
			for (DocumentEntity one : datas) {
				// Dates are formatted as yyyy/MM/dd, and type and status codes are mapped to
				// display text through the LakeMobUtils maps.
				ObjectNode doc = QuickJson.newObjectNode().put("documentId", one.getDocumentId())
						.put("issueDate", DateFormatUtils.format(one.getIssueDate(), "yyyy/MM/dd"))
						.put("title", one.getDocumentTitle())
						.put("typeDesc", LakeMobUtils.DOCUMENT_TYPE_MAP.get(one.getDocumentType()))
						.put("issueOffice", one.getIssueOffice()).put("shortName", one.getShortName())
						.put("statusDesc", LakeMobUtils.DOCUMENT_STATUS_MAP.get(one.getApprovalStatus()))
						.put("createTime", DateFormatUtils.format(one.getCreateTime(), "yyyy/MM/dd"));
				// 公文附件
				List<AttachmentEntity> attachments = attachmentService.getAttachmentListByOwnerId(one.getDocumentId(),
						"doc");
				ArrayNode attachArrNode = QuickJson.newArrayNode();
				for (AttachmentEntity att : attachments) {
					attachArrNode.add(QuickJson.newObjectNode().put("id", att.getAttachmentId())
							.put("name", att.getAttachmentName()).put("size", att.getAttachmentSize())
							.put("url", fastDFSClientService.getRealDownloadUrl(att.getAttachmentUrl())));
				}
				doc.put("attachmentList", attachArrNode);
				rowsNode.add(doc);
			}
			// Both branches write total and rows, so an empty page still yields "rows": []
			// alongside whatever total the query set.
			rst.put("total", pageParam.getTotal()).put("rows", rowsNode);
		} else {
			rst.put("total", pageParam.getTotal()).put("rows", QuickJson.newArrayNode());
		}
		String json = QuickJson.toJsonStr(rst);
		Util.writeUtf8Text(response, json);
	}

	/**
	 * 收文
	 */
	@RequestMapping(value = "ruyihu/documentController/startReceiveDocument.do", method = { RequestMethod.POST })
	public void startReceiveDocument(StartReceiveForm form, HttpServletResponse response) {
		// Mirrors startIssueDocument, but with opinion, leader and done person lists instead of
		// office, countersign, issue and done.
		LOGGER.info("调用 startReceiveDocument");
		AbstractMyAssert.hasText(form.getTitle(), "title 不能为空");
		AbstractMyAssert.hasText(form.getType(), "type 不能为空");
		AbstractMyAssert.isTrue(LakeMobUtils.DOCUMENT_TYPE_MAP.containsKey(form.getType()), "type值不对");
		if (!StringUtils.hasText(form.getIssueOffice())) {
			form.setIssueOffice("");
		}
		if (!StringUtils.hasText(form.getShortName())) {
			form.setShortName("");
		}
		AbstractMyAssert.hasText(form.getIssueDate(), "issueDate 不能为空");
		// This check is on personId even though its message names depId.
		AbstractMyAssert.hasText(form.getPersonId(), "depId 不能为空");
		// Opinion and done lists are mandatory; the leader list may be absent.
		AbstractMyAssert.isTrue(!CollectionUtils.isEmpty(form.getOpinionFlowPersonList()), "opinionFlowPersonList 不能为空");
		AbstractMyAssert.isTrue(!CollectionUtils.isEmpty(form.getDoneFlowPersonList()), "doneFlowPersonList 不能为空");
		if (!CollectionUtils.isEmpty(form.getAttachmentList())) {
			List<FastFileInfo> uploadFileList = Lists.newArrayList();
			for (MultipartFile one : form.getAttachmentList()) {
				if (!one.isEmpty()) {
					FastFileInfo fastFileInfo = fastDFSClientService.uploadFile(one, one.getOriginalFilename());
					uploadFileList.add(fastFileInfo);
				}
			}
			form.setFastFileList(uploadFileList);
		}
		// 去重处理
		LakeMobUtils.removeDuplication(form.getOpinionFlowPersonList());
		LakeMobUtils.removeDuplication(form.getLeaderFlowPersonList());
		LakeMobUtils.removeDuplication(form.getDoneFlowPersonList());
		// The optional leader list becomes an empty list after deduplication, as in the issue
		// flow.
		if (form.getLeaderFlowPersonList() == null) {
			form.setLeaderFlowPersonList(new ArrayList<>());
		}
		String documentId = documentService.startReceiveDocument(form);

		ObjectNode rst = QuickJson.newObjectNode().put("documentId", documentId);
		String json = QuickJson.toJsonStr(rst);
		Util.writeUtf8Text1(response, json);
	}

	/**
	 * 查询公文详情
	 */
	@RequestMapping(value = "ruyihu/documentController/getDocumentDetail.do")
	public void getDocumentDetail(@RequestParam(required = false) String documentId, HttpServletRequest request,
			HttpServletResponse response) {
		// Builds one JSON object holding the document fields plus attachment, workflow-person,
		// trace and copy lists.
		LOGGER.info("调用 getDocumentDetail");
		AbstractMyAssert.hasText(documentId, "documentId 不能为空");
		DocumentEntity doc = documentService.getDocumentById(documentId);
		AbstractMyAssert.notNull(doc, "无法找到公文" + documentId);
		// Only meeting-summary documents require the caller to be in the auth set; other types are
		// returned without this check.
		if ("doc_type_publish_summary".equals(doc.getDocumentType())) {
			Set<String> meetingSummaryQueryAuth = authService.getMeetingSummaryQueryAuth();
			setOperator(request);
			boolean contains = meetingSummaryQueryAuth.contains(person.getId());
			AbstractMyAssert.isTrue(contains, "无权浏览该公文");
		}
		List<AttachmentEntity> attachments = attachmentService.getAttachmentListByOwnerId(documentId, "doc");
		List<FlowAssociateEntity> flowAssociates = flowAssociateService
				.getFlowAssociateListByDocumentIdMergeDoneTask(documentId);
		List<FlowTraceEntity> flowTraces = flowTraceService.getFlowTraceListByDocumentId(documentId);
		List<NoticeEntity> copyList = noticeService.getCopyListByDocumentId(documentId);

		ObjectNode root = JsonNodeFactory.instance.objectNode();
		// The author's record supplies personName and the department name shown with the document.
		Person authorPerson = userManageService.queryPersonById(doc.getPersonId());
		root.put("documentId", doc.getDocumentId())
				.put("issueDate", DateFormatUtils.format(doc.getIssueDate(), "yyyy/MM/dd"))
				.put("shortName", doc.getShortName())
				.put("typeDesc", LakeMobUtils.DOCUMENT_TYPE_MAP.get(doc.getDocumentType()))
				.put("statusDesc", LakeMobUtils.DOCUMENT_STATUS_MAP.get(doc.getApprovalStatus()))
				.put("issueOffice", doc.getIssueOffice()).put("title", doc.getDocumentTitle())
				.put("personName", authorPerson.getName()).put("depName", authorPerson.getDepartment().getName());
		// 公文附件
		ArrayNode attachmentListNode = JsonNodeFactory.instance.arrayNode();
		for (AttachmentEntity one : attachments) {
			attachmentListNode.add(QuickJson.newObjectNode().put("id", one.getAttachmentId())
					.put("size", one.getAttachmentSize()).put("name", one.getAttachmentName())
					.put("url", fastDFSClientService.getRealDownloadUrl(one.getAttachmentUrl())));
		}
		// 流转人列表
		ArrayNode workflowPersonListNode = JsonNodeFactory.instance.arrayNode();
		for (FlowAssociateEntity one : flowAssociates) {
			// A doneTask row whose person id is "0" gets the fixed label "办公室办结" instead of a
			// person lookup; every other row's name comes from userManageService.
			if ("doneTask".equals(one.getTaskKey()) && "0".equals(one.getPersonId())) {
				workflowPersonListNode
						.add(QuickJson.newObjectNode().put("id", one.getId()).put("personId", one.getPersonId())
								.put("personName", "办公室办结").put("processed",
										LakeMobUtils.isTrue(one.getProcessStatus())));
			} else {
				workflowPersonListNode
						.add(QuickJson.newObjectNode().put("id", one.getId()).put("personId", one.getPersonId())
								.put("personName", userManageService.queryPersonById(one.getPersonId()).getName())
								.put("processed", LakeMobUtils.isTrue(one.getProcessStatus())));
			}
		}
		// 流转痕迹列表
		ArrayNode workflowTraceListNode = JsonNodeFactory.instance.arrayNode();
		for (FlowTraceEntity one : flowTraces) {
			// Each trace row carries its author's electronic signature: getSignUrl extracts the
			// stored path, which is then turned into a download URL.
			ElectronicSignEntity electronicSignByPerson = electronicSignService
					.getElectronicSignByPerson(one.getPersonId());
			final String signUrl = LakeMobUtils.getSignUrl(electronicSignByPerson);
			workflowTraceListNode.add(QuickJson.newObjectNode().put("id", one.getTraceId())
					.put("personId", one.getPersonId())
					.put("personName", userManageService.queryPersonById(one.getPersonId()).getName())
					.put("comment", LakeMobUtils.toString(one.getProcessComment()))
					.put("createTime", DateFormatUtils.format(one.getDoneTime(), "yyyy/MM/dd HH:mm:ss"))
					.put("electronicSignUrl", fastDFSClientService.getRealDownloadUrl(signUrl)));
		}
		// 抄送列表
		ArrayNode copyTraceListNode = JsonNodeFactory.instance.arrayNode();
		for (NoticeEntity one : copyList) {
			ElectronicSignEntity electronicSignByPerson = electronicSignService
					.getElectronicSignByPerson(one.getProcesserId());
			final String signUrl = LakeMobUtils.getSignUrl(electronicSignByPerson);
			// The processed flag drives both the boolean field and the statusDesc text, "已处理" or
			// "处理中".
			boolean processed = LakeMobUtils.isTrue(one.getProcessStatus());
			copyTraceListNode.add(QuickJson.newObjectNode().put("id", one.getNoticeId())
					.put("personId", one.getProcesserId())
					.put("personName", userManageService.queryPersonById(one.getProcesserId()).getName())
					.put("processed", processed).put("statusDesc", processed ? "已处理" : "处理中")
					.put("comment", LakeMobUtils.toString(one.getProcessComment()))
					.put("createTime", DateFormatUtils.format(one.getCreateTime(), "yyyy/MM/dd HH:mm:ss"))
					.put("electronicSignUrl", fastDFSClientService.getRealDownloadUrl(signUrl)));
		}

		// The four arrays are attached after the scalar fields, completing the response object.
		root.put("attachmentList", attachmentListNode);
		root.put("workflowPersonList", workflowPersonListNode);
		root.put("workflowTraceList", workflowTraceListNode);
		root.put("copyTraceList", copyTraceListNode);
		String json = QuickJson.toJsonStr(root);
		Util.writeUtf8Text(response, json);
	}

	/**
	 * 下载公文
	 *
	 */
	@RequestMapping(value = "ruyihu/documentController/downloadDocument.do")
	public void downloadDocument(@RequestParam(required = false) String documentId, HttpServletRequest request,
			HttpServletResponse response) throws IOException, JRException {
		// Renders the document to PDF and streams it as a file attachment.
		LOGGER.info("调用 downloadDocument");
		AbstractMyAssert.hasText(documentId, "documentId 不能为空");
		DocumentEntity doc = documentService.getDocumentById(documentId);
		// The auth check runs only for a document that was found and is a meeting summary;
		// otherwise the report service is called with the id directly.
		if (doc != null && "doc_type_publish_summary".equals(doc.getDocumentType())) {
			Set<String> meetingSummaryQueryAuth = authService.getMeetingSummaryQueryAuth();
			setOperator(request);
			boolean contains = meetingSummaryQueryAuth.contains(person.getId());
			AbstractMyAssert.isTrue(contains, "无权浏览该公文");
		}
		// The output stream is obtained before rendering, but nothing is written until the content
		// type, disposition and length headers are set below.
		ServletOutputStream servletOutputStream = response.getOutputStream();
		byte[] bytes = null;
		bytes = documentReportService.reportToPDF(documentId);
		response.setContentType("application/pdf");
		// The file name is "doc" followed by a 14-digit yyyyMMddHHmmss timestamp from
		// LakeMobUtils.now() and ".pdf".
		response.setHeader("Content-Disposition",
				"attachment;fileName=doc" + DateFormatUtils.format(LakeMobUtils.now(), "yyyyMMddHHmmss") + ".pdf");
		// The content length is taken from the rendered byte array, which is then written whole,
		// flushed and closed.
		response.setContentLength(bytes.length);
		servletOutputStream.write(bytes, 0, bytes.length);
		servletOutputStream.flush();
		servletOutputStream.close();
	}

	/**
	 * 删除公文
	 */
	@RequestMapping(value = "ruyihu/documentController/delete.do", method = { RequestMethod.POST })
	public void delete(@RequestParam String documentId, HttpServletResponse response) {
		// This endpoint takes a document id, unlike deleteProcess, and leaves all deletion work to
		// documentService.delete.
		LOGGER.info("调用 delete");
		documentService.delete(documentId);
		ObjectNode rst = QuickJson.newObjectNode().put("rtnCode", 1).put("rtnMsg", "操作成功");
		String json = QuickJson.toJsonStr(rst);
		Util.writeUtf8Text(response, json);
	}
}
