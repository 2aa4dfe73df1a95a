/*
 * Handles money applications from submission through approval, listing, detail viewing,
 * completion, deletion and PDF export. Submitting saves the main record, then its attachments and
 * the approvers for each role (department leader, leader, director, secretary), and only then
 * starts the workflow and stores its id. Detail and PDF views combine the stored record with
 * approval traces, electronic signatures and download URLs. Notice rows mark what a person has not
 * yet seen: completion creates them and pushes messages, and opening a detail may delete them.
 * Attachment, approver, trace and notice rows are all tied to one application by its applyId under
 * the business type "apply_money".
 */
package pams.function.xatl.ruyihu.service.impl;

import com.google.common.collect.Lists;
import com.ralvalor.pams.bims.dao.PersonDao;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.Util;
import com.ralvalor.pams.rptms.bean.QueryReportTemplateBean;

import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperRunManager;

import org.activiti.engine.task.Task;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

import pams.function.xatl.ruyihu.bean.ApplyMoneyDetailBean;
import pams.function.xatl.ruyihu.bean.ApplyMoneyInfo;
import pams.function.xatl.ruyihu.bean.ApplyMoneyListNode;
import pams.function.xatl.ruyihu.bean.FastFileInfo;
import pams.function.xatl.ruyihu.dao.AttachmentDao;
import pams.function.xatl.ruyihu.dao.ElectronicSignDao;
import pams.function.xatl.ruyihu.dao.FlowAssociateDao;
import pams.function.xatl.ruyihu.dao.FlowTraceDao;
import pams.function.xatl.ruyihu.dao.IApplyMoneyDao;
import pams.function.xatl.ruyihu.dao.IFlowNoticeDao;
import pams.function.xatl.ruyihu.entity.ApplyMoneyEntity;
import pams.function.xatl.ruyihu.entity.AttachmentEntity;
import pams.function.xatl.ruyihu.entity.ElectronicSignEntity;
import pams.function.xatl.ruyihu.entity.FlowAssociateEntity;
import pams.function.xatl.ruyihu.entity.FlowNoticeEntity;
import pams.function.xatl.ruyihu.entity.FlowTraceEntity;
import pams.function.xatl.ruyihu.enums.ApplyMoneyStatusEnum;
import pams.function.xatl.ruyihu.enums.ApplyMoneyTypeEnum;
import pams.function.xatl.ruyihu.service.AuthService;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.service.IApplyMoneyService;
import pams.function.xatl.ruyihu.service.LakeMobPushService;
import pams.function.xatl.ruyihu.service.workflow.LakeMobWorkflowService;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.LakeMobUtils;

@Service
public class ApplyMoneyServiceImpl implements IApplyMoneyService {

	private Logger logger = LoggerFactory.getLogger(getClass());

	@Resource
	private IApplyMoneyDao applyMoneyDao;

	@Resource
	private LakeMobWorkflowService lakeMobWorkflowService;

	@Resource
	private FastDFSClientService fastDFSClientService;

	@Resource
	private AttachmentDao attachmentDao;

	@Resource
	private FlowAssociateDao flowAssociateDao;

	@Resource
	private FlowTraceDao flowTraceDao;

	@Resource
	private PersonDao personDao;

	@Resource
	private ElectronicSignDao electronicSignDao;

	@Resource
	private IFlowNoticeDao flowNoticeDao;

	@Resource
	private LakeMobPushService lakeMobPushService;

	@Resource
	private AuthService authService;

