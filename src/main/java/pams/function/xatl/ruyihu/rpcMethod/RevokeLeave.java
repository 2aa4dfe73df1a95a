/*
 * Withdraws a leave request for the current user. It packs userId and leaveId into a
 * LeaveDetailParam, hands it to LeaveService.revokeLeave, and reports the outcome as an
 * otherJoined flag.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.fasterxml.jackson.databind.node.ObjectNode;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.bean.LeaveDetailParam;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.LeaveService;
import pams.function.xatl.ruyihu.util.QuickJson;

@Service
public class RevokeLeave extends AbstractLakeMobMethod {

    @Resource
    private LeaveService leaveService;

    @Override
    public Object execute0(String currentUser, SuperRequest request) {
        final String leaveId = request.needText("leaveId");

        LeaveDetailParam leaveDetailParam = new LeaveDetailParam();
        leaveDetailParam.setUserId(currentUser);
        leaveDetailParam.setLeaveId(leaveId);
        boolean success = this.leaveService.revokeLeave(leaveDetailParam);
        ObjectNode rst = QuickJson.newObjectNode();
        // otherJoined is the inverse of the service result, so a false return from revokeLeave
        // gives {"otherJoined": true}.
        rst.put("otherJoined", !success);

        return rst;
    }
}
