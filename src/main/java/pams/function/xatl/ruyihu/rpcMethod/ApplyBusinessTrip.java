/*
 * Handles a business trip application. It reads the trip dates and rejects them if either is
 * missing or if the span is over 60 days. It then copies the other request fields and the current
 * user into a BusinessTripInfo and passes it to the business trip service. The outcome goes back
 * in a map with isSuccess and msg instead of as a thrown error: each validation failure is thrown
 * and then caught inside this same method, so the caller receives the map already filled with
 * false and the message.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.bean.BusinessTripInfo;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.IBusinessTripService;
import pams.function.xatl.ruyihu.util.LakeMobException;
import pams.function.xatl.workreport.util.DateUtil;

@Service
public class ApplyBusinessTrip extends AbstractLakeMobMethod {

    @Resource
    private IBusinessTripService businessTripService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        // The map stays empty unless a branch below fills it; any other exception is answered in
        // the catch with isSuccess false and a general message.
        HashMap<String, Object> result = new HashMap<>(8);
        try {
            BusinessTripInfo businessTrip = new BusinessTripInfo();

            // 出差开始日期
            String startDate = request.needText("startDate");
            // 出差结束日期
            String endDate = request.needText("endDate");

            // Both dates must be present, and StringUtils.isNotEmpty treats null and an empty
            // string alike.
            boolean isNotEmpty = StringUtils.isNotEmpty(startDate) && StringUtils.isNotEmpty(endDate);
            if (!isNotEmpty) {
                String msg = "出差时间不能为空";
                result.put("isSuccess", false);
                result.put("msg", msg);
                // The throw goes straight to the catch below, which logs it and returns the map
                // already holding isSuccess false and the message.
                throw new LakeMobException(msg);
            }

            // 出差时长是否超过60天
            Integer twoDayInterval = DateUtil.getTwoDayInterval(endDate, startDate, "yyyy-MM-dd");
            int queryMaxInterval = 60;
            // The test is strictly greater, so an interval of 60 passes and 61 is rejected.
            if (twoDayInterval > queryMaxInterval) {
                String msg = "出差时间不能超过" + queryMaxInterval + "天";
                result.put("isSuccess", false);
                result.put("msg", msg);
                throw new LakeMobException(msg);
            }
            businessTrip.setStartDate(startDate);
            businessTrip.setEndDate(endDate);
            // 申请人id
            businessTrip.setApplyUserId(currentUser);
            // 出差人id
            String tripUserId = request.needText("tripUserId");
            businessTrip.setTripUserId(tripUserId);
            // 出差人担任职务
            String position = request.needText("position", "");
            // This and the following text fields are read with an empty-string fallback, unlike
            // the dates and tripUserId.
            businessTrip.setPosition(position);
            // A地点-开始
            String aAddStart = request.needText("aAddStart", "");
            businessTrip.setaAddStart(aAddStart);
            // A地点-结束
            String aAddEnd = request.needText("aAddEnd", "");
            businessTrip.setaAddEnd(aAddEnd);
            // B-开始
            String bAddStart = request.needText("bAddStart", "");
            businessTrip.setbAddStart(bAddStart);
            // B-结束
            String bAddEnd = request.needText("bAddEnd", "");
            businessTrip.setbAddEnd(bAddEnd);
            // 事由//任务//考察
            String reason = request.needText("reason", "");
            businessTrip.setReason(reason);
            // 支付单位
            String payUnit = request.needText("payUnit", "");
            businessTrip.setPayUnit(payUnit);
            // 出行方式
            String trafficType = request.needText("trafficType", "");
            businessTrip.setTrafficType(trafficType);

            // 科室负责人
            List<String> deptLeader = request.needList("deptLeader", String.class);
            businessTrip.setDeptLeader(deptLeader);
            // 分管领导
            List<String> directLeader = request.needList("directLeader", String.class);
            businessTrip.setDirectLeader(directLeader);
            // 牵头领导
            List<String> mainLeader = request.needList("mainLeader", String.class);
            businessTrip.setMainLeader(mainLeader);
            // 申请出差
            businessTripService.applyBusinessTrip(businessTrip);

            // isSuccess becomes true only once applyBusinessTrip has returned without throwing.
            result.put("isSuccess", true);
            result.put("msg", "");
        } catch (Exception e) {
            logger.error("请假申请出错 {}", e);
            result.putIfAbsent("isSuccess", false);
            result.putIfAbsent("msg", "申请出差出错");
        }
        return result;
    }

}
