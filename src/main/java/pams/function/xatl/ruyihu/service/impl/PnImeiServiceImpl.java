/*
 * Registers a person number with a phone IMEI by first removing the rows that deleteByCode matches
 * from the given entity, then saving the entity.
 */
package pams.function.xatl.ruyihu.service.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.ruyihu.dao.PnImeiDao;
import pams.function.xatl.ruyihu.entity.PnImeiEntity;
import pams.function.xatl.ruyihu.service.PnImeiService;

/**
 * 人员编号与手机 IMEI 登记：同一编号或同一 IMEI 只留最新的一条
 */
@Service
public class PnImeiServiceImpl implements PnImeiService {

    @Resource
    private PnImeiDao pnImeiDao;

    @Override
    @Transactional
    public void savePnImei(PnImeiEntity pnImeiEntity) {
        // Delete and save run in one transaction, so a runtime failure in the save rolls the
        // delete back too.
        pnImeiDao.deleteByCode(pnImeiEntity);
        pnImeiDao.save(pnImeiEntity);
    }
}
