/*
 * Returns one page of the current user's leave and outing records, with optional filters and
 * cursor paging. The filters and the timestamp cursor go into a LeaveListParam, and the same
 * object serves the total count and the page query. The response carries the cursor, dataEnd and
 * the rows. The call also clears the user's entry in a static map kept by BusinessTripServiceImpl.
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
import pams.function.xatl.ruyihu.service.impl.BusinessTripServiceImpl;
import pams.function.xatl.ruyihu.util.LakeMobException;

/**
 * 请假外出列表（考勤）
 * 【登录成功后才能调用】
 */
@Service
public class GetLeaveList extends AbstractLakeMobMethod {

    @Resource
    private LeaveQueryService leaveQueryService;

    public static final Logger LOGGER = LoggerFactory.getLogger(GetLeaveList.class);

    @Override
    public Object execute0(String currentUser, SuperRequest request) {

        LeaveListParam leaveListParam = new LeaveListParam();
        leaveListParam.setUserId(currentUser);
        // The type, status and date filters are optional and default to "".
        leaveListParam.setType(request.needText("type", ""));
        leaveListParam.setStatus(request.needText("status", ""));
        leaveListParam.setBeginDate(request.needText("beginDate", ""));
        leaveListParam.setEndDate(request.needText("endDate", ""));

        // 上一轮最后的时间戳
        leaveListParam.setTimestamp(request.needLong("timestamp", 0L));

        int pageSize = request.needInt("pageSize", 10);
        List<LeaveListNode> leaveListNodeList;
        int count;
        try {
             // The count runs before the page query and both share leaveListParam. A failure in
             // either is logged and rethrown as a LakeMobException with a generic message.
             count = leaveQueryService.countLeaveList(leaveListParam);
             leaveListNodeList = leaveQueryService.getLeaveList(leaveListParam, pageSize);

        } catch (Exception e) {
            LOGGER.error("查询指定用户拥有的请假外出记录信息出错：{}", e);
            throw new LakeMobException("查询指定用户拥有的请假外出记录信息出错");

        }

        // dataEnd follows the document list rule: with count 7 and 7 rows it is true, and with
        // count 25 and 10 rows it is false.
        boolean dataEnd = count <= leaveListNodeList.size();
        Map<String, Object> root = new HashMap<>(3);
        // The timestamp is read back from leaveListParam after both queries rather than taken from
        // the last row.
        root.put("timestamp", leaveListParam.getTimestamp());
        root.put("dataEnd", dataEnd);
        root.put("dataList", leaveListNodeList);
        // The static map is shared by all requests, and each list fetch sets this user's entry to
        // false.
        BusinessTripServiceImpl.leaveApproveNewStatusMap.put(currentUser, false);

        return root;
    }
}