	/**
	 * Runs in one transaction that is rolled back on any exception, so a failed upload or workflow
	 * start undoes every row written here. The entity is saved before anything else because each
	 * attachment and approver row below is keyed by its applyId. Returns that applyId.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public String applyMoney(ApplyMoneyInfo applyMoneyInfo) {
		logger.debug("提交资金申请：{}");

		// 装载信息
		ApplyMoneyEntity applyMoneyEntity = new ApplyMoneyEntity();
		BeanUtils.copyProperties(applyMoneyInfo, applyMoneyEntity);

		// 插入主表信息
		applyMoneyDao.save(applyMoneyEntity);

		List<String> attachments = applyMoneyInfo.getAttachments();
		// Each entry is an attachment id. Ids with no stored attachment are skipped without error.
		if(!CollectionUtils.isEmpty(attachments)) {
			File parent = new File(QueryReportTemplateBean.ROOT_PATH, "tmpAttacheDir");
			for(String attach : attachments) {
				AttachmentEntity att = attachmentDao.getAttachment(attach);
				if(att != null) {
					// Owner "0" marks an attachment not yet tied to any application. Its file
					// under ROOT_PATH/tmpAttacheDir is uploaded to FastDFS, the stored URL is
					// replaced by the returned file id, and the row is taken over by this
					// application. An attachment that already has an owner is instead copied, with
					// its id cleared and the new owner set, so the original row stays with its
					// owner.
					if(att.getOwnerId().equals("0")) {
						FastFileInfo fastFileInfo = fastDFSClientService.uploadFile(new File(parent, att.getAttachmentUrl()), att.getAttachmentName());
						att.setAttachmentUrl(fastFileInfo.getFileId());
						att.setOwnerId(applyMoneyEntity.getApplyId());
						att.setType("apply_money");
						attachmentDao.saveAttachment(att);
					} else {
						AttachmentEntity attachment = new AttachmentEntity();
						BeanUtils.copyProperties(att, attachment);
						attachment.setAttachmentId(null);
						attachment.setOwnerId(applyMoneyEntity.getApplyId());
						attachmentDao.saveAttachment(attachment);
					}
				}
			}
		}

		// Order numbers count from 1 within each role and are reset before each role list. For
		// example, two department leaders get 1 and 2, and the first leader after them gets 1
		// again.
		int order = 1;

		//插入部门领导信息
		List<String> deptLeader = applyMoneyInfo.getDeptLeader();
		if (!CollectionUtils.isEmpty(deptLeader)) {
			for (String personId : deptLeader) {
				FlowAssociateEntity flowAssociateEntity = new FlowAssociateEntity();
				flowAssociateEntity.setBusinessId(applyMoneyEntity.getApplyId());
				flowAssociateEntity.setBusinessType("apply_money");
				flowAssociateEntity.setTaskKey("deptLeaderTask");
				flowAssociateEntity.setCreateTime(LakeMobUtils.now());
				flowAssociateEntity.setOrderNum(order++);
				flowAssociateEntity.setPersonId(personId);
				// Process status "0" is the pending state that applyMoneyDetail checks to decide
				// whether the viewer still has work on this application.
				flowAssociateEntity.setProcessStatus("0");
				flowAssociateDao.saveFlowAssociate(flowAssociateEntity);
			}
		}

		//插入局领导信息
		order = 1;
		List<String> leader = applyMoneyInfo.getLeader();
		if (!CollectionUtils.isEmpty(leader)) {
			for (String personId : leader) {
				FlowAssociateEntity flowAssociateEntity = new FlowAssociateEntity();
				flowAssociateEntity.setBusinessId(applyMoneyEntity.getApplyId());
				flowAssociateEntity.setBusinessType("apply_money");
				flowAssociateEntity.setTaskKey("leaderTask");
				flowAssociateEntity.setCreateTime(LakeMobUtils.now());
				flowAssociateEntity.setOrderNum(order++);
				flowAssociateEntity.setPersonId(personId);
				flowAssociateEntity.setProcessStatus("0");
				flowAssociateDao.saveFlowAssociate(flowAssociateEntity);
			}
		}

		//插入主任信息
		order = 1;
		List<String> director = applyMoneyInfo.getDirector();
		if (!CollectionUtils.isEmpty(director)) {
			for (String personId : director) {
				FlowAssociateEntity flowAssociateEntity = new FlowAssociateEntity();
				flowAssociateEntity.setBusinessId(applyMoneyEntity.getApplyId());
				flowAssociateEntity.setBusinessType("apply_money");
				flowAssociateEntity.setTaskKey("directorTask");
				flowAssociateEntity.setCreateTime(LakeMobUtils.now());
				flowAssociateEntity.setOrderNum(order++);
				flowAssociateEntity.setPersonId(personId);
				flowAssociateEntity.setProcessStatus("0");
				flowAssociateDao.saveFlowAssociate(flowAssociateEntity);
			}
		}

		//插入秘书信息
		order = 1;
		List<String> secretary = applyMoneyInfo.getSecretary();
		if (!CollectionUtils.isEmpty(secretary)) {
			for (String personId : secretary) {
				FlowAssociateEntity flowAssociateEntity = new FlowAssociateEntity();
				flowAssociateEntity.setBusinessId(applyMoneyEntity.getApplyId());
				flowAssociateEntity.setBusinessType("apply_money");
				flowAssociateEntity.setTaskKey("secretaryTask");
				flowAssociateEntity.setCreateTime(LakeMobUtils.now());
				flowAssociateEntity.setOrderNum(order++);
				flowAssociateEntity.setPersonId(personId);
				flowAssociateEntity.setProcessStatus("0");
				flowAssociateDao.saveFlowAssociate(flowAssociateEntity);
			}
		}

		// 工作流
		String workflowId = lakeMobWorkflowService.startApplyMoneyWorkflow(applyMoneyInfo, applyMoneyEntity.getApplyId());
		// The workflow starts only after all approver rows exist. The entity is then saved a
		// second time with the workflow id and the in-progress status.
		applyMoneyEntity.setWorkflowId(workflowId);
		applyMoneyEntity.setStatus(ApplyMoneyStatusEnum.ING.value);
		applyMoneyDao.save(applyMoneyEntity);
		
		return applyMoneyEntity.getApplyId();
	}

	/**
	 * Maps each record from the DAO query (by user, timestamp and page size) to a list node.
	 * Creation and update times are sent as epoch milliseconds.
	 */
	@Override
	public List<ApplyMoneyListNode> applyMoneyList(boolean isFinLeader, String currentUser, long timestamp, int pageSize) {

		List<ApplyMoneyEntity> list = applyMoneyDao.applyMoneyList(isFinLeader, currentUser, timestamp, pageSize);
		List<ApplyMoneyListNode> result = Lists.newArrayList();
		if (!CollectionUtils.isEmpty(list)) {
			for (ApplyMoneyEntity applyMoney : list) {
				ApplyMoneyListNode listNode = new ApplyMoneyListNode();
				listNode.setApplyDept(applyMoney.getApplyDept());
				listNode.setApplyId(applyMoney.getApplyId());
				listNode.setApplyType(applyMoney.getApplyType());
				listNode.setCreateTime(applyMoney.getCreateTime().getTime());
				listNode.setUpdateTime(applyMoney.getUpdateTime().getTime());
				listNode.setStatus(applyMoney.getStatus());

				// If the current user holds an open task in this application's workflow, the
				// stored status is replaced by WAIT, so the same record can show differently to
				// different users.
				Task task = lakeMobWorkflowService.getTask(currentUser, applyMoney.getWorkflowId());
				if (null != task) {
					listNode.setStatus(ApplyMoneyStatusEnum.WAIT.value);
				}

				// The flag ends up true only when at least one notice row exists for this
				// application and user.
				boolean isNew = true;
				List<FlowNoticeEntity> flowNotice = flowNoticeDao.get(applyMoney.getApplyId(),
						"apply_money", currentUser);
				if (CollectionUtils.isEmpty(flowNotice)) {
					isNew = false;
				}
				listNode.setIsNew(isNew);
				result.add(listNode);

			}
		}

		return result;
	}

