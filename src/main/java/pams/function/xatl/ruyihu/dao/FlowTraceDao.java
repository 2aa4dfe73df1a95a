/*
 * Declares saving flow trace records and looking them up by document id, by business type and id,
 * by business type with a task key, or by business type with a task and a person.
 */
package pams.function.xatl.ruyihu.dao;

import java.util.List;

import pams.function.xatl.ruyihu.entity.FlowTraceEntity;

public interface FlowTraceDao {

	public void saveFlowTrace(FlowTraceEntity e);

	public List<FlowTraceEntity> getFlowTraceListByDocumentId(String documentId);

	FlowTraceEntity getFlowTraceByBusinessAndTaskIdAndPerson(String businessType, String task, String person);

	List<FlowTraceEntity> getFlowTraceListByBusinessTypeAndId(String businessType, String businessId);

	public List<FlowTraceEntity> getFlowTraceByBusinessAndTaskKey(String businessType, String taskKey);

	/**
	 * Two overloads look up one trace by business type and id: one adds a person, the other adds a
	 * task key and a further string.
	 */
	FlowTraceEntity getFlowTraceByBusinessAndWorkflowIdAndPerson(String businessType, String businessId, String person);

	FlowTraceEntity getFlowTraceByBusinessAndWorkflowIdAndPerson(String businessType, String businessId, String taskKey,
			String input);
}
