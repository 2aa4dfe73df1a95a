/*
 * Builds an upload address for the file server. It reads the server URL, user id and secret from
 * system configuration, and signs the user id joined with a timestamp using HmacSha1 and the
 * secret. It returns {"url": ...}, with userid, ts and sign as query parameters on the "/upload"
 * path.
 */
package pams.function.xatl.workreport.rpcMethod;

import com.alibaba.fastjson.JSONObject;
import com.ralvalor.pams.syms.service.SystemConfigPbService;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.workreport.util.HmacSha1;

/**
 * <p>Description:获取文件服务器URL</p>
 */
@Service
public class FileServerUrl extends AbstractLakeMobMethod {
    @Resource
    private SystemConfigPbService configService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        // 1000 * 60 * 10L is 600000 ms, so ts is the current epoch millis plus ten minutes; the L
        // suffix keeps the product a long.
        Long ts = System.currentTimeMillis() + 1000 * 60 * 10L;
        String fileUrl = configService.getValueByCode("FASTDFS_SERVER_URL");
        String userId = configService.getValueByCode("FASTDFS_SERVER_USER_ID");
        String userSecret = configService.getValueByCode("FASTDFS_SERVER_USER_SECRET");
        try {
            // The signed text is userId with ts appended in decimal, the same ts value that is
            // placed in the query string.
            String sign = HmacSha1.hamcsha1(userId + ts, userSecret);
            logger.debug("url地址是" + fileUrl + "/upload?userid=" + userId + "&ts=" + ts + "&sign=" + sign);
            String fileServerUrl = fileUrl + "/upload?userid=" + userId + "&ts=" + ts + "&sign=" + sign;
            return new JSONObject().fluentPut("url", fileServerUrl);
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            logger.error("摘要算法出现异常", e);
            // A digest failure yields a null result rather than an exception reaching the caller.
            return null;
        }
    }
}