	/**
	 * Transactional because viewing can delete the viewer's notices and re-save the record.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public ApplyMoneyDetailBean applyMoneyDetail(String personId, String applyId) {
		ApplyMoneyEntity applyMoney = applyMoneyDao.get(applyId);
		ApplyMoneyDetailBean applyMoneyDetail = new ApplyMoneyDetailBean();
		BeanUtils.copyProperties(applyMoney, applyMoneyDetail);

		Person person = personDao.queryPersonById(applyMoneyDetail.getApplyUserId());
		if (null != person) {
			applyMoneyDetail.setApplyUserName(person.getName());
		}

		// fill in attachment 单纯的查询附件信息
		List<AttachmentEntity> attachmentList = attachmentDao.getAttachmentListByOwnerId(applyId,
				"apply_money");
		if(!CollectionUtils.isEmpty(attachmentList)) {
			List<Map<String, Object>> returnAttachments = Lists.newArrayList();
			for(AttachmentEntity attachment : attachmentList) {
				returnAttachments.add(attachment2Map(attachment));
			}
			applyMoneyDetail.setAttachments(returnAttachments);
		}

		// Notices are cleared only if the viewer has no pending approval here. The flag turns
		// false when personId is empty, or when the viewer is an approver whose row is still at
		// status "0". If there are no approver rows at all, it stays true.
		boolean deleteNotic = true;
		List<FlowAssociateEntity> flowAssociateList = flowAssociateDao
				.getFlowAssociateListByBusinessTypeAndId("apply_money", applyId);
		if (!CollectionUtils.isEmpty(flowAssociateList)) {
			List<Map<String, Object>> deptLeader = Lists.newArrayList();
			List<Map<String, Object>> leader = Lists.newArrayList();
			List<Map<String, Object>> director = Lists.newArrayList();
			List<Map<String, Object>> secretary = Lists.newArrayList();
			for (FlowAssociateEntity flowAssociate : flowAssociateList) {
				if (StringUtils.isEmpty(personId) ||
						(flowAssociate.getPersonId().equals(personId) && "0".equals(flowAssociate.getProcessStatus()))) {
					deleteNotic = false;
				}

				// A trace found for this role, application, workflow and person shows the recorded
				// decision. Otherwise a placeholder marked pending is shown for that approver.
				FlowTraceEntity flowTrace = flowTraceDao.getFlowTraceByBusinessAndWorkflowIdAndPerson(flowAssociate.getTaskKey(), applyId,
						applyMoney.getWorkflowId(), flowAssociate.getPersonId());
				Map<String, Object> map = null;
				if (null != flowTrace) {
					map = flowTrace2Map(flowTrace);
				} else {
					map = flowAssociate2Map(flowAssociate);
				}

				// Rows with any task key other than the four roles are read but not placed in any
				// list.
				if (flowAssociate.getTaskKey().equals("deptLeaderTask")) {
					deptLeader.add(map);
				} else if (flowAssociate.getTaskKey().equals("leaderTask")) {
					leader.add(map);
				} else if (flowAssociate.getTaskKey().equals("directorTask")) {
					director.add(map);
				} else if (flowAssociate.getTaskKey().equals("secretaryTask")) {
					secretary.add(map);
				}
			}
			applyMoneyDetail.setDeptLeader(deptLeader);
			applyMoneyDetail.setLeader(leader);
			applyMoneyDetail.setDirector(director);
			applyMoneyDetail.setSecretary(secretary);
		}

		// The viewer's notice rows are deleted only when some exist.
		if (deleteNotic) {
			List<FlowNoticeEntity> flowNoticeEntities = flowNoticeDao.get(applyId, "apply_money",
					personId);
			if (!CollectionUtils.isEmpty(flowNoticeEntities)) {
				flowNoticeDao.delete(applyId, "apply_money", personId);
			}

			// When the finance leader opens a completed application, its update time is set to
			// now. The government-case PDF prints that time as the finance leader's read date.
			String finLeader = authService.getFinLeader();
			if (applyMoney.getStatus() == ApplyMoneyStatusEnum.DONE.value && finLeader.equals(personId)) {
				applyMoney.setUpdateTime(LakeMobUtils.now());
				applyMoneyDao.save(applyMoney);
			}

		}

		return applyMoneyDetail;
	}

	/**
	 * Marks the old application deleted and removes every notice on it, then submits the new data
	 * as a fresh application in the same transaction. Returns the new applyId; the old record is
	 * kept with DELETE status.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public String applyMoneyAgain(String oldApplyId, ApplyMoneyInfo applyMoneyInfo) {
		ApplyMoneyEntity applyMoneyEntity = applyMoneyDao.get(oldApplyId);
		applyMoneyEntity.setStatus(ApplyMoneyStatusEnum.DELETE.value);
		applyMoneyDao.save(applyMoneyEntity);
		flowNoticeDao.delete(oldApplyId, "apply_money");
		return applyMoney(applyMoneyInfo);
	}

	@Override
	public ApplyMoneyEntity get(String applyId) {
		return applyMoneyDao.get(applyId);
	}

	@Override
	public void save(ApplyMoneyEntity applyMoney) {
		applyMoneyDao.save(applyMoney);
	}

	/**
	 * Returns early for an unknown application or one already marked deleted, so a user's deletion
	 * is not overwritten by a late completion. A null type leaves the status as it is but still
	 * records the done time.
	 */
	@Override
	public void doneApplyMoney(String applyId, Object type) {
		// 更新业务
		ApplyMoneyEntity applyMoney = applyMoneyDao.get(applyId);
		if (null == applyMoney) {
			return;
		}
		if (applyMoney.getStatus() == ApplyMoneyStatusEnum.DELETE.value) {
			//用户删除了
			return;
		}
		if (null != type) {
			// A type that LakeMobUtils.isTrue accepts sets DONE; any other non-null type sets
			// REFUSE.
			if (LakeMobUtils.isTrue(type)) {
				applyMoney.setStatus(ApplyMoneyStatusEnum.DONE.value);
			} else {
				applyMoney.setStatus(ApplyMoneyStatusEnum.REFUSE.value);
			}
		}
		applyMoney.setDoneTime(LakeMobUtils.now());
		applyMoneyDao.save(applyMoney);
		
		// 先给经费负责人插入提醒
		if (applyMoney.getStatus() == ApplyMoneyStatusEnum.DONE.value) {
			String finLeader = authService.getFinLeader();
			flowNoticeDao.save(new FlowNoticeEntity(finLeader, applyId, "apply_money"));
			List<String> ids = Lists.newArrayList();
			ids.add(finLeader);
			lakeMobPushService.pushApplyMoneyApproval(ids, "您收到新的资金申请");
		}

		// The applicant gets a notice and a push whatever the outcome.
		String applyUserId = applyMoney.getApplyUserId();
		flowNoticeDao.save(new FlowNoticeEntity(applyUserId, applyId, "apply_money"));
		List<String> applyUsers = Lists.newArrayList();
		applyUsers.add(applyUserId);
		lakeMobPushService.pushApplyMoneyApproval(applyUsers, "您收到新的资金申请审批");


		List<FlowTraceEntity> flowTraceList = flowTraceDao
				.getFlowTraceListByBusinessTypeAndId("apply_money", applyId);

		// The last trace in the list is taken as the approver who just acted, and that trace is
		// skipped. Every other trace's person gets a notice and is added to the push list, once
		// per trace, so someone with several traces appears several times. The message names the
		// last approver and the applicant.
		if (!CollectionUtils.isEmpty(flowTraceList)) {
			FlowTraceEntity last = flowTraceList.get(flowTraceList.size() - 1);

			Person applyUser = personDao.queryPersonById(applyUserId);
			Person approvalUser = personDao.queryPersonById(last.getPersonId());

			List<String> ids = Lists.newArrayList();
			for (FlowTraceEntity flowTrace : flowTraceList) {
				if (flowTrace.getTraceId().equals(last.getTraceId())) {
					continue;
				}
				ids.add(flowTrace.getPersonId());
				flowNoticeDao.save(
						new FlowNoticeEntity(flowTrace.getPersonId(), applyId, "apply_money"));
			}
			lakeMobPushService.pushApplyMoneyApproval(ids,approvalUser.getName() + "审批了" + applyUser.getName() + "的资金申请");
		}
	}

