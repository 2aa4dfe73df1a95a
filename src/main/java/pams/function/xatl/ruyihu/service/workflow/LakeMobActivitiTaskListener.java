/*
 * Reacts to Activiti task "create" and "complete" events for four process families, dispatching on
 * the process definition id prefix. notify resolves the process instance id and business key, then
 * passes them to the handler for that family. On create, handlers register the assignee, or
 * otherwise the candidate users, as business joiners and push approval messages; the trip and
 * money handlers also save flow-notice rows. On complete, handlers mark the flow associate done
 * and write a flow trace. They then apply family-specific work: rejection handling for trips and
 * money, forwarding and copying for documents, and removal of the completer's flow notices. The
 * trip handler also sets flags in a static map owned by BusinessTripServiceImpl.
 */
package pams.function.xatl.ruyihu.service.workflow;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.ralvalor.pams.bims.bean.PersonBean;
import com.ralvalor.pams.bims.service.UserManageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.TaskListener;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.task.IdentityLink;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.dao.IApplyMoneyDao;
import pams.function.xatl.ruyihu.dao.IBusinessTripDao;
import pams.function.xatl.ruyihu.dao.IFlowNoticeDao;
import pams.function.xatl.ruyihu.entity.ApplyMoneyEntity;
import pams.function.xatl.ruyihu.entity.BusinessTripEntity;
import pams.function.xatl.ruyihu.entity.DocumentEntity;
import pams.function.xatl.ruyihu.entity.FlowNoticeEntity;
import pams.function.xatl.ruyihu.entity.FlowTraceEntity;
import pams.function.xatl.ruyihu.enums.ApplyMoneyStatusEnum;
import pams.function.xatl.ruyihu.enums.BusinessTripStatusEnum;
import pams.function.xatl.ruyihu.service.BusinessJoinerService;
import pams.function.xatl.ruyihu.service.DocumentService;
import pams.function.xatl.ruyihu.service.FlowAssociateService;
import pams.function.xatl.ruyihu.service.FlowTraceService;
import pams.function.xatl.ruyihu.service.LakeMobPushService;
import pams.function.xatl.ruyihu.service.NoticeService;
import pams.function.xatl.ruyihu.service.impl.BusinessTripServiceImpl;
import pams.function.xatl.ruyihu.util.LakeMobException;
import pams.function.xatl.ruyihu.util.LakeMobUtils;

/**
 * @描述：流程任务监听器
 */
@Service("lakeMobActivitiTaskListener")
public class LakeMobActivitiTaskListener implements TaskListener {
	private static final long serialVersionUID = 1L;
	public static final Logger LOGGER = LoggerFactory
			.getLogger(LakeMobActivitiTaskListener.class);
	/**
	 * These match the Activiti task event names. Other events, such as assignment or delete, fall
	 * through every handler without effect.
	 */
	private static final String CREATE_STR = "create";
	private static final String COMPLETE_STR = "complete";
	@Resource
	private BusinessJoinerService businessJoinerService;
	@Resource
	private FlowAssociateService flowAssociateService;
	@Resource
	private FlowTraceService flowTraceService;
	@Resource
	private NoticeService	  noticeService;
	@Resource
	private DocumentService documentService;
	@Resource
	private LakeMobPushService lakeMobPushService;
	@Resource
	private IApplyMoneyDao applyMoneyDao;
	@Resource
	private IBusinessTripDao businessTripDao;
	@Resource
	private IFlowNoticeDao flowNoticeDao;
	@Resource
	private UserManageService userManageService;

	@Override
	public void notify(DelegateTask delegateTask) {
		String eventName = delegateTask.getEventName();
		String processDefinitionId = delegateTask.getProcessDefinitionId();
		String taskKey = delegateTask.getTaskDefinitionKey();
		String assignee = delegateTask.getAssignee();
		// Candidates are gathered only when debug logging is on, because getCandidates walks every
		// identity link of the task.
		if (LOGGER.isDebugEnabled()) {
			List<String> candidates = getCandidates(delegateTask);
			LOGGER.debug(
					"Trigger taskListener, eventName: {}, taskName: {}, taskKey: {}, processKey: {}, processId: {}, assignee: {}, candidates: {}",
					eventName, delegateTask.getName(), taskKey,
					processDefinitionId, delegateTask.getProcessInstanceId(),
					assignee, candidates.toString());
		}
		
		// Only TaskEntity exposes the process instance entity needed for the business key. Other
		// DelegateTask implementations are skipped.
		if (delegateTask instanceof TaskEntity) {
			TaskEntity task = (TaskEntity) delegateTask;
			ExecutionEntity processInstance = task.getProcessInstance();
			// If the task has no direct process instance reference, the parent of its own
			// execution is used in its place.
			if (processInstance == null) {
				processInstance = task.getExecution().getParent();
			}
			String processInstanceId = processInstance.getProcessInstanceId();
			// Each handler receives this business key as the id of its business record.
			String businessKey = processInstance.getBusinessKey();
			if (processDefinitionId.startsWith("lakemob_document")) {
				processDocument(eventName, taskKey, assignee, task,
						processInstanceId, businessKey);
			}else if(processDefinitionId.startsWith("lakemob_leave")){
				processLeave(eventName, taskKey, assignee, task,
						processInstanceId, businessKey);
			} else if (processDefinitionId.startsWith("lakemob_apply_money")) {
				processApplyMoney(eventName, taskKey, assignee, task,
						processInstanceId, businessKey);
			} else if (processDefinitionId.startsWith("lakemob_business_trip")) {
				processBusinessTrip(eventName, taskKey, assignee, task,
						processInstanceId, businessKey);
			}
		}
	}

