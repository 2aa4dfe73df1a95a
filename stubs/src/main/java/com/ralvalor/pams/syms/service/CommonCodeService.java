/*
 * 平台替身（stand-in）：替代平台的公共代码服务 com.ralvalor.pams.syms.service.CommonCodeService（t_commoncode）。
 */
package com.ralvalor.pams.syms.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.syms.entity.CommonCode;

@Service
public class CommonCodeService {

    @Autowired
    private BaseDao baseDao;

    @Autowired
    private CommonCodePbService commonCodePbService;

    public CommonCode get(String id) {
        return (CommonCode) baseDao.getObjectById(CommonCode.class, id);
    }

    public List<CommonCode> queryByType(String type) {
        return commonCodePbService.queryByType(type);
    }

    public CommonCode getByCode(String code, String type) {
        for (CommonCode one : queryByType(type)) {
            if (one.getCode().equals(code)) {
                return one;
            }
        }
        return null;
    }
}