	/**
	 * Soft delete: the status becomes DELETE, all notices on the application are removed and the
	 * workflow instance under "lakemob_apply_money" is deleted, all in one transaction.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void delete(String applyId) {
		ApplyMoneyEntity applyMoney = applyMoneyDao.get(applyId);
		applyMoney.setStatus(ApplyMoneyStatusEnum.DELETE.value);
		applyMoneyDao.save(applyMoney);
		flowNoticeDao.delete(applyId, "apply_money");
		lakeMobWorkflowService.delete(applyId, "lakemob_apply_money");

	}

	/**
	 * Passes the search filters and paging object straight to the DAO.
	 */
	@Override
	public List<ApplyMoneyEntity> applyMoneyList(Integer applyType, String applyDept, String projectName, Integer status,
			String startDate, String endDate, Page page) {
		return applyMoneyDao.applyMoneyList(applyType, applyDept, projectName, status, startDate, endDate, page);
	}

	/**
	 * Chooses the template and parameter builder by application type; any other type goes to the
	 * not-null assertion with null and a message naming the type. The template is compiled from
	 * the classpath on every call, then filled with an empty data source, so the report draws all
	 * its values from the parameter map.
	 */
	@Override
	public byte[] reportToPDF(String applyId) throws Exception {
		byte[] pdfBytes = null;
		ApplyMoneyEntity applyMoney = applyMoneyDao.get(applyId);
		AbstractMyAssert.notNull(applyMoney, "资金申请" + applyId + "不存在");
		String classResourcePath = null;
		Map<String, Object> parameters = null;
		if (applyMoney.getApplyType() == ApplyMoneyTypeEnum.DAILY_PROC.value) {// 日常办案
			classResourcePath = "/jrxml/dailyApplyMoney.jrxml";
			parameters = getDailyApplyMoneyParameters(applyMoney);
		} else if (applyMoney.getApplyType() == ApplyMoneyTypeEnum.GOV_PROC.value) {// 政务办案
			classResourcePath = "/jrxml/govApplyMoney.jrxml";
			parameters = getGovApplyMoneyParameters(applyMoney);
		} else {
			AbstractMyAssert.notNull(null, "资金申请类型" + applyMoney.getApplyType() + "不存在");
		}
		// The resource path is looked up relative to the classpath root because it starts with
		// "/".
		URL resource = getClass().getResource(classResourcePath);
		if (resource == null) {
			logger.error("Can't found resource: " + classResourcePath);
			AbstractMyAssert.notNull(resource, "Can't found resource: " + classResourcePath);
		}
		logger.debug("read resource: " + resource.getFile());
		JasperReport jasperReport = JasperCompileManager.compileReport(FileUtils.toFile(resource).getPath());
		pdfBytes = JasperRunManager.runReportToPdf(jasperReport, parameters, new JREmptyDataSource());
		return pdfBytes;
	}

