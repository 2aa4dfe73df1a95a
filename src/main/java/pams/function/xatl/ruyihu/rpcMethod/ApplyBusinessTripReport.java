/*
 * Submits the report for an existing business trip application. It reads the application id, the
 * actual start and end dates and an optional reason, records the current user as the traveller,
 * and passes all of this to the service. After the service call returns, it marks the application
 * id in a static map held by BusinessTripServiceImpl and answers with resultStatus "1". Any
 * exception propagates to the caller instead of becoming a result map.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.bean.BusinessTripInfo;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.IBusinessTripService;
import pams.function.xatl.ruyihu.service.impl.BusinessTripServiceImpl;

@Service
public class ApplyBusinessTripReport extends AbstractLakeMobMethod {

    /**
     * 申请出差相关服务
     */
    @Resource
    private IBusinessTripService businessTripService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        // 出差报告相关信息
        BusinessTripInfo businessTrip = new BusinessTripInfo();
        // 申请id
        String applyId = request.needText("applyId");
        // 实际出差开始日期
        String realStartDateStr = request.needText("realStartDateStr");
        // 实际出差结束日期
        String realEndDateStr = request.needText("realEndDateStr");

        String tripReason = request.needText("tripReason", "");
        // 出差人id
        businessTrip.setTripUserId(currentUser);
        businessTrip.setRealStartDateStr(realStartDateStr);
        businessTrip.setRealEndDateStr(realEndDateStr);
        businessTrip.setTripReason(tripReason);

        // 提交出差报告
        businessTripService.applyBusinessTripReport(applyId, businessTrip);

        // 组装返回结果
        Map<String, Object> resultData = new HashMap<>(8);
        // 申请结果
        resultData.put("resultStatus", "1");


        // This runs only after the report was stored, because an exception from the service call
        // skips it; the map is static, so the mark is seen across requests.
        BusinessTripServiceImpl.businessTripApplyListNewStatusMap.put(applyId, true);
        return resultData;
    }

}
