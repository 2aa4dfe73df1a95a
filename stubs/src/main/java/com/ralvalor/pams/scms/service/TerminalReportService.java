/*
 * 平台替身（stand-in）：替代平台的终端上报服务 com.ralvalor.pams.scms.service.TerminalReportService。
 * 终端（手机）是设备，不重建上报：人员修改只记日志。
 */
package com.ralvalor.pams.scms.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import com.ralvalor.pams.bims.entity.Person;

@Service
public class TerminalReportService {

    private static final Logger log = LoggerFactory.getLogger(TerminalReportService.class);

    public void saveAndReportLogForEdit(Person person) {
        log.info("替身：人员 {}（{}）已修改，所属部门 {}", person.getName(), person.getId(), person.getDepId());
    }
}