	/**
	 * 政务办案
	 */
	private Map<String, Object> getGovApplyMoneyParameters(ApplyMoneyEntity applyMoney) throws Exception {
		// Builds the government-case report parameters. Here money carries a " 元" suffix; the
		// daily report passes the bare value.
		Map<String, Object> root = new HashMap<>(8);
		root.put("applyDept", applyMoney.getApplyDept());
		root.put("projectName", applyMoney.getProjectName());
		root.put("info", applyMoney.getInfo());
		root.put("money", applyMoney.getMoney() + " 元");
		root.put("procType", applyMoney.getProcType());
		root.put("procSn", applyMoney.getProcSn());
		root.put("agencyRecord", applyMoney.getAgencyRecord());
		root.put("agencyLinkMan", applyMoney.getAgencyLinkMan());
		root.put("agencyLinkManContact", applyMoney.getAgencyLinkManContact());
		root.put("procLinkMan", applyMoney.getProcLinkMan());
		root.put("procLinkManContact", applyMoney.getProcLinkManContact());

		// 审批记录
		flowTraces(root, applyMoney.getApplyId());

		// 看一下财务负责人是否已阅
		if (applyMoney.getStatus() == ApplyMoneyStatusEnum.DONE.value) {
			// The finance leader counts as having read the application when it is DONE and that
			// leader has no notice left on it. applyMoneyDetail deletes that notice when the
			// leader opens the detail.
			String finLeader = authService.getFinLeader();
			List<FlowNoticeEntity> flowNotices = flowNoticeDao.get(applyMoney.getApplyId(),
					"apply_money", finLeader);
			if (CollectionUtils.isEmpty(flowNotices)) {// 已阅
				// The signature stays empty when the finance leader has no electronic signature on
				// file.
				String sign = "";
				ElectronicSignEntity electronicSign = electronicSignDao.getElectronicSignByPerson(finLeader);
				if (null != electronicSign) {
					sign = fastDFSClientService.getRealDownloadUrl(electronicSign.getSignUrl());
				}
				root.put("finLeaderCommon", "已阅");
				root.put("finLeaderSign", sign);
				Date date = applyMoney.getUpdateTime();
				root.put("finLeaderDate", DateFormatUtils.format(date, "yyyy 年 MM 月 dd 日"));
			}
		}
		return root;
	}