	private void processBusinessTrip(String eventName, String taskKey,
			String assignee, TaskEntity task, String processInstanceId,
			String businessId) {
		// Read once for the create branch; the complete branch reads "type" again.
		Object type = task.getVariable("type");
		if(CREATE_STR.equals(eventName)){
			// A trip task created without an assignee does nothing, unlike the other families,
			// which fall back to candidates.
			if (StringUtils.hasText(assignee)) {
				// Example: type absent on an approval task gives true, so the joiner, push, flag
				// and notice row are all written. Type false, or a revokeTask, writes nothing.
				boolean haveBusinessTripToApply = ((null == type || LakeMobUtils.isTrue(type)) && !("revokeTask".equals(taskKey)));
				if(haveBusinessTripToApply){
					businessJoinerService.addBusinessJoiner("business_trip", businessId, assignee);
					lakeMobPushService.pushBusinessTripApproval(Collections.singletonList(assignee), "您有新的出差申请待审批");
					//标记该待办人有新的出差申请
					for(String id : Collections.singletonList(assignee)){
						BusinessTripServiceImpl.businessTripApplyNewStatusMap.put(id, true);
					}
					//记录该待办人在哪个流程中
					FlowNoticeEntity flowNotice = new FlowNoticeEntity();
					flowNotice.setBusinessId(businessId);
					flowNotice.setPersonId(assignee);
					flowNotice.setBusinessType("business_trip");
					flowNoticeDao.save(flowNotice);
				}
			}
		}else if(COMPLETE_STR.equals(eventName)){
			//流转流程实例为完成状态
			flowAssociateService.completeFlowAssociate("business_trip", businessId, taskKey, assignee);
			// "1" when "type" reads as true, otherwise "0". The same value is stored in the trace
			// and drives the rejection check below.
			String passStatus = LakeMobUtils.isTrue(task.getVariable("type")) ? "1" : "0";
			flowTraceService.addFlowTrace("business_trip", businessId, processInstanceId, 
					task.getId(), taskKey, assignee, (String)task.getVariable("comment"), 
					passStatus , task.getCreateTime(), LakeMobUtils.now());
			// The completer's name is only used in push text, but it is looked up before the
			// branch.
			PersonBean person = userManageService.getPersonById(assignee);
			BusinessTripEntity businessTrip = businessTripDao.get(businessId);
			// Example: an approver completes with type=false on a normal task. The trip becomes
			// REFUSE, the applicant gets a push and a notice row. Completing revokeTask with
			// type=false only writes the trace.
			if(!LakeMobUtils.isTrue(passStatus) && (!(taskKey.equals("revokeTask")))) {//审批任务通过状态为0#驳回  
				businessTrip.setStatus(BusinessTripStatusEnum.REFUSE.value);
				businessTripDao.save(businessTrip);
				lakeMobPushService.pushBusinessTripApply(Collections.singletonList(businessTrip.getApplyUserId()), 
						person.getNAME() + "审批了您的出差申请");
				//驳回时将流程申请人加入到流程通知中
				FlowNoticeEntity flowNotice2me = new FlowNoticeEntity();
				flowNotice2me.setBusinessId(businessId);
				flowNotice2me.setPersonId(businessTrip.getApplyUserId());
				flowNotice2me.setBusinessType("business_trip");
				flowNoticeDao.save(flowNotice2me);
			}
			//删除该任务完成人的流程通知
			List<FlowNoticeEntity> flowNoticeEntities = flowNoticeDao.get(businessId,"business_trip",assignee);
			if(!CollectionUtils.isEmpty(flowNoticeEntities)){
				flowNoticeDao.delete(businessId, "business_trip", assignee);
			}
		}
	}

