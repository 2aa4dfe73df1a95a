/*
 * Tests announcements through the web controller (multipart publish, filtered list, delete) and
 * through the mobile JSON-RPC calls (list, detail, read). It also calls the announcement and
 * reading-log services directly to check unread counts and read records. The stub server is
 * started before each test's transaction, and the class-level transaction rolls back each test's
 * data.
 */
package pams.function.xatl.ruyihu.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.hamcrest.CoreMatchers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.transaction.BeforeTransaction;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

import com.jayway.jsonpath.JsonPath;

import pams.function.xatl.StubServer;
import pams.function.xatl.ruyihu.service.AnnouncementService;
import pams.function.xatl.ruyihu.service.ReadingLogService;

/**
 * 通知公告：web 发布、列表、删除，移动端列表、详情与阅读
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
@Transactional
public class AnnouncementControllerTest {

    private static final String BASE = "/ruyihu/announcementController/";

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private AnnouncementService announcementService;

    @Autowired
    private ReadingLogService readingLogService;

    private MockMvc mvc;

    /**
     * Runs before the test transaction opens, once for every test, so the stub services are up
     * when the controllers reach them.
     */
    @BeforeTransaction
    public void startStubs() throws Exception {
        StubServer.start(context);
    }

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    /**
     * The request always carries one attachmentList part, an empty one when no file is passed;
     * only files[0] is sent. The new id is read from the JSON response.
     */
    private String publish(String title, String department, String publishTime, MockMultipartFile... files) throws Exception {
        String body = mvc.perform(multipart(BASE + "addOne.do").file(files.length > 0 ? files[0] : new MockMultipartFile("attachmentList", new byte[0]))
                .param("title", title).param("department", department).param("publishTime", publishTime).param("content", "正文"))
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.announcementId");
    }

    /**
     * Returns ResultActions so callers can chain JSON expectations on the RPC result.
     */
    private ResultActions rpc(String method, String userId, String announcementId) throws Exception {
        return mvc.perform(post("/ruyihu/mobileApi/jsonrpc.do").content("{\"jsonrpc\":\"2.0\",\"method\":\"lakemob." + method
                + "\",\"params\":{\"userId\":\"" + userId + "\",\"announcementId\":\"" + announcementId + "\"}}"));
    }

    @Test
    public void publishedAnnouncementIsListedWithAttachments() throws Exception {
        // The two Chinese characters take 3 bytes each in UTF-8, which gives the expected size of
        // 6.
        MockMultipartFile file = new MockMultipartFile("attachmentList", "安排.txt", "text/plain", "安排".getBytes(StandardCharsets.UTF_8));
        String id = publish("春运通知", "办公室", "2024-01-10", file);
        // The publish date comes back reformatted with slashes, as 2024/01/10.
        mvc.perform(post(BASE + "list.do").param("titleLike", "春运"))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].id").value(id))
                .andExpect(jsonPath("$.rows[0].publishTime").value("2024/01/10"))
                .andExpect(jsonPath("$.rows[0].attachmentList[0].name").value("安排.txt"))
                .andExpect(jsonPath("$.rows[0].attachmentList[0].size").value(6))
                .andExpect(jsonPath("$.rows[0].attachmentList[0].url").value(CoreMatchers.containsString("/stubs/fastdfs/")));
    }

    @Test
    public void listFiltersByTitleDepartmentAndPublishDate() throws Exception {
        publish("春运通知", "办公室", "2024-01-10");
        publish("春运总结", "财务处", "2024-03-01");
        mvc.perform(post(BASE + "list.do").param("titleLike", "春运").param("departmentLike", "财务"))
                .andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.rows[0].title").value("春运总结"));
        // An endDate equal to the publish day still matches, so the end bound includes that day.
        mvc.perform(post(BASE + "list.do").param("titleLike", "春运").param("beginDate", "2024-01-01").param("endDate", "2024-01-10"))
                .andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.rows[0].title").value("春运通知"));
    }

    @Test
    public void deleteRemovesAnnouncement() throws Exception {
        String id = publish("春运通知", "办公室", "2024-01-10");
        // This endpoint signals success with rtnCode 1.
        mvc.perform(post(BASE + "deleteOne.do").param("announcementId", id)).andExpect(jsonPath("$.rtnCode").value(1));
        mvc.perform(post(BASE + "list.do").param("titleLike", "春运")).andExpect(jsonPath("$.total").value(0));
    }

    @Test
    public void detailShowsAnnouncementUnread() throws Exception {
        String id = publish("春运通知", "办公室", "2024-01-10");
        rpc("GetAnnouncementDetail", "P001", id)
                .andExpect(jsonPath("$.result.resultStatus").value("1"))
                .andExpect(jsonPath("$.result.info.title").value("春运通知"))
                .andExpect(jsonPath("$.result.info.content").value("正文"))
                .andExpect(jsonPath("$.result.info.read").value(false));
        // An unknown announcement id yields resultStatus "0".
        rpc("GetAnnouncementDetail", "P001", "nosuch").andExpect(jsonPath("$.result.resultStatus").value("0"));
    }

    @Test
    public void readMarksArePerPerson() throws Exception {
        String id = publish("春运通知", "办公室", "2024-01-10");
        // The baseline is read after publishing, because other announcements may exist; the later
        // checks compare against it.
        int unread = announcementService.countUnreadAnnouncement("P001");
        rpc("ReadAnnouncement", "P001", id).andExpect(jsonPath("$.result.resultStatus").value("1"));
        rpc("GetAnnouncementDetail", "P001", id).andExpect(jsonPath("$.result.info.read").value(true));
        rpc("GetAnnouncementDetail", "P002", id).andExpect(jsonPath("$.result.info.read").value(false));
        assertEquals(unread - 1, announcementService.countUnreadAnnouncement("P001"));
        assertEquals(unread, announcementService.countUnreadAnnouncement("P002"));
        // A second read by the same person returns false and adds no record, leaving exactly one
        // reading log.
        assertFalse(announcementService.readAnnouncement("P001", id));
        assertEquals(1, readingLogService.findReadingLog("P001", Collections.singletonList(id)).size());

        // 删除已读的公告后，未读数不受其阅读记录影响
        mvc.perform(post(BASE + "deleteOne.do").param("announcementId", id));
        assertEquals(unread - 1, announcementService.countUnreadAnnouncement("P001"));
    }

    /** 移动端列表：本人未读的在前（阅读记录的 (+) 外连接经主库的数据源改写） */
    @Test
    public void mobileListPutsUnreadFirst() throws Exception {
        // The older announcement stays unread while the newer one is read, so unread-first order
        // puts the older one first, regardless of date.
        String older = publish("春运通知", "办公室", "2024-01-10");
        String newer = publish("春运总结", "办公室", "2024-03-01");
        rpc("ReadAnnouncement", "P001", newer);
        mvc.perform(post("/ruyihu/mobileApi/jsonrpc.do").content("{\"jsonrpc\":\"2.0\",\"method\":\"lakemob.GetAnnouncementList\","
                + "\"params\":{\"userId\":\"P001\",\"title\":\"春运\"}}"))
                .andExpect(jsonPath("$.result.info.dataList[0].id").value(older))
                .andExpect(jsonPath("$.result.info.dataList[0].read").value(false))
                .andExpect(jsonPath("$.result.info.dataList[1].id").value(newer))
                .andExpect(jsonPath("$.result.info.dataList[1].read").value(true));
    }

    @Test
    public void noContentIdsMeansNoReadMarks() {
        // An empty id list returns an empty result.
        assertTrue(readingLogService.findReadingLog("P001", Collections.<String>emptyList()).isEmpty());
    }
}
