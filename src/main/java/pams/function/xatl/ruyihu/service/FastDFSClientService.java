/*
 * Handles file storage on a FastDFS server over HTTP, reading the server address and credentials
 * from SystemConfigPbService by config code. For uploads, the uploadFile overloads turn their
 * input into bytes and read the URL, user id and secret. The static upload then posts a multipart
 * form to a URL signed by getFastDFSServerUrl, and the first returned FileInfo becomes a
 * FastFileInfo. uploadToFastDFS is a separate, unsigned upload that reads a "fileid" field from a
 * JSON reply. Every HTTP call builds its own DefaultHttpClient and shuts its connection manager
 * down afterwards, so nothing but the injected config service is shared between calls.
 */
package pams.function.xatl.ruyihu.service;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Charsets;
import com.ralvalor.pams.syms.service.SystemConfigPbService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

import javax.annotation.Resource;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

import pams.function.jingxin.moments.util.FileInfo;
import pams.function.jingxin.moments.util.HttpUtils;
import pams.function.jingxin.moments.util.ResponseWrap;
import pams.function.xatl.ruyihu.bean.FastFileInfo;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.LakeMobException;
import pams.function.xatl.workreport.util.HmacSha1;

@Service
public class FastDFSClientService {

    @Resource
    private SystemConfigPbService configPbService;

    private static final Logger logger = LoggerFactory.getLogger(FastDFSClientService.class);

    /**
     * Jackson mapper used only by uploadToFastDFS to read the upload reply; the signed upload path
     * parses its reply with fastjson instead.
     */
    private static final ObjectMapper JSON_MAPPER = new ObjectMapper();

    /**
     * 从FastDFS删除文件
     */
    public void deleteFile(String downloadUrl){
        String fastDFSUrl = getFastDFSUrl();
        HttpClient httpClient = new DefaultHttpClient();
        // The value is appended after "/delete/" as is, so callers pass the stored file id or
        // path, not a full download URL.
        String uri=fastDFSUrl + "/delete/" + downloadUrl;
        logger.info("从FastDFS删除文件: " + uri);
        HttpPost post = new HttpPost(uri);
        try {
            HttpResponse execute = httpClient.execute(post);
            // Reads and discards the body so the connection can be released before shutdown.
            EntityUtils.consumeQuietly(execute.getEntity());
        } catch (IOException e) {
            // Failures are only logged, so callers get no signal that the delete did not happen.
            logger.warn("从FastDFS删除文件异常："+e.getMessage());
        } finally {
            // Runs on success and failure alike, because each call owns the client it created.
            httpClient.getConnectionManager().shutdown();
        }
    }

    public FastFileInfo uploadFile(byte[] data, String fileName) {
        String fileUrl = getFastDFSUrl();
        String userId=getFastDFSUserId();
        String userSecret=getFastDFSUserSecret();

        // Permission flag 1 is the only value these overloads send; any failure inside upload
        // comes back as null rather than an exception.
        FileInfo fileInfo= upload(data,fileName,1,fileUrl,userId,userSecret);
        if (fileInfo == null) {
            throw new LakeMobException("上传文件到FastDFS失败");
        }
        FastFileInfo rst = new FastFileInfo();
        rst.setFileId(fileInfo.getFileId());
        // The size recorded is the local byte count, not a value reported by the server.
        rst.setFileSize(data.length);
        rst.setFileName(fileName);
        return rst;
    }
    public FastFileInfo uploadFile(MultipartFile data, String fileName)  {
        // Catches every exception, including a LakeMobException from the byte[] overload, and
        // rethrows it with the read-failure prefix.
        try {
            return uploadFile(data.getBytes(), fileName);
        } catch (Exception e) {
            logger.error("上传文件读取异常" ,e);
            throw new LakeMobException("上传文件读取异常：" + e.getMessage());
        }
    }

    public FastFileInfo uploadFile(File data, String fileName)  {
        return uploadFile(getBytes(data), fileName);
    }


