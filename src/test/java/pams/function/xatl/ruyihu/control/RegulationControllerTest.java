/*
 * Drives the regulation endpoints through MockMvc against the full web application context. Each
 * test first uploads a small text file through add, then checks the web list, an edit, a delete or
 * the mobile jsonrpc list. Because the class is @Transactional and MockMvc runs on the test
 * thread, the rows a test writes are rolled back at its end. That keeps list totals such as 1 and
 * 0 tied to what that test itself added. StubServer is started before the transaction opens, and
 * the stored file URLs are expected to contain /stubs/fastdfs/.
 */
package pams.function.xatl.ruyihu.control;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.nio.charset.StandardCharsets;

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
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

import com.jayway.jsonpath.JsonPath;

import pams.function.xatl.StubServer;

/**
 * 规章制度：web 新增（文件传至文件服务器替身）、修改、删除、列表，移动端列表
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
@Transactional
public class RegulationControllerTest {

    /**
     * Path prefix for every web endpoint here; it ends in a slash so endpoint names are appended
     * directly.
     */
    private static final String BASE = "/ruyihu/regulationController/";

    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;

    @BeforeTransaction
    public void startStubs() throws Exception {
        StubServer.start(context);
    }

    @Before
    public void setUp() {
        // A fresh MockMvc is built from the shared context before each test.
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    /**
     * Uploads one regulation and returns its id. The multipart part must be named regulationFile.
     * The two-character UTF-8 body takes 3 bytes per character, 6 in all, which is the fileSize
     * the first test expects. Any response without rtnCode 1 fails the test here, before the id is
     * read.
     */
    private String add(String name) throws Exception {
        MockMultipartFile file = new MockMultipartFile("regulationFile", "考勤规定.txt", "text/plain", "考勤".getBytes(StandardCharsets.UTF_8));
        String body = mvc.perform(multipart(BASE + "addRegulation.do").file(file).param("regulationName", name))
                .andExpect(jsonPath("$.rtnCode").value(1)).andReturn().getResponse().getContentAsString();
        // JsonPath.read infers its return type from the target, so regulationId must be a JSON
        // string for this assignment to succeed.
        return JsonPath.read(body, "$.regulationId");
    }

    @Test
    public void addedRegulationIsListedWithItsFile() throws Exception {
        // An empty name is passed on purpose: the list then shows the uploaded file name as the
        // title, so a blank regulationName falls back to the file name.
        String id = add("");
        // titleLike matches part of the title, here the file name, since no regulation name was
        // given.
        mvc.perform(post(BASE + "getRegulationList.do").param("titleLike", "考勤"))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].regulationId").value(id))
                .andExpect(jsonPath("$.rows[0].title").value("考勤规定.txt"))
                .andExpect(jsonPath("$.rows[0].fileName").value("考勤规定.txt"))
                .andExpect(jsonPath("$.rows[0].fileSize").value(6))
                .andExpect(jsonPath("$.rows[0].fileUrl").value(CoreMatchers.containsString("/stubs/fastdfs/")));
    }

    @Test
    public void editRenamesRegulation() throws Exception {
        String id = add("考勤规定");
        // Only the name is sent to edit; the list afterwards must show the new title on the same
        // first row.
        mvc.perform(post(BASE + "editRegulation.do").param("regulationId", id).param("regulationName", "考勤办法"))
                .andExpect(jsonPath("$.rtnCode").value(1));
        mvc.perform(post(BASE + "getRegulationList.do").param("titleLike", "考勤"))
                .andExpect(jsonPath("$.rows[0].title").value("考勤办法"));
    }

    @Test
    public void deleteRemovesRegulation() throws Exception {
        String id = add("考勤规定");
        // After a successful delete, the same title filter must find nothing.
        mvc.perform(post(BASE + "deleteRegulation.do").param("regulationId", id)).andExpect(jsonPath("$.rtnCode").value(1));
        mvc.perform(post(BASE + "getRegulationList.do").param("titleLike", "考勤")).andExpect(jsonPath("$.total").value(0));
    }

    @Test
    public void mobileListFiltersByTitle() throws Exception {
        // Two regulations are added, and only the first title contains the filter text, so exactly
        // one item with this id must come back.
        String id = add("考勤规定");
        add("保密规定");
        // Raw JSON-RPC 2.0 body sent as P001; dataEnd true means the single match fits in the
        // first page.
        mvc.perform(post("/ruyihu/mobileApi/jsonrpc.do").content(
                "{\"jsonrpc\":\"2.0\",\"method\":\"lakemob.GetRegulationList\",\"params\":{\"userId\":\"P001\",\"title\":\"考勤\"}}"))
                .andExpect(jsonPath("$.result.resultStatus").value("1"))
                .andExpect(jsonPath("$.result.info.dataEnd").value(true))
                .andExpect(jsonPath("$.result.info.dataList.length()").value(1))
                .andExpect(jsonPath("$.result.info.dataList[0].id").value(id))
                .andExpect(jsonPath("$.result.info.dataList[0].downloadUrl").value(CoreMatchers.containsString("/stubs/fastdfs/")));
    }
}
