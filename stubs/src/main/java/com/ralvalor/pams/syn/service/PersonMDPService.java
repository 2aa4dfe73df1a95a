/*
 * 平台替身（stand-in）：替代平台的人员身份服务 com.ralvalor.pams.syn.service.PersonMDPService：
 * 按身份证号或编号（不分大小写）找正常状态的人员。
 */
package com.ralvalor.pams.syn.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.syn.entity.MDPAndPolice;

@Service
public class PersonMDPService {

    @Autowired
    private BaseDao baseDao;

    public MDPAndPolice getMDPAndPoliceByIdentifierOrCodeIgnoreCase(String identifierOrCode) {
        Object id = baseDao.getObjectBySQL("select id from t_person where flag = '0' and (upper(identifier) = upper(?) or upper(code) = upper(?))",
                new Object[] { identifierOrCode, identifierOrCode });
        if (id == null) {
            return null;
        }
        MDPAndPolice one = new MDPAndPolice();
        one.setId(String.valueOf(id));
        return one;
    }
}
