/*
 * 平台替身（stand-in）：替代平台的设备（卡）公共服务 com.ralvalor.pams.scms.service.DevicePbService。
 * 设备是手机与卡，不重建其下发与审批：保存设备记录到 t_device；设备审批流程在此不存在，deleteDeviceWorkflow 只记日志。
 */
package com.ralvalor.pams.scms.service;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.scms.entity.Device;

@Service
public class DevicePbService {

    private static final Logger log = LoggerFactory.getLogger(DevicePbService.class);

    @Autowired
    private BaseDao baseDao;

    public void save(Device device, Person person) {
        device.setPersonId(person.getId());
        baseDao.create(device);
    }

    public void save(List<Device> devices, Person person) {
        for (Device device : devices) {
            save(device, person);
        }
    }

    public void deleteDeviceWorkflow(String personId) {
        log.info("替身：无设备审批流程可删除，人员 {}", personId);
    }
}
