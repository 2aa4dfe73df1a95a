/*
 * 平台替身（stand-in）：替代平台的系统配置服务 com.ralvalor.pams.syms.service.SystemConfigService，
 * 与 SystemConfigPbService 读同一张配置表。
 */
package com.ralvalor.pams.syms.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SystemConfigService {

    @Autowired
    private SystemConfigPbService systemConfigPbService;

    public String getValueByCode(String code) {
        return systemConfigPbService.getValueByCode(code);
    }
}
