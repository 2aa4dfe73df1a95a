/*
 * Lets applicants withdraw their own business-trip application before any approval has happened.
 * The checks run in a fixed order: the application exists, it is not in DELETE status, currentUser
 * is its applicant, and no flow trace exists for it under the business type "business_trip". Only
 * after all four pass does the workflow service revoke it. Each failed check throws a
 * LakeMobException with its own message, so the first failing check decides the error the client
 * sees.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import pams.function.xatl.ruyihu.entity.BusinessTripEntity;
import pams.function.xatl.ruyihu.entity.FlowTraceEntity;
import pams.function.xatl.ruyihu.enums.BusinessTripStatusEnum;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.FlowTraceService;
import pams.function.xatl.ruyihu.service.IBusinessTripService;
import pams.function.xatl.ruyihu.service.workflow.LakeMobWorkflowService;
import pams.function.xatl.ruyihu.util.LakeMobException;

/**
 * 撤销出差申请
 */
@Service
public class RevokeBusinessTrip extends AbstractLakeMobMethod {

    @Resource
    private IBusinessTripService businessTripService;
    @Resource
    private FlowTraceService flowTraceService;
    @Resource
    private LakeMobWorkflowService lakeMobWorkflowService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        final String applyId = request.needText("applyId");
        BusinessTripEntity businessTrip = businessTripService.get(applyId);
        if (null == businessTrip) {
            throw new LakeMobException("未找到对应的出差申请");
        }
        if (businessTrip.getStatus() == BusinessTripStatusEnum.DELETE.value) {
            throw new LakeMobException("该出差申请已经删除");
        }
        if (!businessTrip.getApplyUserId().equals(currentUser)) {
            throw new LakeMobException("非申请人本人无法撤销申请");
        }

        // 判断流程是否已经产生了审批，如果已经产生了审批则无法撤销
        final List<FlowTraceEntity> flowTraces = flowTraceService.getFlowTraceListByBusiness("business_trip", applyId);
        if (!CollectionUtils.isEmpty(flowTraces)) {
            throw new LakeMobException("流程已经审批无法撤销申请");
        }

        this.lakeMobWorkflowService.revokeBusinessTrip(currentUser, applyId);
        // The empty map is the whole result; success is signalled only by the absence of an
        // exception.
        return new HashMap<String, Object>(8);
    }
}
