/*
 * Pages the business trip list for the caller, either as approver or as applicant, then marks that
 * role's new-status flag as seen. Paging is keyed on creation time: the reply carries the
 * createTime of the last returned item as the next timestamp, plus a dataEnd flag.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import pams.function.xatl.ruyihu.bean.BusinessTripListNode;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.AuthService;
import pams.function.xatl.ruyihu.service.IBusinessTripService;
import pams.function.xatl.ruyihu.service.impl.BusinessTripServiceImpl;

/**
 * @Description：出差审批列表
 */
@Service
public class BusinessTripList extends AbstractLakeMobMethod {

    @Resource
    private IBusinessTripService businessTripService;
    @Resource
    private AuthService authService;


    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        long timestamp = request.needLong("timestamp", 0L);
        int pageSize = request.needInt("pageSize", 10);
        // businessUserType defaults to 1 (approver); 2 means applicant. Any other value still
        // lists but clears no flag.
        int businessUserType = request.needInt("businessUserType", 1);
        String officeLeader = "";
        // One extra row is requested to learn whether another page exists without a count query.
        List<BusinessTripListNode> dataList = businessTripService.businessTripList(currentUser.equals(officeLeader), currentUser,
                timestamp, pageSize + 1, businessUserType);

        Map<String, Object> root = new HashMap<>(8);
        boolean dataEnd = true;
        if (!CollectionUtils.isEmpty(dataList)) {
            // Example: pageSize 10 and 11 rows returned, so the row at index 10 is dropped and
            // dataEnd becomes false; with 10 or fewer rows dataEnd stays true.
            if (dataList.size() > pageSize) {
                dataList.remove(pageSize);
                dataEnd = false;
            }

            // For an empty list no timestamp is put in the reply.
            root.put("timestamp", dataList.get(dataList.size() - 1).getCreateTime());
        }
        root.put("dataEnd", dataEnd);
        root.put("dataList", dataList);

        //判断businessUserType，字段值为1时将businessTripApproveNewStatusMap对应的字段置为false
        // businessUserType, 1-审批人， 2-申请人
        if (1 == businessUserType) {
            BusinessTripServiceImpl.businessTripApproveNewStatusMap.put(currentUser, false);
        } else if(2 == businessUserType) {
            BusinessTripServiceImpl.businessTripApplyNewStatusMap.put(currentUser,false);
        }
        return root;
    }
}
