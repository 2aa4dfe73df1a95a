/*
 * Lists the leave and outing requests awaiting the current user's approval. The count comes from
 * LakeMobWorkflowService and the page from LeaveQueryService, both given the same
 * LeaveApprovalParam. The request timestamp is echoed back unchanged. After the response is built,
 * the user's entry in BusinessTripServiceImpl.leaveApplyNewStatusMap is set to false.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.bean.LeaveApprovalListNode;
import pams.function.xatl.ruyihu.bean.LeaveApprovalParam;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.LeaveQueryService;
import pams.function.xatl.ruyihu.service.impl.BusinessTripServiceImpl;
import pams.function.xatl.ruyihu.service.workflow.LakeMobWorkflowService;

/**
 * 所有待审批的请假外出申请列表接口
 * <p>
 */
@Service
public class GetPendingLeaveApprovalList extends AbstractLakeMobMethod {

    @Resource
    private LeaveQueryService leaveQueryService;

    @Resource
    private LakeMobWorkflowService lakeMobWorkflowService;

    @Override
    public Object execute0(String currentUser, SuperRequest request) {

        LeaveApprovalParam leaveApprovalParam = new LeaveApprovalParam();
        leaveApprovalParam.setUserId(currentUser);
        leaveApprovalParam.setTimestamp(request.needLong("timestamp", 0L));
        int pageSize = request.needInt("pageSize", 10);
        int count = lakeMobWorkflowService.countTopPendingLeaveApprovalList(leaveApprovalParam);
        List<LeaveApprovalListNode> leaveApprovalListNodeList = leaveQueryService.getPendingLeaveApprovalList(leaveApprovalParam, pageSize);
        // dataEnd: a count of 12 with 10 rows gives false, and a count of 3 with 3 rows gives
        // true.
        boolean dataEnd = count <= leaveApprovalListNodeList.size();
        //构造返回参数
        Map<String, Object> root = new HashMap<>(8);
        root.put("timestamp", leaveApprovalParam.getTimestamp());
        root.put("dataEnd", dataEnd);
        root.put("dataList", leaveApprovalListNodeList);
        // Writes false under the user's id in the shared static map once the list is read. This
        // runs only after both queries succeed, because an exception from either one skips it.
        BusinessTripServiceImpl.leaveApplyNewStatusMap.put(currentUser, false);
        return root;
    }
}
