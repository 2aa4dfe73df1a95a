/*
 * Returns the current user's electronic seal as a download URL in a one-field JSON object,
 * resolving the stored path through the file-server client.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.entity.ElectronicSignEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.ElectronicSignService;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.util.QuickJson;

/**
 * 获取用户电子印章地址
 * 【登录成功后才能调用】
 */
@Service
public class GetElectronicSignUrl extends AbstractLakeMobMethod {


    @Resource
    private ElectronicSignService electronicSignService;

    @Resource
    private FastDFSClientService fastDFSClientService;

    @Override
    public Object execute0(String currentUser, SuperRequest request) {

        // A debug request returns a fixed sample URL and skips the seal query.
        if (request.isDebug()) {
            return QuickJson.newObjectNode().put("electronicSignUrl", "http://203.0.113.10/group1/M00/00/14/rBEAAlltrZ2EJQ4ZAAAAAFxjduQ833.jpg");
        }
        ElectronicSignEntity sign = electronicSignService.getElectronicSignByPerson(currentUser);
        // A user with no seal record gets an empty string, so the electronicSignUrl key is always
        // present.
        if (sign == null) {
            return QuickJson.newObjectNode().put("electronicSignUrl", "");
        } else {
            return QuickJson.newObjectNode().put("electronicSignUrl", fastDFSClientService.getRealDownloadUrl(sign.getSignUrl()));

        }
    }
}
