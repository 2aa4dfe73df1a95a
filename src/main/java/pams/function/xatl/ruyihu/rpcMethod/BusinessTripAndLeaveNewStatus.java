/*
 * Returns the caller's new-status data for business trips from the service and stamps it with the
 * current server time, which the client can send back as the next timestamp.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.IBusinessTripService;

@Service
public class BusinessTripAndLeaveNewStatus extends AbstractLakeMobMethod {

    @Resource
    private IBusinessTripService businessTripService;


    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        // Both parameters are optional: timestamp defaults to 0 and pageSize to 10. The service is
        // asked for pageSize + 1 rows, one more than a page.
        long timestamp = request.needLong("timestamp", 0L);
        int pageSize = request.needInt("pageSize", 10);

        String officeLeader = "";
        Map<String, Object> root = businessTripService.businessTripNewStatus(currentUser.equals(officeLeader), currentUser,
                timestamp, pageSize + 1);
        root.put("timestamp", System.currentTimeMillis());
        return root;
    }
}
