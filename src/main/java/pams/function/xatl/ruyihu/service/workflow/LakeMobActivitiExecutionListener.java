/*
 * Closes out four kinds of business record when their Activiti process instance ends. notify picks
 * a handler by the prefix of the process definition id. The handler acts only on the "end" event:
 * it reads the business key and any needed process variables and passes them to the matching
 * service's done method.
 */
package pams.function.xatl.ruyihu.service.workflow;

import javax.annotation.Resource;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.ExecutionListener;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.service.DocumentService;
import pams.function.xatl.ruyihu.service.IApplyMoneyService;
import pams.function.xatl.ruyihu.service.IBusinessTripService;
import pams.function.xatl.ruyihu.service.LeaveService;
import pams.function.xatl.ruyihu.util.LakeMobUtils;

@Service("lakeMobActivitiExecutionListener")
public class LakeMobActivitiExecutionListener implements
		ExecutionListener {
	private static final long serialVersionUID = 1L;
	@Resource
	private DocumentService documentService;
	@Resource
	private LeaveService leaveService;
	@Resource
	private IApplyMoneyService applyMoneyService;
	@Resource
	private IBusinessTripService businessTripService;

	@Override
	public void notify(DelegateExecution execution) throws Exception {
		String processDefinitionId = execution.getProcessDefinitionId();
		// Activiti builds definition ids from the process key plus version parts, so a prefix
		// match covers every deployed version. A definition matching none of the four prefixes is
		// ignored without error.
		if (processDefinitionId.startsWith("lakemob_document"))
			processDocument(execution);
		else if (processDefinitionId.startsWith("lakemob_leave"))
			processLeave(execution);
		else if (processDefinitionId.startsWith("lakemob_apply_money"))
			processApplyMoney(execution);
		else if (processDefinitionId.startsWith("lakemob_business_trip"))
			processBusinessTrip(execution);
	}

	private void processBusinessTrip(DelegateExecution execution) {
		String eventName = execution.getEventName();
		// Only the end event does work. Any other event this listener is bound to passes through
		// without effect.
		if ("end".equals(eventName)) {
			boolean revoked = LakeMobUtils.isTrue(execution
					.getVariable("revoked"));
			// Here "type" is reduced to a boolean before the call, whereas processApplyMoney hands
			// its raw variable to the service.
			boolean type = LakeMobUtils.isTrue(execution.getVariable("type"));
			String applyId = execution.getProcessBusinessKey();
			businessTripService.doneBusinessTrip(applyId, revoked, type);
		}
		
	}

	private void processApplyMoney(DelegateExecution execution) {
		String eventName = execution.getEventName();
		if ("end".equals(eventName)) {
			// The raw variable, which may be null, is passed as is, so doneApplyMoney decides how
			// to read it.
			Object type = execution.getVariable("type");
			String leaveId = execution.getProcessBusinessKey();
			applyMoneyService.doneApplyMoney(leaveId, type);
		}
	}

	private void processLeave(DelegateExecution execution) {
		String eventName = execution.getEventName();
		if ("end".equals(eventName)) {
			boolean revoked = LakeMobUtils.isTrue(execution
					.getVariable("revoked"));
			// Leave flows record their outcome in "pass", not in "type" as the trip and money
			// flows do.
			boolean pass = LakeMobUtils.isTrue(execution.getVariable("pass"));
			String leaveId = execution.getProcessBusinessKey();
			leaveService.doneLeave(leaveId, revoked, pass);
		}
	}

	private void processDocument(DelegateExecution execution) {
		String eventName = execution.getEventName();
		if ("end".equals(eventName)) {
			// The business key set when the process started is the document id handed to the
			// service.
			String documentId = execution.getProcessBusinessKey();
			documentService.doneDocument(documentId);
		}
	}
}
