/*
 * Cancels a leave by sending the actual start, end and day count the caller reports to the leave
 * service. It reports the outcome as {"cancelResult": true or false}.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.node.ObjectNode;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.bean.LeaveDetailParam;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.LeaveService;
import pams.function.xatl.ruyihu.util.QuickJson;

@Service
public class CancelApplyLeave extends AbstractLakeMobMethod  {

    @Resource
    private LeaveService leaveService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {

        // All six parameters are required. The request keys differ from the field names: beginDate
        // feeds realStartDate and endTime feeds realEndDate.
        String leaveId = request.needText("leaveId");
        String realStartDate = request.needText("beginDate");
        int realStartHalfDay = request.needInt("beginHalfDay");
        String realEndDate = request.needText("endTime");
        int realEndHalfDay = request.needInt("endHalfDay");
        float realDayCount = request.needFloat("dayCount");
        LeaveDetailParam leaveDetailParam = new LeaveDetailParam();
        // The user id comes from the authenticated caller, not from the request parameters.
        leaveDetailParam.setUserId(currentUser);
        leaveDetailParam.setLeaveId(leaveId);
        leaveDetailParam.setRealDayCount(realDayCount);
        leaveDetailParam.setRealEndDate(realEndDate);
        leaveDetailParam.setRealEndHalfDay(realEndHalfDay);
        leaveDetailParam.setRealStartDate(realStartDate);
        leaveDetailParam.setRealStartHalfDay(realStartHalfDay);
        // The parameter object is logged as JSON before the service call, and the result after it,
        // both at debug level.
        logger.debug("销假请求参数:"+ JSONObject.toJSONString(leaveDetailParam));
        boolean success = this.leaveService.cancelLeave(leaveDetailParam);

        // A false from the service is returned as a normal result, not raised as an error.
        ObjectNode rst = QuickJson.newObjectNode();
        rst.put("cancelResult",success);
        logger.debug("销假结果:"+JSONObject.toJSONString(rst));
        return rst;
    }
}