	/**
	 * 日常办案
	 * 
	 * @throws Exception
	 */
	private Map<String, Object> getDailyApplyMoneyParameters(ApplyMoneyEntity applyMoney) throws Exception {
		// Builds the daily-case report parameters. applyDate is stored as text in yyyy-MM-dd form
		// and is reformatted to the report's year-month-day pattern.
		Map<String, Object> root = new HashMap<>(8);
		root.put("applyDept", applyMoney.getApplyDept());
		Date applyDate = Util.parseDate(applyMoney.getApplyDate(), "yyyy-MM-dd");
		root.put("applyDate", DateFormatUtils.format(applyDate, "yyyy 年 MM 月 dd 日"));
		root.put("info", applyMoney.getInfo());
		root.put("money", applyMoney.getMoney());

		// 审批记录
		flowTraces(root, applyMoney.getApplyId());
		return root;
	}

	/**
	 * 审批记录
	 */
	private void flowTraces(Map<String, Object> root, String applyId) {
		// Fills per-role comment, signature and date parameters from the application's traces.
		// When several traces share a task key, each later one overwrites the earlier, so the
		// report shows the last decision per role in list order. Roles without a trace leave their
		// parameters unset.
		List<FlowTraceEntity> flowTraces = flowTraceDao
				.getFlowTraceListByBusinessTypeAndId("apply_money", applyId);
		if (!CollectionUtils.isEmpty(flowTraces)) {
			for (FlowTraceEntity flowTrace : flowTraces) {
				Date date = flowTrace.getDoneTime();
				// A missing comment becomes "", so the report text is just the verdict. For
				// example, a passed trace with comment "ok" gives "同意。ok".
				String common = StringUtils.isEmpty(flowTrace.getProcessComment()) ? "" : flowTrace.getProcessComment();
				String sign = "";
				ElectronicSignEntity electronicSign = electronicSignDao.getElectronicSignByPerson(flowTrace.getPersonId());
				if (null != electronicSign) {
					sign = fastDFSClientService.getRealDownloadUrl(electronicSign.getSignUrl());
				}

				String verdict = "拒绝。";
				// Any pass value that LakeMobUtils.isTrue rejects prints as a refusal.
				if (LakeMobUtils.isTrue(flowTrace.getPass())) {
					verdict = "同意。";
				}
				if (flowTrace.getTaskKey().equals("deptLeaderTask")) {
					root.put("deptCommon", verdict + common);
					root.put("deptSign", sign);
					root.put("deptDate", DateFormatUtils.format(date, "yyyy 年 MM 月 dd 日"));
				} else if (flowTrace.getTaskKey().equals("leaderTask")) {
					root.put("leaderCommon", verdict + common);
					root.put("leaderSign", sign);
					root.put("leaderDate", DateFormatUtils.format(date, "yyyy 年 MM 月 dd 日"));
				} else if (flowTrace.getTaskKey().equals("directorTask")) {
					root.put("directorCommon", verdict + common);
					root.put("directorSign", sign);
					root.put("directorDate", DateFormatUtils.format(date, "yyyy 年 MM 月 dd 日"));
				} else if (flowTrace.getTaskKey().equals("secretaryTask")) {
					root.put("secretaryCommon", verdict + common);
					root.put("secretarySign", sign);
					root.put("secretaryDate", DateFormatUtils.format(date, "yyyy 年 MM 月 dd 日"));
				}
			}
		}
	}

