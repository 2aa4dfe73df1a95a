/*
 * Records that a person took part in a business item, saving a row only when no row exists yet for
 * the same business type, business id and person; the check and the insert share one transaction.
 */
package pams.function.xatl.ruyihu.service.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.ruyihu.dao.BusinessJoinerDao;
import pams.function.xatl.ruyihu.entity.BusinessJoinerEntity;
import pams.function.xatl.ruyihu.service.BusinessJoinerService;

/**
 * 业务参与人：同一业务每人只记一次
 */
@Service
public class BusinessJoinerServiceImpl implements BusinessJoinerService {

    @Resource
    private BusinessJoinerDao businessJoinerDao;

    /**
     * 调用方的参数顺序为（业务类型，业务id，人员id）
     */
    @Override
    @Transactional
    public void addBusinessJoiner(String businessType, String businessId, String personId) {
        // A second call with the same three values finds the existing row and saves nothing, so
        // repeated calls are harmless.
        if (businessJoinerDao.getBusinessJoiner(businessType, businessId, personId) == null) {
            BusinessJoinerEntity joiner = new BusinessJoinerEntity();
            joiner.setBusinessType(businessType);
            joiner.setBusinessId(businessId);
            joiner.setPersonId(personId);
            businessJoinerDao.saveBusinessJoiner(joiner);
        }
    }
}
