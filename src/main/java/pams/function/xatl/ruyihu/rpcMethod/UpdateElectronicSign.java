/*
 * Replaces the current user's electronic-signature image. It decodes the Base64 text from the
 * request, uploads the bytes to FastDFS under a file name built from the user id, stores the
 * returned file info through ElectronicSignService, and replies with a download URL for the stored
 * signature.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.bean.FastFileInfo;
import pams.function.xatl.ruyihu.entity.ElectronicSignEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.ElectronicSignService;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.util.LakeMobException;
import pams.function.xatl.ruyihu.util.QuickJson;
import pams.function.xatl.util.BASE64DecoderUtil;

/**
 * 更新电子签名
 */
@Service
public class UpdateElectronicSign extends AbstractLakeMobMethod {

    @Resource
    private ElectronicSignService electronicSignService;
    @Resource
    private FastDFSClientService fastDFSClientService;

    @Override
    public Object execute0(String currentUser, SuperRequest request) {
        final String electronicSign = request.needText("electronicSign");

        byte[] bytes = null;
        // A decoding failure becomes a LakeMobException carrying the decoder's message, so bad
        // input never reaches the upload.
        try{
            bytes = BASE64DecoderUtil.string2Bytes(electronicSign);
        }catch (Exception e){
            throw new LakeMobException("解码BASE64字符串异常：" + e.getMessage());
        }

        // For user "u1" the upload name is "sign_u1.png", the same name on every update by that
        // user.
        FastFileInfo info = fastDFSClientService.uploadFile(bytes, "sign_" + currentUser + ".png");
        ElectronicSignEntity signEntity = this.electronicSignService.updateElectronicSign(currentUser, info);
        // The signUrl stored by the service is turned into a usable link by getRealDownloadUrl and
        // returned under the key electronicSignUrl.
        return QuickJson.newObjectNode().put("electronicSignUrl", this.fastDFSClientService.getRealDownloadUrl(signEntity.getSignUrl()));
    }

}
