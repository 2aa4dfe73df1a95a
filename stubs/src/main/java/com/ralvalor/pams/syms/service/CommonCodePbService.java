/*
 * 平台替身（stand-in）：替代平台的公共代码服务 com.ralvalor.pams.syms.service.CommonCodePbService，
 * 读 t_commoncode：某类别（类别行的 code）下的代码，及代码在该类别中的名称。
 */
package com.ralvalor.pams.syms.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.syms.entity.CommonCode;

@Service
@SuppressWarnings("unchecked")
public class CommonCodePbService {

    @Autowired
    private BaseDao baseDao;

    public List<CommonCode> queryByType(String type) {
        return baseDao.getListByHQL("select c from CommonCode c, CommonCode t where c.type = t.id and t.code = ? order by c.orderField, c.code",
                new Object[] { type });
    }

    public String getCodeNameByCode(String code, String type) {
        for (CommonCode one : queryByType(type)) {
            if (one.getCode().equals(code)) {
                return one.getName();
            }
        }
        return null;
    }
}
