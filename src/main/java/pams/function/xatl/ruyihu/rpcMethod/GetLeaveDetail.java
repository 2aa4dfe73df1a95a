/*
 * Returns the detail of one leave record for the current user, passing leaveId and userId to the
 * leave query service in a parameter object.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.bean.LeaveDetail;
import pams.function.xatl.ruyihu.bean.LeaveDetailParam;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.LeaveQueryService;

/**
 * 请单个假详情
 * 【登录成功后才能调用】
 */
@Service
public class GetLeaveDetail extends AbstractLakeMobMethod {

    @Resource
    private LeaveQueryService leaveQueryService;

    @Override
    public Object execute0(String currentUser, SuperRequest request) {
        try {
            LeaveDetailParam leaveDetailParam = new LeaveDetailParam();
            leaveDetailParam.setLeaveId(request.needText("leaveId"));
            // userId is always currentUser, never a request value, so the query is scoped to the
            // caller.
            leaveDetailParam.setUserId(currentUser);
            return leaveQueryService.getLeaveDetail(leaveDetailParam);

        } catch (Exception e) {
            // Here the inherited logger is used rather than a class-local one.
            logger.error("查询单个请假外出详情出错 {}", e);
            // Runtime exceptions are rethrown as they are; checked ones are wrapped in a
            // RuntimeException.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }
}
