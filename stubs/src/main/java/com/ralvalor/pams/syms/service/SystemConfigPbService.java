/*
 * 平台替身（stand-in）：替代平台的系统配置服务 com.ralvalor.pams.syms.service.SystemConfigPbService，
 * 按配置编码读配置表 t_syms_systemconfig 的值，未配置时为 null。
 */
package com.ralvalor.pams.syms.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.ralvalor.pams.common.basedao.BaseDao;

@Service
public class SystemConfigPbService {

    @Autowired
    private BaseDao baseDao;

    public String getValueByCode(String code) {
        Object value = baseDao.getObjectBySQL("select value from t_syms_systemconfig where code = ?", new Object[] { code });
        return value == null ? null : String.valueOf(value);
    }
}
