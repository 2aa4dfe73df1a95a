/*
 * Completes the current user's document approval task with a comment and with lists of people to
 * forward to and copy to. It checks in turn that the task, its business key and its document
 * exist, each failing with the same message. It then validates the comment, merges the single
 * forwardTo into forwardToList and hands everything to
 * DocumentService.completeDocumentApprovalTask. The response carries only otherDone, the negation
 * of that call's result.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import javax.annotation.Resource;

import org.activiti.engine.task.Task;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.entity.DocumentEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.DocumentService;
import pams.function.xatl.ruyihu.service.workflow.LakeMobWorkflowService;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.LakeMobException;

@Service
public class ProcessDocumentApproval extends AbstractLakeMobMethod {

    @Resource
    private DocumentService documentService;
    @Resource
    private LakeMobWorkflowService lakeMobWorkflowService;

    @Override
    public Object execute0(String currentUser, SuperRequest request) {
        String taskId = request.needText("taskId");
        Task task = lakeMobWorkflowService.getTask(taskId);
        // The three checks fail with one message, so the client cannot tell which lookup failed.
        if (null == task) {
            throw new LakeMobException("该公文已经被删除");
        }
        String businessKey = lakeMobWorkflowService.getBusinessKey(task);
        if (!StringUtils.hasText(businessKey)) {
            throw new LakeMobException("该公文已经被删除");
        }
        DocumentEntity document = documentService.getDocumentById(businessKey);
        if (null == document) {
            throw new LakeMobException("该公文已经被删除");
        }
        String comment = request.needText("comment", "");
        // The comment length counts Java chars, and at most 50 are allowed. The empty default
        // passes.
        AbstractMyAssert.isTrue(comment.length() <= 50, "comment 不能超过50个字");
        String forwardTo = request.needText("forwardTo", "");
        List<String> copyToList = request.needList("copyToList", String.class);
        List<String> forwardToList = request.needList("forwardToList", String.class);
        // forwardTo is appended only when it is non-blank and not already listed, which keeps it
        // from appearing twice. The list returned by needList is changed in place.
        if (StringUtils.hasText(forwardTo) && !forwardToList.contains(forwardTo)) {
            forwardToList.add(forwardTo);
        }

        //开始处理
        boolean success =
                documentService.completeDocumentApprovalTask(
                        currentUser,
                        taskId,
                        comment,
                        forwardToList,
                        copyToList
                );
        // otherDone is true exactly when completeDocumentApprovalTask returned false.
        ObjectNode root = JsonNodeFactory.instance.objectNode();
        root.put("otherDone", !success);
        return root;
    }
}
