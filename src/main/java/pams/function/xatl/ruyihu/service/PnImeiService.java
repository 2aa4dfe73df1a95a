package pams.function.xatl.ruyihu.service;

import pams.function.xatl.ruyihu.entity.PnImeiEntity;

/**
 * 人员编号与手机 IMEI 登记
 */
public interface PnImeiService {

    /**
     * 登记：先删除同一编号或同一 IMEI 的登记，再保存
     */
    void savePnImei(PnImeiEntity pnImeiEntity);
}
