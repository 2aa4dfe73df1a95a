/*
 * Saves pairings of a code with an imei, and removes stored pairings with an SQL delete on
 * t_pn_imei.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import pams.function.xatl.ruyihu.dao.PnImeiDao;
import pams.function.xatl.ruyihu.entity.PnImeiEntity;

@Repository
public class PnImeiDaoImpl implements PnImeiDao {

    @Resource
    private BaseDao baseDao;

    @Override
    public void save(PnImeiEntity pnImeiEntity) {
        baseDao.saveOrUpdate(pnImeiEntity);
    }

    /**
     * Deletes every row whose CODE equals the entity's code or whose imei equals its imei. A row
     * matching on either field is removed, so one call can remove several rows.
     */
    @Override
    public void deleteByCode(PnImeiEntity pnImeiEntity) {
        List<Object> list = new ArrayList<Object>();
        list.add(pnImeiEntity.getCode());
        list.add(pnImeiEntity.getImei());
        baseDao.updateBySql("DELETE FROM t_pn_imei WHERE CODE = ? or imei = ? ", list.toArray());
    }
}
