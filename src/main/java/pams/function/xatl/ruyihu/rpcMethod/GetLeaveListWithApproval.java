/*
 * Serves a paged list of the leave and outing requests the current user takes part in approving.
 * It builds a LeaveListParam from the caller's id and optional request filters, asks
 * LeaveQueryService for both a total count and one page, and returns a dataEnd flag, the page and
 * the caller's own timestamp.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.bean.LeaveListNode;
import pams.function.xatl.ruyihu.bean.LeaveListParam;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.LeaveQueryService;
import pams.function.xatl.ruyihu.util.LakeMobException;

@Service
public class GetLeaveListWithApproval extends AbstractLakeMobMethod {

    @Resource
    private LeaveQueryService leaveQueryService;

    public static final Logger LOGGER = LoggerFactory.getLogger(GetLeaveListWithApproval.class);

    @Override
    public Object execute0(String currentUser, SuperRequest request) {
        LeaveListParam leaveListParam = new LeaveListParam();
        leaveListParam.setUserId(currentUser);
        leaveListParam.setType(request.needText("type", ""));
        leaveListParam.setStatus(request.needText("status", ""));
        leaveListParam.setBeginDate(request.needText("beginDate", ""));
        leaveListParam.setEndDate(request.needText("endDate", ""));
        // A missing timestamp becomes 0; it is echoed back unchanged, not moved forward to the
        // last returned row.
        leaveListParam.setTimestamp(request.needLong("timestamp", 0L));
        int pageSize = request.needInt("pageSize", 10);
        int count;
        List<LeaveListNode> leaveListNodeList;
        // Both queries share one try block, so a failure in either is logged and rethrown as
        // LakeMobException with a fixed message, and no page is returned.
        try {
            count = leaveQueryService.countLeaveListWithApproval(leaveListParam);
            leaveListNodeList = leaveQueryService.getLeaveListWithApproval(leaveListParam, pageSize);
        } catch (Exception e) {
            LOGGER.error("获取参与审批的请假外出申请列表出错：{}", e);
            throw new LakeMobException("获取参与审批的请假外出申请列表出错");
        }
        // dataEnd is true when the page already holds every matching row: count 7 with 7 rows
        // gives true, count 25 with 10 rows gives false.
        boolean dataEnd = count <= leaveListNodeList.size();

        //构造返回参数
        Map<String, Object> root = new HashMap<>(8);
        root.put("timestamp", leaveListParam.getTimestamp());
        root.put("dataEnd", dataEnd);
        root.put("dataList", leaveListNodeList);
        return root;
    }
}