	/**
	 * Converts an attachment to the map the detail view sends. The stored FastDFS file id is
	 * turned into a download URL.
	 */
	private Map<String, Object> attachment2Map(AttachmentEntity attachment) {
		Map<String, Object> map = new HashMap<>(8);
		map.put("id", attachment.getAttachmentId());
		map.put("size", attachment.getAttachmentSize());
		map.put("name", attachment.getAttachmentName());
		map.put("url", fastDFSClientService.getRealDownloadUrl(attachment.getAttachmentUrl()));
		return map;
	}

	/**
	 * Shows a recorded decision. Only a pass value of exactly "1" reads as approved; anything else
	 * reads as refused. The signature URL is added only when the person has a signature on file.
	 */
	private Map<String, Object> flowTrace2Map(FlowTraceEntity flowTrace) {
		Map<String, Object> map = new HashMap<>(8);
		map.put("id", flowTrace.getTraceId());
		map.put("personId", flowTrace.getPersonId());
		Person flowPerson = personDao.queryPersonById(flowTrace.getPersonId());
		map.put("personName", flowPerson.getName());
		map.put("comment", flowTrace.getProcessComment());
		map.put("statusDesc", "1".equals(flowTrace.getPass()) ? "批准" : "拒绝");
		map.put("createTime", Util.getDate("yyyy/MM/dd HH:mm:ss", flowTrace.getCreateTime()));

		ElectronicSignEntity electronicSign = electronicSignDao.getElectronicSignByPerson(flowTrace.getPersonId());
		if (null != electronicSign) {
			map.put("electronicSignUrl", fastDFSClientService.getRealDownloadUrl(electronicSign.getSignUrl()));
		}

		return map;
	}

	/**
	 * Shows an approver who has not acted yet. The id is null, the status is pending, and there
	 * are no comment, time or signature keys.
	 */
	private Map<String, Object> flowAssociate2Map(FlowAssociateEntity flowAssociate) {
		Map<String, Object> map = new HashMap<>(8);
		map.put("id", null);
		map.put("personId", flowAssociate.getPersonId());
		Person flowPerson = personDao.queryPersonById(flowAssociate.getPersonId());
		map.put("personName", flowPerson.getName());

		map.put("statusDesc", "待审批");

		return map;
	}

}