	private void processApplyMoney(String eventName, String taskKey,
			String assignee, TaskEntity task, String processInstanceId, String businessId) {
		Object type = task.getVariable("type");
		if(CREATE_STR.equals(eventName)){
			if (StringUtils.hasText(assignee)) {
				// Same type rule as trips, but without a revokeTask exception. The candidate
				// branch below adds joiners and pushes but saves no notice rows.
				if (null == type || LakeMobUtils.isTrue(type)) {
					businessJoinerService.addBusinessJoiner("apply_money", businessId, assignee);
					lakeMobPushService.pushApplyMoneyApproval(Collections.singletonList(assignee), "您有新的资金申请待审批");
					// 记录该待办人在哪个流程中
					FlowNoticeEntity flowNotice = new FlowNoticeEntity();
					flowNotice.setBusinessId(businessId);
					flowNotice.setPersonId(assignee);
					flowNotice.setBusinessType("apply_money");
					flowNoticeDao.save(flowNotice);
				}
			} else {
				List<String> candidates = getCandidates(task);
				for(String one : candidates) {
					businessJoinerService.addBusinessJoiner("apply_money", businessId, one);
				}
				lakeMobPushService.pushApplyMoneyApproval(candidates, "您有新的资金申请待审批");
			}
		} else if (COMPLETE_STR.equals(eventName)) {
			flowAssociateService.completeFlowAssociate("apply_money",
					businessId, taskKey, assignee);
			// Fetched before the current trace is added, so the list holds earlier approvers only.
			// Moving it after addFlowTrace would also notify the current completer.
			List<FlowTraceEntity> flowTraceList = flowTraceService.getFlowTraceListByBusiness("apply_money", businessId);
			String passStatus = LakeMobUtils.isTrue(task.getVariable("type")) ? "1" : "0";
			flowTraceService.addFlowTrace("apply_money", businessId, processInstanceId, 
					task.getId(), taskKey, assignee, (String)task.getVariable("comment"), 
					passStatus , task.getCreateTime(), LakeMobUtils.now());
			PersonBean person = userManageService.getPersonById(assignee);
			ApplyMoneyEntity applyMoney = applyMoneyDao.get(businessId);
			if(!LakeMobUtils.isTrue(passStatus)) {
				applyMoney.setStatus(ApplyMoneyStatusEnum.REFUSE.value);
				applyMoneyDao.save(applyMoney);
				lakeMobPushService.pushApplyMoneyApproval(Collections.singletonList(applyMoney.getApplyUserId()), 
						person.getNAME() + "审批了您的资金申请");
				//驳回时将流程申请人加入到流程通知中
				FlowNoticeEntity flowNotice2me = new FlowNoticeEntity();
				flowNotice2me.setBusinessId(businessId);
				flowNotice2me.setPersonId(applyMoney.getApplyUserId());
				flowNotice2me.setBusinessType("apply_money");
				flowNoticeDao.save(flowNotice2me);
				//通知审批过该申请的人
				if(!CollectionUtils.isEmpty(flowTraceList)) {
					List<String> ids = Lists.newArrayList();
					// One notice row and one id per trace entry. A person who approved twice
					// appears twice, since duplicates are not collapsed.
					for(FlowTraceEntity flowTrace : flowTraceList) {
						ids.add(flowTrace.getPersonId());
						//记录该待办人在哪个流程中
						FlowNoticeEntity fn = new FlowNoticeEntity();
						fn.setBusinessId(businessId);
						fn.setPersonId(flowTrace.getPersonId());
						fn.setBusinessType("apply_money");
						flowNoticeDao.save(fn);
					}
					lakeMobPushService.pushApplyMoneyApproval(ids, person.getNAME() + "审批了资金申请");
				}
			}
			//删除该任务完成人的流程通知
			List<FlowNoticeEntity> flowNoticeEntities = flowNoticeDao.get(businessId,"apply_money",assignee);
			if(!CollectionUtils.isEmpty(flowNoticeEntities)){
				flowNoticeDao.delete(businessId, "apply_money", assignee);
			}
		}
	}

