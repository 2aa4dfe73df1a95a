/*
 * 平台替身（stand-in）：替代平台的 com.ralvalor.pams.wfms.service.WorkflowUserSynService：
 * 把人员同步为工作流引擎（Activiti）的用户；上下文中尚无引擎时不做同步。
 */
package com.ralvalor.pams.wfms.service;

import org.activiti.engine.IdentityService;
import org.activiti.engine.identity.User;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkflowUserSynService {

    @Autowired(required = false)
    private IdentityService identityService;

    public void saveUser(User user) {
        if (identityService != null) {
            User one = identityService.newUser(user.getId());
            one.setFirstName(user.getFirstName());
            identityService.saveUser(one);
        }
    }

    public void updateUser(User user) {
        if (identityService != null) {
            User one = identityService.createUserQuery().userId(user.getId()).singleResult();
            if (one == null) {
                saveUser(user);
                return;
            }
            one.setFirstName(user.getFirstName());
            identityService.saveUser(one);
        }
    }

    public void deleteUser(User user) {
        if (identityService != null) {
            identityService.deleteUser(user.getId());
        }
    }
}
