/*
 * 平台替身（stand-in）：替代平台的角色服务 com.ralvalor.pams.upms.service.SysRoleService（t_upms_role）。
 */
package com.ralvalor.pams.upms.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.upms.entity.Role;

@Service
@SuppressWarnings("unchecked")
public class SysRoleService {

    @Autowired
    private BaseDao baseDao;

    public List<Role> queryDefaultRoleList() {
        return baseDao.getListByHQL("from Role r where r.isDefault = ?", new Object[] { "1" });
    }

    public Role queryRoleById(String id) {
        return (Role) baseDao.getObjectById(Role.class, id);
    }
}