    /**
     * Reads the whole file into memory in 1000-byte chunks; a missing or unreadable file becomes a
     * LakeMobException.
     */
    private byte[] getBytes(File file) {

        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            logger.error("读取文件失败", e);
            throw new LakeMobException("读取文件失败：" + e.getMessage());
        } catch (IOException e) {
            logger.error("读取文件失败", e);
            throw new LakeMobException("读取文件失败：" + e.getMessage());
        }
        return buffer;
    }

    private String getFastDFSUrl(){
        // Each call reads the config again, so a changed server address takes effect on the next
        // request.
        String config = configPbService.getValueByCode("FASTDFS_SERVER_URL");
        AbstractMyAssert.notNull(config,"FastDFS服务器地址未配置");
      return config ;
    }


    /**
     * Reads a different config code than getFastDFSUrl, so data-collection files can live on
     * another server.
     */
    private String getDataCollectionFastDFSUrl(){
        String config = configPbService.getValueByCode
                ("collect_file_store_server_address");
        AbstractMyAssert.notNull(config,"FastDFS服务器地址未配置");
        return config ;
    }
    private String getFastDFSUserId(){
        String userId = configPbService.getValueByCode("FASTDFS_SERVER_USER_ID");
        AbstractMyAssert.notNull(userId,"FastDFS服务器用户id未配置");
        return userId;
    }

    private String getFastDFSUserSecret(){
        String userSecret = configPbService.getValueByCode("FASTDFS_SERVER_USER_SECRET");
        AbstractMyAssert.notNull(userSecret,"FastDFS服务器userSecret未配置");
        return userSecret;
    }


    /**
     * 获取文件下载访问路径
     */
    public String getRealDownloadUrl(String fileid){

        // Null, empty or whitespace-only ids return "" without touching the config, so no
        // missing-config error is raised for them.
        if (StringUtils.hasText(fileid)) {
            String config  = getFastDFSUrl();
            // With base "B" and id "g/x.jpg" the result is "B/g/x.jpg".
            return config + "/" + fileid;
        }else{
            return "";
        }
    }
    /**
     * 获取文件下载访问路径
     */
    public String getDataCollectionRealDownloadUrl(String fileid){

        if (StringUtils.hasText(fileid)) {
            String config  = getDataCollectionFastDFSUrl();
            return config + "/" + fileid;
        }else{
            return "";
        }
    }



    /**
     * 上传FastDFS，返回 FastDFS 的 fileid
     */
    public static String
    uploadToFastDFS(String url, ContentBody fileContent) {

        // Normalises the endpoint: "B" and "B/" both become "B/upload".
        if(!url.endsWith("/")) {
            url = url + "/upload";
        }else{
            url = url + "upload";
        }
        HttpClient httpClient = new DefaultHttpClient();

        HttpPost post = new HttpPost(url);
        HttpResponse response = null;

        // Builds a browser-compatible multipart body with a UTF-8 charset and a single part named
        // "file".
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charsets.UTF_8);

        entity.addPart("file", fileContent);
        post.setEntity(entity);

        try {
        try {
            response = httpClient.execute(post);
        } catch (Exception e) {
            logger.error("上传文件到FastDFS失败",e);
            throw new LakeMobException("上传文件到FastDFS失败："+e.getMessage());
        }
        if(response.getStatusLine().getStatusCode() == 200) {
            try {
                JsonNode root = JSON_MAPPER.readTree(response.getEntity().getContent());
                // path() yields a missing node whose text is "", so an absent field falls into the
                // hasText check below.
                String fileid = root.path("fileid").asText();

                if (!StringUtils.hasText(fileid)) {
                    logger.error("FastDFS未返回fileid");
                    // This exception is caught by the catch below and rethrown with the
                    // parse-failure message.
                    throw new LakeMobException("FastDFS未返回fileid");
                }
                logger.info("上传文件到FastDFS成功: " + fileid);
                return fileid;
            } catch (Exception e) {
                logger.error("解析FastDFS响应内容失败",e);
               throw new LakeMobException("解析FastDFS响应内容失败："+e.getMessage());
            }
        }else{
            logger.error("上传文件到FastDFS，响应信息：" + response.getStatusLine().toString());
            throw new LakeMobException("上传文件到FastDFS，响应信息："+response.getStatusLine().toString());
        }
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }


    /**
     * Returns null on a non-200 status, an empty result array or any exception, so callers must
     * check for null.
     */
    public static FileInfo upload(byte[] bytes, String filename, int perm,String fileUrl,String userId,String userSecret) {
        Random rand = new Random();
        // Builds a random boundary from two random doubles; the same string goes into both the
        // header and the form so the server can split the parts.
        String boundary = "_" + rand.nextDouble() + "_BOUNDARY_" + rand.nextDouble() + "_";

        try {
            String fastDFSServerUrl = getFastDFSServerUrl(fileUrl,userId,userSecret);
            ResponseWrap execute = HttpUtils.post(fastDFSServerUrl)
                    .addHeader("Content-Type", "multipart/form-data; boundary=" + boundary)
                    .newForm()

                    .addParameter("file", bytes, ContentType.APPLICATION_OCTET_STREAM, filename)
                    .addParameter("perm",String.valueOf(perm))

                    .setBoundary(boundary)
                    .execute();
            int statusCode = execute.getStatusLine().getStatusCode();
            String result = execute.getString();
            if(statusCode != 200) {
                logger.error("上传文件到FastDFS失败，响应信息：" + execute.getStatusLine().toString() + " " + result);
                return null;
            }
            // The reply is expected to be a JSON array of FileInfo, and only its first element is
            // used.
            List<FileInfo> fileInfos = JSON.parseArray(result, FileInfo.class);
            if(fileInfos.size() <= 0) return null;
            return fileInfos.get(0);
        } catch (Exception e) {
            logger.error("上传文件到FastDFS失败", e);
            return null;
        }

    }


    public static void downloadTo(String url, String path) throws IOException {
        HttpClient httpClient = new DefaultHttpClient();
        try {
        HttpGet get = new HttpGet(url);
        HttpResponse execute = httpClient.execute(get);
        AbstractMyAssert.isTrue(execute.getStatusLine().getStatusCode() == 200,"从FastDFS下载文件" + url + "失败："
                + execute.getStatusLine().toString());
        HttpEntity entity = execute.getEntity();
        // FileOutputStream replaces any existing file at path, and the stream is closed even if
        // writing fails.
        try (FileOutputStream out = new FileOutputStream(path)) {
            entity.writeTo(out);
        }
        logger.debug("download {} to {} ", url, path);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    public static String getFastDFSServerUrl(String fileUrl,String userId,String userSecret){
        // The timestamp is the current time plus 600000 ms (10 × 60 × 1000).
        Long ts = System.currentTimeMillis() + 10 * 60 * 1000;
        try {
            // The signed input is userId followed directly by ts, e.g. "u1" and 1000 give
            // "u11000", with userSecret as the second argument.
            String sign = HmacSha1.hamcsha1(userId + ts, userSecret);
            logger.debug("url地址是"+fileUrl+"/upload?userid="+userId+"&ts="+ts);
            return fileUrl+"/upload?userid="+userId+"&ts="+ts+"&sign="+sign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when signing throws, so the caller receives null instead of a URL.
        return null;
    }


    public String getFastDFSServerUrl(String fileUrl){
        // Called only for its not-null assertion; the returned id is not used in this URL.
        getFastDFSUserId();
        String secret=  getFastDFSUserSecret();

        Long ts = System.currentTimeMillis() + 10 * 60 * 1000;
        String sign = null;
        try {
            // Here the signed input is the file path followed by ts, not the user id.
            sign = HmacSha1.hamcsha1(new StringBuffer(fileUrl).append(ts).toString(), secret);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // With base "B" and path "g/x" the result has the form "B/g/x?sign=…&ts=…".
        return String.format("%s/%s?sign=%s&ts=%s", getFastDFSUrl(), fileUrl, sign, ts);
    }

}
