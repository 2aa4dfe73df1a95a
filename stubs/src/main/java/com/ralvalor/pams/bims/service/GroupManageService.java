/*
 * 平台替身（stand-in）：替代平台的群组服务 com.ralvalor.pams.bims.service.GroupManageService（t_bims_group）。
 */
package com.ralvalor.pams.bims.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.ralvalor.pams.bims.entity.BimsGroup;
import com.ralvalor.pams.common.basedao.BaseDao;

@Service
public class GroupManageService {

    @Autowired
    private BaseDao baseDao;

    public BimsGroup queryGroupByID(String id) {
        return (BimsGroup) baseDao.getObjectById(BimsGroup.class, id);
    }
}
