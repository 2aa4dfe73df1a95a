/*
 * Declares the data access operations for message pushes: saving and paging push records, and
 * looking up device IMEI, ICCID, person ids and terminal records for an application's user scope,
 * a department subtree or one person, plus IMEI and pc-id pairs for a tax message.
 */
package pams.function.xatl.tims.dao;

import com.ralvalor.pams.bims.bean.PersonTerminal;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.tims.bean.QueryForm;
import com.ralvalor.pams.tims.entity.MsgPush;

import java.util.List;

import pams.function.xatl.tims.bean.TaxMessageBean;

public interface MsgPushDaoForXatl {

	MsgPush save(MsgPush msgPush);

	List<MsgPush> query(QueryForm form, Page page);

	List<String> queryAppUserImei(String appId);

	List<String> queryAppUserICCID(String appId);

	List<String> queryToPersonIdByDepId(String depId);

	List<String> queryToPersonImeiByDepId(String depId);

	List<String> queryToPersonICCIDByDepId(String depId);

	List<String> queryToPersonImeiByPersonId(String toPerson);

	List<String> queryToPersonICCIDByPersonId(String personId);

	PersonTerminal queryPTByPersonId(String personId);

	// 获取pc-id及imei
	List<String> queryImeiAndPcid(TaxMessageBean bean);

	// 查询pn的imei
	List<String> queryImeiFromPnImei(TaxMessageBean bean);

}
