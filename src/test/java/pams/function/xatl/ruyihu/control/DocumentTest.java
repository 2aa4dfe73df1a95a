/*
 * Drives the document workflow end to end through MockMvc against the full application context.
 * Issue and receive documents are started over the web controller or the jsonrpc endpoint, moved
 * through their approval steps, and then checked through the list, detail, notice, PDF, delete and
 * signature calls. Most tests chain the helpers: startIssue or startReceive starts a flow as P001
 * and returns its id, pending reads a user's open tasks, and approve completes the first of them.
 * rpc wraps every jsonrpc call and fails unless resultStatus is "1", so each helper call also
 * asserts success. The class is @Transactional, so by Spring's test default each test's writes are
 * rolled back afterwards.
 */
package pams.function.xatl.ruyihu.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

import javax.annotation.Resource;

import org.activiti.engine.RuntimeService;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.transaction.BeforeTransaction;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.util.NestedServletException;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvalor.pams.bims.service.UserManageService;
import com.ralvalor.pams.login.entity.Operator;

import pams.function.xatl.StubServer;
import pams.function.xatl.ruyihu.service.AuthService;
import pams.function.xatl.ruyihu.service.DocumentService;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.service.NoticeService;

/**
 * 公文：发文、收文从发起经各环节到办结，列表、详情、PDF、删除与电子签章，经网页与 jsonrpc 接口
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
@Transactional
public class DocumentTest {

    /**
     * Sent unchanged as the timestamp of every GetPendingDocumentApprovalList call made by
     * pending, so all pending queries in every test carry the same value.
     */
    private static final String FUTURE = "4102444800000";

    /**
     * Shared by MockMvc and StubServer.start, so the endpoints and the stub run over the same
     * context.
     */
    @Resource
    private WebApplicationContext context;
    @Resource
    private UserManageService userManageService;
    /**
     * Read directly to check a document's stored approval status, bypassing the controllers.
     */
    @Resource
    private DocumentService documentService;
    @Resource
    private NoticeService noticeService;
    @Resource
    private AuthService authService;
    /**
     * The Activiti engine, queried to prove that deletes really remove process instances.
     */
    @Resource
    private RuntimeService runtimeService;

    /**
     * JUnit gives each test a fresh folder and removes it afterwards; it holds the downloaded
     * signature file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Parses every response body; it is stateless between calls.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    private MockMvc mvc;

    /**
     * Runs before each test's transaction begins, so the stub server is started outside the
     * transaction that is rolled back.
     */
    @BeforeTransaction
    public void startStubServer() throws Exception {
        StubServer.start(context);
    }

    /**
     * A fresh MockMvc per test over the shared context; it holds no session between requests, so
     * each request sets its own operator.
     */
    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    /**
     * Starts through the multipart web form rather than jsonrpc, with one attached file and P002
     * repeated in the office list.
     */
    @Test
    public void issueDocumentStartsOnWebWithItsAttachmentsAndShowsInListAndDetail() throws Exception {
        JsonNode started = web(multipart("/ruyihu/documentController/startIssueDocument.do")
                .file(new MockMultipartFile("attachmentList", "正文.txt", "text/plain", "正文".getBytes(StandardCharsets.UTF_8)))
                .param("title", "关于春运的通知").param("type", "doc_type_publish_gov").param("issueDate", "2024-05-10")
                .param("personId", "P001").param("officeFlowPersonList", "P002", "P002").param("doneFlowPersonList", "P001"));
        String id = started.path("documentId").asText();
        // A freshly started document is already in the in-progress status, not a draft.
        assertEquals("doc_status_ing", documentService.getDocumentById(id).getApprovalStatus());

        JsonNode list = web(get("/ruyihu/documentController/getDocumentList.do").param("titleLike", "春运"));
        assertEquals(1, list.path("total").asInt());
        // List rows carry their attachments, so the uploaded file name appears under
        // rows/0/attachmentList.
        assertEquals("正文.txt", list.at("/rows/0/attachmentList/0/name").asText());
        JsonNode detail = web(get("/ruyihu/documentController/getDocumentDetail.do").param("documentId", id));
        assertEquals("审批中", detail.path("statusDesc").asText());
        assertEquals("李四", detail.at("/workflowPersonList/0/personName").asText());
        assertEquals("办公室办结", detail.at("/workflowPersonList/1/personName").asText());
        // P002 is sent twice and P001 once, yet only two workflow persons come back: the repeated
        // P002 counts once, and the second entry's personName is the done-step label rather than a
        // person's name.
        assertEquals(2, detail.path("workflowPersonList").size());
        // The issue flow opens at the office review step, so P002's first pending task is at node
        // 办公室审核.
        assertEquals("办公室审核", pending("P002").at("/dataList/0/node").asText());
    }

    /**
     * The attachment is uploaded first and only its returned id is passed in attachmentList of
     * StartReceiveDocument.
     */
    @Test
    public void documentsStartOverRpcWithUploadedAttachments() throws Exception {
        MvcResult upload = mvc.perform(multipart("/ruyihu/commonUploadController/upload.do")
                .file(new MockMultipartFile("files", "来文.txt", "text/plain", "来文".getBytes(StandardCharsets.UTF_8))).param("type", "doc"))
                .andReturn();
        // The upload answer lists new attachment ids under idList; the first is the one file sent.
        String attachmentId = mapper.readTree(upload.getResponse().getContentAsString()).at("/idList/0").asText();
        // issueDate uses slashes here while other tests use dashes, so the start call accepts both
        // forms.
        rpc("StartReceiveDocument", "{'userId':'P002','title':'来文','type':'doc_type_receive','issueDate':'2024/05/11',"
                + "'attachmentList':['" + attachmentId + "'],'opinionFlowPersonList':['P001'],'doneFlowPersonList':['P002']}");
        // A receive flow opens at the opinion step, handled by the opinion list person P001.
        JsonNode task = pending("P001").at("/dataList/0");
        assertEquals("拟办意见", task.path("node").asText());
        JsonNode detail = rpc("GetDocumentDetail", "{'userId':'P001','documentId':'" + task.path("documentId").asText() + "'}");
        assertEquals("来文.txt", detail.at("/attachmentList/0/name").asText());
        // The detail resolves each attachment id to a name and a download url, here one pointing
        // under /stubs/fastdfs/.
        assertTrue(detail.at("/attachmentList/0/url").asText().contains("/stubs/fastdfs/"));
    }

    @Test
    public void receiveDocumentStartsOnWeb() throws Exception {
        // A multipart request with parameters only: a receive document starts without any file
        // part.
        web(multipart("/ruyihu/documentController/startReceiveDocument.do").param("title", "舆情").param("type", "doc_type_receive_netmsg")
                .param("issueDate", "2024-05-12").param("personId", "P002").param("opinionFlowPersonList", "P003")
                .param("doneFlowPersonList", "P002"));
        assertEquals("舆情", pending("P003").at("/dataList/0/title").asText());
    }

    /**
     * With office P002, countersign P003, issue P004 and done P001 plus P002, the task moves 办公室审核
     * → 会签 → 签发 → 办公室办结, each step opening only after the previous approve.
     */
    @Test
    public void issueDocumentGoesThroughEveryStepWithForwardsAndCopiesToDone() throws Exception {
        String id = startIssue("['P002']", "['P003']", "['P004']", "['P001','P002']");
        // One approval can forward and copy at once; the forward target and copy target each get a
        // notice of their own type, and the approver P002 then has two notices, one for each.
        assertFalse(approve("P002", "会签前", "'forwardToList':['P004'],'copyToList':['P003']").path("otherDone").asBoolean());
        assertEquals("notice_optype_forward_self", notices("P004").at("/dataList/0/opType").asText());
        assertEquals("notice_optype_copy_self", notices("P003").at("/dataList/0/opType").asText());
        assertEquals(2, notices("P002").path("dataList").size());
        assertEquals("会签", nodeOf("P003"));
        approve("P003", "会签意见", "");
        assertEquals("签发", nodeOf("P004"));
        approve("P004", "签发意见", "");
        // The done step has two persons and both hold the 办公室办结 task at the same time, unlike the
        // leader step, which takes its persons in turn.
        assertEquals("办公室办结", nodeOf("P001"));
        assertEquals("办公室办结", nodeOf("P002"));
        // Only P001 approves the done step, yet the document becomes done and P002's pending list
        // empties, so one done person finishing closes the step for all.
        assertFalse(approve("P001", "办结", "").path("otherDone").asBoolean());

        assertEquals("doc_status_done", documentService.getDocumentById(id).getApprovalStatus());
        assertEquals("notice_optype_done", notices("P002").at("/dataList/0/opType").asText());
        JsonNode detail = rpc("GetDocumentDetail", "{'userId':'P001','documentId':'" + id + "'}");
        assertTrue(detail.path("workflowDone").asBoolean());
        // Four trace entries, one per completed step (office, countersign, issue, done); the last
        // was made by the requesting user P001 and is shown as 我.
        assertEquals(4, detail.path("workflowTraceList").size());
        assertEquals("我", detail.at("/workflowTraceList/3/personName").asText());
        // Copies are traced apart from the workflow, so the copy to P003 appears in copyTraceList.
        assertEquals("王五", detail.at("/copyTraceList/0/personName").asText());
        for (JsonNode one : detail.path("workflowPersonList")) {
            assertTrue(one.path("processed").asBoolean());
        }
        assertEquals(0, pending("P002").path("dataList").size());
    }

    /**
     * Empty countersign and issue lists skip those steps, so office approval leads straight to the
     * done step; in a receive flow an empty leader list does the same after the opinion step.
     * Empty comments are also accepted.
     */
    @Test
    public void optionalStepsAreSkippedWhenTheirListsAreEmpty() throws Exception {
        startIssue("['P002']", "[]", "[]", "['P001']");
        approve("P002", "", "");
        assertEquals("办公室办结", nodeOf("P001"));

        startReceive("['P003']", "[]", "['P004']");
        approve("P003", "", "");
        assertEquals("办公室办结", nodeOf("P004"));
    }

    /**
     * The leader list ['P004','P002'] is worked in order: P002 has nothing pending until P004
     * approves, and then gets the same 领导审批 node.
     */
    @Test
    public void leaderStepTakesItsPersonsInTurn() throws Exception {
        startReceive("['P003']", "['P004','P002']", "['P001']");
        approve("P003", "拟办", "");
        assertEquals("领导审批", nodeOf("P004"));
        assertEquals(0, pending("P002").path("dataList").size());
        approve("P004", "阅", "");
        assertEquals("领导审批", nodeOf("P002"));
        approve("P002", "阅", "");
        assertEquals("办公室办结", nodeOf("P001"));
    }

    /**
     * Acting on a task owned by someone else is not an error: rpc still sees resultStatus "1", and
     * otherDone reports that the task was handled by others.
     */
    @Test
    public void someoneElsesTaskIsReportedAsDoneByOthers() throws Exception {
        startIssue("['P002']", "[]", "[]", "['P001']");
        String taskId = pending("P002").at("/dataList/0/taskId").asText();
        assertTrue(rpc("ProcessDocumentApproval", "{'userId':'P003','taskId':'" + taskId + "'}").path("otherDone").asBoolean());
    }

    /**
     * P001 starts two documents. pageSize 1 returns one with dataEnd false, and pageSize 2 returns
     * both with dataEnd true. P002 sits in both flows, so P002 also sees two, while a meeting
     * summary started by P003 appears for P002 only after updateMeetingSummaryQueryAuth lists
     * P002.
     */
    @Test
    public void myDocumentsListCountsWhatItLists() throws Exception {
        startIssue("['P002']", "[]", "[]", "['P002']");
        startIssue("['P002']", "[]", "[]", "['P002']");
        assertFalse(rpc("GetDocumentListWithApproval", "{'userId':'P001','pageSize':1}").path("dataEnd").asBoolean());
        assertEquals(2, rpc("GetDocumentListWithApproval", "{'userId':'P001','pageSize':2}").path("dataList").size());
        assertTrue(rpc("GetDocumentListWithApproval", "{'userId':'P001','pageSize':2}").path("dataEnd").asBoolean());

        rpc("StartIssueDocument", "{'userId':'P003','title':'纪要','type':'doc_type_publish_summary','issueDate':'2024-05-10',"
                + "'officeFlowPersonList':['P002'],'doneFlowPersonList':['P002']}");
        assertEquals(2, rpc("GetDocumentListWithApproval", "{'userId':'P002','pageSize':3}").path("dataList").size());
        authService.updateMeetingSummaryQueryAuth(Collections.singletonList("P002"));
        assertEquals(3, rpc("GetDocumentListWithApproval", "{'userId':'P002','pageSize':3}").path("dataList").size());
    }

    /**
     * P002's signature is saved before P002 approves, so both PDFs are rendered after a signed
     * approval, one for an issue and one for a receive document.
     */
    @Test
    public void documentsDownloadAsPdfWithSignatures() throws Exception {
        rpc("UpdateElectronicSign", "{'userId':'P002','electronicSign':'" + png() + "'}");
        String issue = startIssue("['P002']", "[]", "[]", "['P001']");
        approve("P002", "同意", "'copyToList':['P003']");
        String receive = startReceive("['P002']", "['P004']", "['P001']");
        approve("P002", "拟办", "");
        for (String id : new String[] { issue, receive }) {
            MvcResult pdf = mvc.perform(get("/ruyihu/documentController/downloadDocument.do").param("documentId", id)).andReturn();
            assertEquals("application/pdf", pdf.getResponse().getContentType());
            // Read as ISO-8859-1 so each byte maps to one char and the %PDF header check works on
            // binary content.
            assertTrue(pdf.getResponse().getContentAsString(StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        }
    }

    /**
     * Deleting through the web removes the document, its copy notices and its Activiti process
     * instance.
     */
    @Test
    public void deleteRemovesDocumentNoticesAndProcess() throws Exception {
        String id = startIssue("['P002']", "[]", "[]", "['P001']");
        approve("P002", "", "'copyToList':['P003']");
        assertEquals("操作成功", web(post("/ruyihu/documentController/delete.do").param("documentId", id)).path("rtnMsg").asText());
        assertNull(documentService.getDocumentById(id));
        assertTrue(noticeService.getCopyListByDocumentId(id).isEmpty());
        // The process instance's business key is the document id, so the count by key proves the
        // process is gone.
        assertEquals(0, runtimeService.createProcessInstanceQuery().processInstanceBusinessKey(id).count());
    }

    @Test
    public void onlyTheAuthorDeletesTheDocumentProcess() throws Exception {
        startIssue("['P002']", "[]", "[]", "['P001']");
        // The pending task also exposes its processInstanceId, which deleteProcess.do takes as id.
        String processId = pending("P002").at("/dataList/0/processInstanceId").asText();
        try {
            // The operator is P003 rather than the author P001. MockMvc rethrows the controller's
            // exception wrapped in NestedServletException, so the refusal shows as a thrown
            // exception, not as a JSON answer.
            mvc.perform(post("/ruyihu/documentController/deleteProcess.do").param("id", processId)
                    .sessionAttr("operator", new Operator(userManageService.queryPersonById("P003"))));
            // Reached only if perform returned normally, meaning the delete was not refused.
            fail("他人删除了流程");
        } catch (NestedServletException e) {
            assertEquals("无权删除该流程", e.getCause().getMessage());
        }
        // The refused attempt left the process running; the author's own delete through web then
        // succeeds.
        assertEquals(1, runtimeService.createProcessInstanceQuery().processInstanceId(processId).count());
        assertEquals("操作成功", web(post("/ruyihu/documentController/deleteProcess.do").param("id", processId)).path("rtnMsg").asText());
        assertEquals(0, runtimeService.createProcessInstanceQuery().processInstanceId(processId).count());
    }

    @Test
    public void electronicSignIsReplacedAndItsUrlGiven() throws Exception {
        // A user with no saved sign gets an empty url rather than an error.
        assertEquals("", rpc("GetElectronicSignUrl", "{'userId':'P003'}").path("electronicSignUrl").asText());
        rpc("UpdateElectronicSign", "{'userId':'P003','electronicSign':'" + png() + "'}");
        // Saving twice replaces the sign, and the url returned by the second save is the one
        // GetElectronicSignUrl then gives.
        String url = rpc("UpdateElectronicSign", "{'userId':'P003','electronicSign':'" + png() + "'}").path("electronicSignUrl").asText();
        assertEquals(url, rpc("GetElectronicSignUrl", "{'userId':'P003'}").path("electronicSignUrl").asText());
        File copy = folder.newFile("sign.png");
        FastDFSClientService.downloadTo(url, copy.getPath());
        // The stored file must equal the data URI's payload, that is the base64 text after the
        // first comma, decoded.
        assertArrayEquals(Base64.getDecoder().decode(png().substring(png().indexOf(',') + 1)), Files.readAllBytes(copy.toPath()));
    }

    /**
     * Each list argument is a JSON array literal spliced in verbatim, e.g. "[]" to leave a step
     * empty. The requester is always P001, and the id comes from latestDocumentOf, relying on the
     * newest document being listed first.
     */
    private String startIssue(String office, String countersign, String issue, String done) throws Exception {
        rpc("StartIssueDocument", "{'userId':'P001','title':'发文','type':'doc_type_publish_gov','issueDate':'2024-05-10',"
                + "'officeFlowPersonList':" + office + ",'countersignFlowPersonList':" + countersign + ",'issueFlowPersonList':" + issue
                + ",'doneFlowPersonList':" + done + "}");
        return latestDocumentOf("P001");
    }

    private String startReceive(String opinion, String leader, String done) throws Exception {
        rpc("StartReceiveDocument", "{'userId':'P001','title':'收文','type':'doc_type_receive','issueDate':'2024-05-10',"
                + "'opinionFlowPersonList':" + opinion + ",'leaderFlowPersonList':" + leader + ",'doneFlowPersonList':" + done + "}");
        return latestDocumentOf("P001");
    }

    private String latestDocumentOf(String userId) throws Exception {
        // With pageSize 1 only the first row of the user's document list is read.
        return rpc("GetDocumentListWithApproval", "{'userId':'" + userId + "','pageSize':1}").at("/dataList/0/documentId").asText();
    }

    private JsonNode pending(String userId) throws Exception {
        return rpc("GetPendingDocumentApprovalList", "{'userId':'" + userId + "','timestamp':" + FUTURE + "}");
    }

    private String nodeOf(String userId) throws Exception {
        // Reads only the first pending task; when there is none, Jackson's missing node gives an
        // empty string instead of throwing.
        return pending(userId).at("/dataList/0/node").asText();
    }

    private JsonNode notices(String userId) throws Exception {
        return rpc("GetNoticeList", "{'userId':'" + userId + "'}");
    }

    /**
     * Completes the user's first pending task. lists is a raw JSON fragment such as
     * "'copyToList':['P003']" appended after a comma, and empty means no extra fields; comment is
     * spliced in unescaped.
     */
    private JsonNode approve(String userId, String comment, String lists) throws Exception {
        String taskId = pending(userId).at("/dataList/0/taskId").asText();
        return rpc("ProcessDocumentApproval", "{'userId':'" + userId + "','taskId':'" + taskId + "','comment':'" + comment + "'"
                + (lists.isEmpty() ? "" : "," + lists) + "}");
    }

    private JsonNode rpc(String method, String params) throws Exception {
        // Builds a JSON-RPC 2.0 envelope whose method name is prefixed with "lakemob.".
        String body = "{'jsonrpc':'2.0','method':'lakemob." + method + "','params':" + params + "}";
        // Every single quote in the body becomes a double quote, which lets callers write JSON
        // with single quotes but means no value may hold an apostrophe.
        MvcResult result = mvc.perform(post("/ruyihu/mobileApi/jsonrpc.do").content(body.replace('\'', '"'))).andReturn();
        JsonNode root = mapper.readTree(result.getResponse().getContentAsString(StandardCharsets.UTF_8)).path("result");
        // The server's error text is the assertion message, so a failed call reports why; the
        // expected status "1" is success.
        assertEquals(root.path("error").asText(), "1", root.path("resultStatus").asText());
        return root.path("info");
    }

    private JsonNode web(MockHttpServletRequestBuilder request) throws Exception {
        // The web controllers read the operator from the session, so every web call here acts as
        // P001.
        request.sessionAttr("operator", new Operator(userManageService.queryPersonById("P001")));
        return mapper.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * A fixed data URI. Its payload after the comma is both what gets uploaded and what the
     * downloaded file is compared against.
     */
    private static String png() {
        return "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";
    }
}
