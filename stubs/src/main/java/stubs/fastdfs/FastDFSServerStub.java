/*
 * 外部服务替身（stand-in）：文件服务器（配置 FASTDFS_SERVER_URL、FASTDFS_SERVER_USER_ID、FASTDFS_SERVER_USER_SECRET）。
 * 上传 POST {base}/upload（及发给手机端的 trunkupload、trunkform）?userid&ts&sign（multipart 的 file）：sign 须等于 HmacSha1(userid + ts, 密钥) 且 ts 未过期，
 * 文件存于 target/stub-fastdfs/，应答 [{"fileId","fileName","fileSize"}]；下载 GET {base}/{fileId}；删除 POST {base}/delete/{fileId}。
 */
package stubs.fastdfs;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

import com.ralvalor.pams.common.util.Util;
import com.ralvalor.pams.syms.service.SystemConfigPbService;

import pams.function.jingxin.moments.util.FileInfo;
import pams.function.xatl.workreport.util.HmacSha1;

@Controller
public class FastDFSServerStub {

    private static final File STORE = new File("target/stub-fastdfs");

    @Autowired
    private SystemConfigPbService configPbService;

    @RequestMapping(value = { "/stubs/fastdfs/upload", "/stubs/fastdfs/trunkupload", "/stubs/fastdfs/trunkform" }, method = RequestMethod.POST)
    public ResponseEntity<String> upload(@RequestParam String userid, @RequestParam long ts, @RequestParam String sign,
            @RequestParam MultipartFile file) throws Exception {
        String secret = configPbService.getValueByCode("FASTDFS_SERVER_USER_SECRET");
        if (!userid.equals(configPbService.getValueByCode("FASTDFS_SERVER_USER_ID")) || ts < System.currentTimeMillis()
                || !HmacSha1.hamcsha1(userid + ts, secret).equals(sign)) {
            return json(HttpStatus.FORBIDDEN, "{\"error\":\"签名无效或已过期\"}");
        }
        String extension = FilenameUtils.getExtension(file.getOriginalFilename());
        String fileId = UUID.randomUUID().toString().replace("-", "") + (extension.isEmpty() ? "" : "." + extension);
        STORE.mkdirs();
        file.transferTo(new File(STORE, fileId).getAbsoluteFile());
        FileInfo info = new FileInfo();
        info.setFileId(fileId);
        info.setFileName(file.getOriginalFilename());
        info.setFileSize(file.getSize());
        return json(HttpStatus.OK, "[" + Util.toJsonStr(info) + "]");
    }

    @RequestMapping(value = "/stubs/fastdfs/{fileId:.+}", method = RequestMethod.GET)
    public void download(@PathVariable String fileId, HttpServletResponse response) throws IOException {
        File stored = stored(fileId);
        if (stored == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(fileId);
        response.setContentType(type == null ? MediaType.APPLICATION_OCTET_STREAM_VALUE : type);
        response.setContentLength((int) stored.length());
        Files.copy(stored.toPath(), response.getOutputStream());
    }

    @RequestMapping(value = "/stubs/fastdfs/delete/{fileId:.+}", method = RequestMethod.POST)
    public ResponseEntity<String> delete(@PathVariable String fileId) {
        File stored = stored(fileId);
        if (stored == null || !stored.delete()) {
            return json(HttpStatus.NOT_FOUND, "{\"error\":\"文件不存在\"}");
        }
        return json(HttpStatus.OK, "{\"fileId\":\"" + fileId + "\"}");
    }

    /** 存储目录中的文件，id 不得指向目录之外 */
    private static File stored(String fileId) {
        File file = new File(STORE, fileId);
        return file.isFile() && file.getParentFile().getAbsoluteFile().equals(STORE.getAbsoluteFile()) ? file : null;
    }

    private static ResponseEntity<String> json(HttpStatus status, String body) {
        return ResponseEntity.status(status).contentType(new MediaType("application", "json", java.nio.charset.StandardCharsets.UTF_8)).body(body);
    }
}