	private void processLeave(String eventName, String taskKey, String assignee, TaskEntity task, String processInstanceId, String businessKey) {
		if(CREATE_STR.equals(eventName)){
			if (StringUtils.hasText(assignee)) {
				// For a revokeTask with an assignee, neither the joiner nor the push is written.
				if (!("revokeTask".equals(taskKey))) {
					businessJoinerService.addBusinessJoiner("leave", businessKey, assignee);
				}
				if (!("revokeTask".equals(taskKey))) {
					lakeMobPushService.pushLeaveApproval(Collections.singletonList(assignee));
				}
			} else {
				List<String> candidates = getCandidates(task);
				for(String one : candidates) {
					businessJoinerService.addBusinessJoiner("leave", businessKey, one);
				}
				// In the candidate branch, joiners are added even for revokeTask; only the push is
				// skipped.
				if (!("revokeTask".equals(taskKey))) {
					lakeMobPushService.pushLeaveApproval(candidates);
				}
			}
		}else if(COMPLETE_STR.equals(eventName)){
			flowAssociateService.completeFlowAssociate("leave", businessKey, taskKey, assignee);
			// Leave traces take the outcome from "pass" and store an empty comment.
			String passStatus = LakeMobUtils.isTrue(task.getVariable("pass")) ? "1" : "0";
			flowTraceService.addFlowTrace("leave", businessKey, processInstanceId, 
					task.getId(), taskKey, assignee, "", 
					passStatus , task.getCreateTime(), LakeMobUtils.now());
		}
	}

	private void processDocument(String eventName, String taskKey, String assignee, TaskEntity task, String processInstanceId, String businessKey) {
		if(CREATE_STR.equals(eventName)){
			if (StringUtils.hasText(assignee)) {
				businessJoinerService.addBusinessJoiner("document", businessKey, assignee);
				lakeMobPushService.pushDocumentApproval(Collections.singletonList(assignee));
			} else {
				List<String> candidates = getCandidates(task);
				for(String one : candidates) {
					businessJoinerService.addBusinessJoiner("document", businessKey, one);
				}
				lakeMobPushService.pushDocumentApproval(candidates);
			}
		}else if(COMPLETE_STR.equals(eventName)){
			flowAssociateService.completeFlowAssociate("document", businessKey, taskKey, assignee);
			//公文流程跟踪的通过状态固定记录为1
			flowTraceService.addFlowTrace("document", businessKey, processInstanceId, 
					task.getId(), taskKey, assignee, LakeMobUtils.toString(task.getVariable("comment")), 
					"1" , task.getCreateTime(), LakeMobUtils.now());
			// The trace is already written before this check. A missing document throws and skips
			// the forwarding, copying and done notices.
			DocumentEntity doc = documentService.getDocumentById(businessKey);
			if(doc == null) {
				throw new LakeMobException("公文"+businessKey+"不存在");
			}
			// Collects forward and copy recipients so each person is added as a joiner once at the
			// end, even if listed in both.
			Set<String> forwardCopy = Sets.newHashSet();
			@SuppressWarnings("unchecked")
			List<String> forwardToList = (List<String>)task.getVariable("forwardToList");
			if(!CollectionUtils.isEmpty(forwardToList)) {
				Set<String> joiners = noticeService.forwardTo(businessKey, 
						doc.getDocumentTitle(),
						task.getId(), assignee, forwardToList);
				lakeMobPushService.pushDocumentNotice(joiners);
				forwardCopy.addAll(joiners);
			}
			@SuppressWarnings("unchecked")
			List<String> copyToList = (List<String>) task.getVariable("copyToList");
			if(!CollectionUtils.isEmpty(copyToList)) {
				Set<String> joiners = noticeService.copyTo(businessKey, 
						doc.getDocumentTitle(), 
						task.getId(), assignee, copyToList);
				forwardCopy.addAll(joiners);
				lakeMobPushService.pushDocumentNotice(joiners);
			}
			// On the final task, every other candidate gets a done notice. getCandidates returns a
			// fresh list, so removing the completer leaves the task's links untouched. remove
			// drops only the first match.
			if("doneTask".equals(taskKey)) {
				List<String> candidates = getCandidates(task);
				candidates.remove(assignee);
				if(!CollectionUtils.isEmpty(candidates)) {
					noticeService.doneNotice(businessKey,doc.getDocumentTitle(),task.getId(), assignee, candidates);
					lakeMobPushService.pushDocumentNotice(candidates);
				}
			}
			// Joiners are added only after all notices are sent, from the de-duplicated set.
			for (String str : forwardCopy) {
			    businessJoinerService.addBusinessJoiner("document", businessKey, str);
			}
		}
	}
	
	/**
	 * Keeps only identity links of type "candidate" that carry a non-blank user id, so group links
	 * are dropped. Returns a new mutable list, empty when none match.
	 */
	private List<String> getCandidates(DelegateTask delegateTask) {
		List<String> candidates = new ArrayList<String>();
		for (IdentityLink one : delegateTask.getCandidates()) {
			if(!one.getType().equals("candidate") || !StringUtils.hasText(one.getUserId())) {
				continue;
			}
			candidates.add(one.getUserId());
		}
		return candidates;
	}
}
