/*
 * 平台替身（stand-in）：替代平台的手机号 DAO com.ralvalor.pams.bims.dao.MobileDao（t_bims_mobile）。
 */
package com.ralvalor.pams.bims.dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.ralvalor.pams.bims.entity.Mobile;
import com.ralvalor.pams.common.basedao.BaseDao;

@Repository
@SuppressWarnings("unchecked")
public class MobileDao {

    @Autowired
    private BaseDao baseDao;

    public List<Mobile> queryMobileListBySql(String sql, Object[] params) {
        return baseDao.getListBySQL(sql, params, Mobile.class);
    }

    public Mobile queryMobileByHql(String hql, String[] values) {
        return (Mobile) baseDao.getObjectByHQL(hql, values);
    }
}
