/*
 * 平台替身（stand-in）：替代平台的设备（卡）服务 com.ralvalor.pams.scms.service.DeviceService（t_device）。
 */
package com.ralvalor.pams.scms.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.scms.entity.Device;

@Service
@SuppressWarnings("unchecked")
public class DeviceService {

    @Autowired
    private BaseDao baseDao;

    /** 人员的全部设备 */
    public List<Device> getAllByPersonId(String personId) {
        return baseDao.getListByHQL("from Device d where d.personId = ?", new Object[] { personId });
    }

    /** 人员未注销的设备 */
    public List<Device> getByPersonId(String personId) {
        return baseDao.getListByHQL("from Device d where d.personId = ? and (d.revokeflag is null or d.revokeflag <> '1')", new Object[] { personId });
    }

    public void delete(Device device) {
        baseDao.delete(device);
    }
}
