/*
 * Returns the detail of one funding application for the current user, or null when the application
 * is marked deleted. The status check runs before the detail is built, so a deleted application
 * never reaches applyMoneyDetail.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.bean.ApplyMoneyDetailBean;
import pams.function.xatl.ruyihu.entity.ApplyMoneyEntity;
import pams.function.xatl.ruyihu.enums.ApplyMoneyStatusEnum;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.IApplyMoneyService;

@Service
public class ApplyMoneyDetail extends AbstractLakeMobMethod {

    @Resource
    private IApplyMoneyService applyMoneyService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {

        // 经费申请id
        String applyId = request.needText("applyId");

        // 经费申请
        ApplyMoneyEntity applyMoney = applyMoneyService.get(applyId);
        if (applyMoney.getStatus() == ApplyMoneyStatusEnum.DELETE.value) {
            return null;
        }

        // The application is looked up again by applyId; the entity fetched above serves only the
        // deletion check.
        ApplyMoneyDetailBean applyMoneyDetail = applyMoneyService.applyMoneyDetail(currentUser, applyId);
        return applyMoneyDetail;
    }
}
