/*
 * Declares saving a PnImeiEntity record and deleting one matched by code.
 */
package pams.function.xatl.ruyihu.dao;

import pams.function.xatl.ruyihu.entity.PnImeiEntity;

public interface PnImeiDao {

	void save(PnImeiEntity pnImei);

	void deleteByCode(PnImeiEntity one);
}
