/*
 * Maintenance entry point that reconciles the Activiti workflow with the leave and document
 * records, chosen by the operate parameter. "delete" removes the running process instance for one
 * business id. "check" walks every active task of the two process definitions and logs tasks whose
 * business record can no longer be found. "repair" does the same walk but deletes each such
 * orphaned process instance. Any other operate value does nothing, and every branch returns an
 * empty map.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.entity.DocumentEntity;
import pams.function.xatl.ruyihu.entity.LeaveEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.DocumentService;
import pams.function.xatl.ruyihu.service.LeaveQueryService;

@Service
public class DevMaster extends AbstractLakeMobMethod {

    /**
     * A static logger of its own is used for the maintenance messages.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(DevMaster.class);

    @Resource
    private RuntimeService runtimeService;
    @Resource
    private TaskService taskService;
    @Resource
    private LeaveQueryService leaveService;
    @Resource
    private DocumentService documentService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) {

        // operate is required; businessType and id are read only in the delete branch.
        String operate = request.needText("operate");
        if ("delete".equals(operate)) {
            String businessType = request.needText("businessType");
            String id = request.needText("id");
            if ("leave".equals(businessType)) {
                // The instance is matched by business key together with the process definition
                // key, so the same id under the other definition is untouched; singleResult
                // expects at most one match.
                ProcessInstance instance = runtimeService.createProcessInstanceQuery().processInstanceBusinessKey(id, "lakemob_leave").singleResult();
                // A missing instance is skipped, so repeating a delete just does nothing.
                if (instance != null) {
                    String processInstanceId = instance.getProcessInstanceId();
                    runtimeService.deleteProcessInstance(processInstanceId, "clean data");
                }
            } else if ("document".equals(businessType)) {
                // Same as the leave branch, but for the document process definition.
                ProcessInstance instance = runtimeService.createProcessInstanceQuery().processInstanceBusinessKey(id, "lakemob_document").singleResult();
                if (instance != null) {
                    String processInstanceId = instance.getProcessInstanceId();
                    runtimeService.deleteProcessInstance(processInstanceId, "clean data");
                }
            }

        } else if ("check".equals(operate)) {
            LOGGER.info("start check business && workflow");
            // Each active task is traced to its process instance, whose business key is the
            // document id; the instance may be gone when queried, hence the null check.
            List<Task> docTaskList = taskService.createTaskQuery().active().processDefinitionKey("lakemob_document").list();
            for (Task task : docTaskList) {
                ProcessInstance process = runtimeService.createProcessInstanceQuery().processInstanceId(task.getProcessInstanceId()).singleResult();
                if (process != null) {
                    DocumentEntity doc = documentService.getDocumentById(process.getBusinessKey());
                    // check only logs and changes nothing.
                    if (doc == null) {
                        LOGGER.warn("find task {}:{}:{} without document:{}, workflow process:{}", task.getId(), task.getName(), task.getAssignee(),
                                process.getBusinessKey(), task.getProcessInstanceId());
                    }
                }
            }
            // The leave pass works the same way, resolving the business key through the leave
            // query service.
            List<Task> leaveTaskList = taskService.createTaskQuery().active().processDefinitionKey("lakemob_leave").list();
            for (Task task : leaveTaskList) {
                ProcessInstance process = runtimeService.createProcessInstanceQuery().processInstanceId(task.getProcessInstanceId()).singleResult();
                if (process != null) {
                    LeaveEntity leave = leaveService.getLeaveById(process.getBusinessKey());
                    if (leave == null) {
                        LOGGER.warn("find task {}:{}:{} without leave:{}, workflow process:{}", task.getId(), task.getName(), task.getAssignee(),
                                process.getBusinessKey(), task.getProcessInstanceId());
                    }
                }
            }
            LOGGER.info("end check business && workflow");
        } else if ("repair".equals(operate)) {
            LOGGER.info("start repair business && workflow");
            // repair runs the same scan as check but removes the whole process instance instead of
            // only logging it.
            List<Task> docTaskList = taskService.createTaskQuery().active().processDefinitionKey("lakemob_document").list();
            for (Task task : docTaskList) {
                // The instance is queried fresh for each task, so once an earlier task of the same
                // process has caused its deletion, this lookup returns null and the task is
                // skipped.
                ProcessInstance process = runtimeService.createProcessInstanceQuery().processInstanceId(task.getProcessInstanceId()).singleResult();
                if (process != null) {
                    DocumentEntity doc = documentService.getDocumentById(process.getBusinessKey());
                    if (doc == null) {
                        // Each deletion is guarded on its own, so one failure is logged and the
                        // scan goes on with the next task.
                        try {
                            LOGGER.warn("clean task {}:{}:{} without document:{}, workflow process:{}", task.getId(), task.getName(), task.getAssignee(),
                                    process.getBusinessKey(), task.getProcessInstanceId());
                            runtimeService.deleteProcessInstance(process.getProcessInstanceId(), "clean data");
                        } catch (Exception e) {
                            LOGGER.error("clean one task failure", e);
                        }
                    }
                }
            }
            // The leave pass repeats this with leave records.
            List<Task> leaveTaskList = taskService.createTaskQuery().active().processDefinitionKey("lakemob_leave").list();
            for (Task task : leaveTaskList) {
                ProcessInstance process = runtimeService.createProcessInstanceQuery().processInstanceId(task.getProcessInstanceId()).singleResult();
                if (process != null) {
                    LeaveEntity leave = leaveService.getLeaveById(process.getBusinessKey());
                    if (leave == null) {
                        try {
                            LOGGER.warn("clean task {}:{}:{} without leave:{}, workflow process:{}", task.getId(), task.getName(), task.getAssignee(),
                                    process.getBusinessKey(), task.getProcessInstanceId());
                            runtimeService.deleteProcessInstance(process.getProcessInstanceId(), "clean data");
                        } catch (Exception e) {
                            LOGGER.error("clean one task failure", e);
                        }
                    }
                }
            }
            LOGGER.info("end repair business && workflow");
        }

        // Nothing from the operations is reported back; outcomes appear only in the log.
        Map<String, Object> rst = new HashMap<>(8);
        return rst;
    }

}
