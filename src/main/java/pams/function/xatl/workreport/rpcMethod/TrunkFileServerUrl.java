/*
 * Builds a signed URL for the file server's trunkupload path and returns it as {"url": ...}. The
 * server address, user id and secret come from system configuration. The signature is an HMAC-SHA1
 * of the user id followed by a timestamp, and a digest failure returns null rather than throwing.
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
 * 文件服务器Url获取接口
 *
 */
@Service
public class TrunkFileServerUrl extends AbstractLakeMobMethod {

    @Resource
    private SystemConfigPbService configService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {

        // The timestamp is epoch milliseconds plus 600000, ten minutes past now; the same value is
        // both signed and sent as ts.
        Long ts = System.currentTimeMillis() + 600000;
        String fileUrl = configService.getValueByCode("FASTDFS_SERVER_URL");
        String userId = configService.getValueByCode("FASTDFS_SERVER_USER_ID");
        String userSecret = configService.getValueByCode("FASTDFS_SERVER_USER_SECRET");
        try {
            // 约定：后台生成的签名中，userid和ts是拼接在一起的。
            String sign = HmacSha1.hamcsha1(userId + ts, userSecret);
            // The logged URL leaves out the signature.
            logger.debug("url地址是"+fileUrl+"/trunkupload?userid="+userId+"&ts="+ts);
            String fileServerUrl = fileUrl+"/trunkupload?userid="+userId+"&ts="+ts+"&sign="+sign;
            return new JSONObject().fluentPut("url",fileServerUrl);
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            logger.error("摘要算法出现异常",e);
            return null;
        }
    }

}
