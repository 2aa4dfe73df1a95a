/*
 * Returns the work reports that mention the caller, as the execute0 body of the shared mobile
 * JSON-RPC base class. It reads a "time" number from the request, passes the caller's account id
 * and that number to the work report service, and returns the service's list unchanged.
 */
package pams.function.xatl.workreport.rpcMethod;

import com.alibaba.fastjson.JSON;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.workreport.bean.WorkReportReponse;
import pams.function.xatl.workreport.service.IWorkReportService;

/**
 * @description 获取@我的工作汇报列表
 */
@Service
public class AtMeReportList extends AbstractLakeMobMethod {
    @Resource
    private IWorkReportService workReportService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        logger.debug("AtMeReportList 获取@我的工作汇报列表>>>currentUser: 【{}】, params: 【{}】",
                currentUser, request.toJsonString());
        // "time" is read with needLong and no fallback value, and it goes to atMeList without any
        // conversion here.
        long time = request.needLong("time");
        String accountId = currentUser;
        // Whatever atMeList returns, null included, becomes the RPC result as it stands.
        List<WorkReportReponse> workReportReponses = workReportService.atMeList(accountId, time);
        logger.debug("AtMeReportList 获取@我的工作汇报列表<<<currentUser: 【{}】, params: 【{}】, resp: 【{}】",
                currentUser, request.toJsonString(), JSON.toJSONString(workReportReponses));
        return workReportReponses;
    }
}
