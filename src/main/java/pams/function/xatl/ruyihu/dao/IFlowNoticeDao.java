/*
 * Declares storage for flow notices: saving, fetching by id or by business id, type and person,
 * counting per person and type, and deleting by entity or by business keys.
 */
package pams.function.xatl.ruyihu.dao;

import java.util.List;

import pams.function.xatl.ruyihu.entity.FlowNoticeEntity;

public interface IFlowNoticeDao {

	public void save(FlowNoticeEntity e);

	public FlowNoticeEntity get(String noticeId);

	public List<FlowNoticeEntity> get(String businessId,String businessType,String personId);

	void delete(FlowNoticeEntity c);

	void delete(String businessId, String businessType,String personId);

	public int count(String personId, String businessType);

	void delete(String businessId, String businessType);

	
}
