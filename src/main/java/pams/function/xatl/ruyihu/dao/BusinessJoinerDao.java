package pams.function.xatl.ruyihu.dao;

import pams.function.xatl.ruyihu.entity.BusinessJoinerEntity;

/**
 *
 * 关联操作人员
 *
 */
public interface BusinessJoinerDao {
    BusinessJoinerEntity getBusinessJoiner(String id, String id1, String id2);

    void saveBusinessJoiner(BusinessJoinerEntity joiner);
}
