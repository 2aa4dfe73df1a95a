/*
 * Declares saving flow association records and looking them up, always by business type and
 * business id; single-record lookups also take a person and, in one overload, a task key.
 */
package pams.function.xatl.ruyihu.dao;

import java.util.List;

import pams.function.xatl.ruyihu.entity.FlowAssociateEntity;

public interface FlowAssociateDao {

	public void saveFlowAssociate(FlowAssociateEntity e);

	FlowAssociateEntity getFlowAssociate(String businessType, String businessId, String taskKey, String person);

	List<FlowAssociateEntity> getFlowAssociateListByBusinessTypeAndId(String businessType, String businessId);

	public FlowAssociateEntity getFlowAssociate(String businessType, String businessId, String person);

	FlowAssociateEntity getFlowAssociateByBussinessAndPersonId(String businessType, String businessId, String person);
}
