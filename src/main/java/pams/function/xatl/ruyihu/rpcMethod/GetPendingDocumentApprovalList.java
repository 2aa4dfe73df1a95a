/*
 * Lists the workflow tasks awaiting the current user's document approval, one page at a time.
 * Tasks and the total count come from LakeMobWorkflowService with the same timestamp. Each task's
 * business key is used as a document id to load its document, and the task definition key decides
 * which action buttons the client shows. The last task's creation time is returned as the next
 * cursor.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.Iterables;

import java.util.List;

import javax.annotation.Resource;

import org.activiti.engine.task.Task;
import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.entity.DocumentEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.DocumentService;
import pams.function.xatl.ruyihu.service.workflow.LakeMobWorkflowService;

/**
 * 所有等待审批的公文列表接口
 * <p>
 */
@Service
public class GetPendingDocumentApprovalList extends AbstractLakeMobMethod {

    @Resource
    private LakeMobWorkflowService lakeMobWorkflowService;
    @Resource
    private DocumentService documentService;

    @Override
    public Object execute0(String currentUser, SuperRequest request) {
        long timestamp = request.needLong("timestamp", 0L);
        int pageSize = request.needInt("pageSize", 10);

        List<Task> datas = lakeMobWorkflowService.getTopPendingDocumentApprovalList(currentUser, timestamp, pageSize);
        int totalCount = lakeMobWorkflowService.countTopPendingDocumentApprovalList(currentUser, timestamp);

        // dataEnd is true when the total is no larger than the tasks fetched: total 4 with 4 tasks
        // gives true.
        boolean dataEnd = totalCount <= datas.size();

        //构造返回参数
        ObjectNode root = JsonNodeFactory.instance.objectNode();
        ArrayNode dataList = JsonNodeFactory.instance.arrayNode();

        for (Task task : datas) {
            // The business key is treated as a document id.
            String businessKey = lakeMobWorkflowService.getBusinessKey(task);

            DocumentEntity doc = documentService.getDocumentById(businessKey);
            // A task at the "doneTask" step gets showCopy and showDone true and showForward false.
            boolean currentTaskIsDone = task.getTaskDefinitionKey().equals("doneTask");
            boolean showForward = false;//是否显示转发按钮
            // showForward is true only when the document exists and the task is not at doneTask.
            // For example, with the document found and a task key of "approve", showForward is
            // true and showCopy and showDone are false.
            if (doc == null) {
                showForward = false;
            } else {
                showForward = !currentTaskIsDone;
            }
            ObjectNode one = JsonNodeFactory.instance.objectNode()
                    .put("taskId", task.getId())
                    .put("documentId", businessKey)
                    .put("node", task.getName())
                    .put("personId", currentUser)
                    .put("processInstanceId", task.getProcessInstanceId())
                    .put("showForward", showForward)
                    .put("showCopy", currentTaskIsDone)
                    .put("showDone", currentTaskIsDone)
                    .put("createTime", DateFormatUtils.format(task.getCreateTime(), "yyyy/MM/dd HH:mm:ss"));

            // When the document is missing, the row is still returned with a placeholder title
            // built from the process instance id and type "Unknown", so the client still sees the
            // task.
            if (doc == null) {
                one.put("title", "异常数据 " + task.getProcessInstanceId())
                        .put("type", "Unknown");
            } else {
                one.put("title", doc.getDocumentTitle())
                        .put("type", doc.getDocumentType());
            }
            dataList.add(one);
        }

        // The cursor is the last task's creation time in milliseconds, or 0 when no task was
        // returned.
        Task last = Iterables.getLast(datas, null);
        if (last != null) {
            root.put("timestamp", last.getCreateTime().getTime());
        } else {
            root.put("timestamp", 0);
        }
        root.put("dataEnd", dataEnd);
        root.put("dataList", dataList);
        return root;
    }
}
