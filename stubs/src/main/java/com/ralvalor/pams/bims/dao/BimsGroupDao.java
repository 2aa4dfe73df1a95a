/*
 * 平台替身（stand-in）：替代平台的群组 DAO com.ralvalor.pams.bims.dao.BimsGroupDao（群组成员变更记录）。
 */
package com.ralvalor.pams.bims.dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.ralvalor.pams.bims.entity.GroupMemberSyn;
import com.ralvalor.pams.common.basedao.BaseDao;

@Repository
public class BimsGroupDao {

    @Autowired
    private BaseDao baseDao;

    public void addGroupMemberSyn(List<GroupMemberSyn> list) {
        for (GroupMemberSyn one : list) {
            baseDao.create(one);
        }
    }
}
