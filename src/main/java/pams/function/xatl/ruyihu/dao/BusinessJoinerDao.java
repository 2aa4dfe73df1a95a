/*
 * Declares saving a business joiner record and looking one up by business type, business id and
 * person id.
 */
package pams.function.xatl.ruyihu.dao;

import pams.function.xatl.ruyihu.entity.BusinessJoinerEntity;

/**
 *
 * 关联操作人员
 *
 */
public interface BusinessJoinerDao {
    BusinessJoinerEntity getBusinessJoiner(String businessType, String businessId, String personId);

    void saveBusinessJoiner(BusinessJoinerEntity joiner);
}
