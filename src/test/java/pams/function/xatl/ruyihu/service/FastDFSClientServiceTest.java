/*
 * Exercises FastDFSClientService against a file server that StubServer.start runs inside the
 * test's own Spring context, and base keeps the address that call returns. uploadDownloadDelete
 * runs the whole lifecycle in order: it uploads bytes and checks the returned id and size, builds
 * the download URL, fetches it into a temporary file and compares the bytes, then deletes the file
 * and expects a further download to fail with 404 in the exception message. badSignIsRefused calls
 * the static upload directly with a wrong secret, then a wrong app name, then the right pair.
 */
package pams.function.xatl.ruyihu.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.web.context.WebApplicationContext;

import pams.function.xatl.StubServer;
import pams.function.xatl.ruyihu.bean.FastFileInfo;
import pams.function.xatl.ruyihu.util.LakeMobException;

/**
 * 文件服务器客户端：对本机端口上的文件服务器替身上传、下载、删除
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class FastDFSClientServiceTest {

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private FastDFSClientService fastDFSClientService;

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so the downloaded copy
     * never outlives the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String base;

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the returned base address is the prefix that getRealDownloadUrl
        // must produce.
        base = StubServer.start(context);
    }

    @Test
    public void uploadDownloadDelete() throws Exception {
        byte[] data = "请假条附件".getBytes(StandardCharsets.UTF_8);
        FastFileInfo info = fastDFSClientService.uploadFile(data, "请假条.txt");
        // The file id keeps the extension of the given file name, here .txt from 请假条.txt.
        assertTrue(info.getFileId().endsWith(".txt"));
        // The size is the byte count of the UTF-8 encoding, not the character count: the five
        // Chinese characters give 15 bytes.
        assertEquals(data.length, info.getFileSize());

        String url = fastDFSClientService.getRealDownloadUrl(info.getFileId());
        // The assertion is exact, so the URL must be the base plus /stubs/fastdfs/ plus the file
        // id, with nothing appended.
        assertEquals(base + "/stubs/fastdfs/" + info.getFileId(), url);
        File copy = new File(folder.getRoot(), "copy.txt");
        FastDFSClientService.downloadTo(url, copy.getPath());
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));

        fastDFSClientService.deleteFile(info.getFileId());
        // fail throws AssertionError, which the catch below does not take, so a download that
        // still succeeds after deletion fails the test.
        try {
            FastDFSClientService.downloadTo(url, copy.getPath());
            fail("删除后仍能下载");
        } catch (LakeMobException expected) {
            assertTrue(expected.getMessage().contains("404"));
        }
    }

    @Test
    public void badSignIsRefused() {
        String url = base + "/stubs/fastdfs";
        // upload returns null when the signature check refuses the call; only app name xatl with
        // its matching secret gives a non-null result.
        assertNull(FastDFSClientService.upload(new byte[] { 1 }, "a.bin", 1, url, "xatl", "wrong-secret"));
        assertNull(FastDFSClientService.upload(new byte[] { 1 }, "a.bin", 1, url, "someone", "xatl-file-secret"));
        assertNotNull(FastDFSClientService.upload(new byte[] { 1 }, "a.bin", 1, url, "xatl", "xatl-file-secret"));
    }
}
