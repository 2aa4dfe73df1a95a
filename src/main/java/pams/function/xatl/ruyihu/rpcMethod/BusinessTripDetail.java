/*
 * Returns the detail of one business trip application, or null when it is marked deleted. When
 * someone other than the applicant views it, the application's new-status flag is cleared.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.bean.BusinessTripDetailBean;
import pams.function.xatl.ruyihu.entity.BusinessTripEntity;
import pams.function.xatl.ruyihu.enums.BusinessTripStatusEnum;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.IBusinessTripService;
import pams.function.xatl.ruyihu.service.impl.BusinessTripServiceImpl;

/**
 * @Description：出差申请详情查看
 */
@Service
public class BusinessTripDetail extends AbstractLakeMobMethod {

    @Resource
    private IBusinessTripService businessTripService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {

        String applyId = request.needText("applyId");

        BusinessTripEntity businessTripEntity = businessTripService.get(applyId);

        // The entity is loaded first only for this status check and the applicant id; the detail
        // bean comes from a second service call.
        if(businessTripEntity.getStatus()==BusinessTripStatusEnum.DELETE.value){
            return null;
        }

        BusinessTripDetailBean businessTrip = businessTripService.businessTripDetail(currentUser,applyId);

        //判断当前查看人id和发起人id是否相同，如果不相同，则修改消息状态为false
        if(StringUtils.isNotEmpty(currentUser) && !currentUser.equals(businessTripEntity.getApplyUserId())) {
            BusinessTripServiceImpl.businessTripApplyListNewStatusMap.put(applyId,false);
        }
        return businessTrip;
    }
}
