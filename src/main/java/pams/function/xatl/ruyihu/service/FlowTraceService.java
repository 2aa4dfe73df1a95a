/*
 * Declares the operations for recording a flow trace with its task, person and time span, and for
 * querying FlowTraceEntity records by document, leave, business or task.
 */
package pams.function.xatl.ruyihu.service;

import java.util.Date;
import java.util.List;

import pams.function.xatl.ruyihu.entity.FlowTraceEntity;

public interface FlowTraceService  {


    /**
     * 流程过程跟踪
     * @param taskId
     * @param startTime
     * @param endTime
     * @param personId
     * @param personName
     * @param taskKey
     */
    void addFlowTrace(String documentId, String leaveId, String businessId, String businessType,
                      String taskId, String taskKey , String personId, String personName, Date startTime, Date endTime) ;


    List<FlowTraceEntity> getFlowTraceListByDocumentId(String documentId);

    /**
     * 根据流程ID和任务ID和personId查询流程跟踪
     */
   FlowTraceEntity getFlowTraceByBusinessAndTaskIdAndPerson(String businessId, String taskId, String personId) ;

    List<FlowTraceEntity> getFlowTraceByBusinessAndTaskKey(String businessId, String taskKey);

    List<FlowTraceEntity> getFlowTraceListByLeaveId(String leaveId);

    /**
     * Takes the business type first and the business id second, which is the reverse of the order
     * used in addFlowTrace.
     */
    List<FlowTraceEntity> getFlowTraceListByBusiness(String businessType, String businessId);
}
