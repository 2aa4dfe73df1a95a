/*
 * Runs the business trip application lifecycle: saving an application, recording which leaders
 * must approve it and starting its approval workflow. It then closes the application when the
 * workflow ends, lists and details applications for one user, and lets the traveller file a trip
 * report once the trip is approved. It also builds a PDF form of an application from a
 * JasperReports template. The DAOs hold all persistent state, while the public static maps hold
 * in-memory "something new" flags per user. Those flags are set to true when results or reports
 * arrive and are read back by businessTripNewStatus and businessTripList.
 */
package pams.function.xatl.ruyihu.service.impl;

import com.google.common.collect.Lists;
import com.ralvalor.pams.bims.dao.PersonDao;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.Util;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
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

import pams.function.xatl.ruyihu.bean.BusinessTripDateBean;
import pams.function.xatl.ruyihu.bean.BusinessTripDetailBean;
import pams.function.xatl.ruyihu.bean.BusinessTripInfo;
import pams.function.xatl.ruyihu.bean.BusinessTripListNode;
import pams.function.xatl.ruyihu.dao.ElectronicSignDao;
import pams.function.xatl.ruyihu.dao.FlowAssociateDao;
import pams.function.xatl.ruyihu.dao.FlowTraceDao;
import pams.function.xatl.ruyihu.dao.IBusinessTripDao;
import pams.function.xatl.ruyihu.dao.IFlowNoticeDao;
import pams.function.xatl.ruyihu.entity.BusinessTripEntity;
import pams.function.xatl.ruyihu.entity.ElectronicSignEntity;
import pams.function.xatl.ruyihu.entity.FlowAssociateEntity;
import pams.function.xatl.ruyihu.entity.FlowNoticeEntity;
import pams.function.xatl.ruyihu.entity.FlowTraceEntity;
import pams.function.xatl.ruyihu.enums.BusinessTripStatusEnum;
import pams.function.xatl.ruyihu.service.AuthService;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.service.IBusinessTripService;
import pams.function.xatl.ruyihu.service.LakeMobPushService;
import pams.function.xatl.ruyihu.service.workflow.LakeMobWorkflowService;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.LakeMobUtils;

@Service
public class BusinessTripServiceImpl implements IBusinessTripService {

	/**
	 * Logger bound to the runtime class; used for debug traces and for the missing-template error
	 * in reportToPDF.
	 */
	private Logger logger = LoggerFactory.getLogger(getClass());

	@Resource
	private IBusinessTripDao businessTripDao;
	@Resource
	private FlowAssociateDao flowAssociateDao;
	@Resource
	private IFlowNoticeDao flowNoticeDao;
	@Resource
	private LakeMobWorkflowService lakeMobWorkflowService;
	@Resource
	private FlowTraceDao flowTraceDao;
    @Resource
    private PersonDao personDao;
    @Resource
    private FastDFSClientService fastDFSClientService;
    @Resource
    private ElectronicSignDao electronicSignDao;
    @Resource
    private AuthService authService;
    @Resource
    private LakeMobPushService lakeMobPushService;

    /**
     * In-memory unread flags shared by every instance in the JVM and lost on restart. Each map is
     * wrapped so single get/put calls are synchronized. Within this class, entries are only ever
     * set to true; business trip keys are person ids, except the list map, which businessTripList
     * reads by apply id.
     */
    public static Map<String, Boolean> businessTripApplyNewStatusMap = Collections.synchronizedMap(new HashMap<String, Boolean>());
    public static Map<String, Boolean> businessTripApplyListNewStatusMap = Collections.synchronizedMap(new HashMap<String, Boolean>());
    public static Map<String, Boolean> businessTripApproveNewStatusMap = Collections.synchronizedMap(new HashMap<String, Boolean>());
    public static Map<String, Boolean> leaveApplyNewStatusMap = Collections.synchronizedMap(new HashMap<String, Boolean>());
    public static Map<String, Boolean> leaveApplyListNewStatusMap = Collections.synchronizedMap(new HashMap<String, Boolean>());
    public static Map<String, Boolean> leaveApproveNewStatusMap = Collections.synchronizedMap(new HashMap<String, Boolean>());
    public static Map<String, Boolean> leaveApproveListNewStatusMap = Collections.synchronizedMap(new HashMap<String, Boolean>());
	
	@Override
	@Transactional(rollbackFor = java.lang.Exception.class)
	public String applyBusinessTrip(BusinessTripInfo businessTripInfo) {
		logger.debug("提交出差申请");
		BusinessTripEntity businessTripEntity = new BusinessTripEntity();
		// Dates are excluded from the bean copy because the incoming bean carries them as strings
		// while the entity stores Date values; they are parsed separately below.
		BeanUtils.copyProperties(businessTripInfo, businessTripEntity, "startDate", "endDate");
		try{
            businessTripEntity.setStartDate(Util.parseDate(businessTripInfo.getStartDate(),"yyyy-MM-dd"));
            businessTripEntity.setEndDate(Util.parseDate(businessTripInfo.getEndDate(),"yyyy-MM-dd"));
        }catch(Exception e){
            // Any parse failure, including a null or malformed string, is reported as a single
            // argument error with the original cause attached.
            throw new IllegalArgumentException("出差日期格式错误", e);
        }
		// Saved before the associations are written, and the apply id read afterwards becomes the
		// business id of every association row and of the workflow start.
		businessTripDao.save(businessTripEntity);
		
		// Order numbers restart at 1 for each leader group, so department leaders [a, b] get 1 and
		// 2, and a single direct leader gets 1 again. Together, the task key and order number
		// identify a row's position.
		int order = 1;
		List<String> deptLeader = businessTripInfo.getDeptLeader();
		if (!CollectionUtils.isEmpty(deptLeader)) {
			for (String personId : deptLeader) {
				FlowAssociateEntity flowAssociateEntity = new FlowAssociateEntity();
				flowAssociateEntity.setBusinessId(businessTripEntity.getApplyId());
				flowAssociateEntity.setBusinessType("business_trip");
				flowAssociateEntity.setTaskKey("deptLeaderTask");
				flowAssociateEntity.setCreateTime(LakeMobUtils.now());
				flowAssociateEntity.setOrderNum(order++);
				flowAssociateEntity.setPersonId(personId);
				// Status "0" marks an approver who has not yet acted; businessTripDetail relies on
				// this value when deciding whether the current user still has pending work.
				flowAssociateEntity.setProcessStatus("0");
				flowAssociateDao.saveFlowAssociate(flowAssociateEntity);
			}
		}

        order = 1;
        List<String> directLeader = businessTripInfo.getDirectLeader();
        if (!CollectionUtils.isEmpty(directLeader)) {
            for (String personId : directLeader) {
                FlowAssociateEntity flowAssociateEntity = new FlowAssociateEntity();
                flowAssociateEntity.setBusinessId(businessTripEntity.getApplyId());
                flowAssociateEntity.setBusinessType("business_trip");
                flowAssociateEntity.setTaskKey("directLeaderTask");
                flowAssociateEntity.setCreateTime(LakeMobUtils.now());
                flowAssociateEntity.setOrderNum(order++);
                flowAssociateEntity.setPersonId(personId);
                flowAssociateEntity.setProcessStatus("0");
                flowAssociateDao.saveFlowAssociate(flowAssociateEntity);
            }
        }

        order = 1;
        List<String> mainLeader = businessTripInfo.getMainLeader();
        if (!CollectionUtils.isEmpty(mainLeader)) {
            for (String personId : mainLeader) {
                FlowAssociateEntity flowAssociateEntity = new FlowAssociateEntity();
                flowAssociateEntity.setBusinessId(businessTripEntity.getApplyId());
                flowAssociateEntity.setBusinessType("business_trip");
                flowAssociateEntity.setTaskKey("mainLeaderTask");
                flowAssociateEntity.setCreateTime(LakeMobUtils.now());
                flowAssociateEntity.setOrderNum(order++);
                flowAssociateEntity.setPersonId(personId);
                flowAssociateEntity.setProcessStatus("0");
                flowAssociateDao.saveFlowAssociate(flowAssociateEntity);
            }
        }

		// Workflow is started only after all approver rows exist. Its id and the in-progress
		// status are then written back with a second save.
		String workflowId = lakeMobWorkflowService.startBusinessTripWorkflow(businessTripInfo, businessTripEntity.getApplyId());
		businessTripEntity.setWorkflowId(workflowId);
		businessTripEntity.setStatus(BusinessTripStatusEnum.ING.value);
		businessTripDao.save(businessTripEntity);
		return businessTripEntity.getApplyId();
	}
	
	@Override
	public BusinessTripEntity get(String applyId) {
		return businessTripDao.get(applyId);
	}

	@Override
	public void doneBusinessTrip(String applyId, boolean revoked, boolean pass) {
		BusinessTripEntity businessTrip = businessTripDao.get(applyId);
		if (businessTrip.getStatus() == BusinessTripStatusEnum.DELETE.value) {
			return;
		}
		if (revoked) {
			businessTrip.setStatus(BusinessTripStatusEnum.REVOKE.value);
		} else if (!pass) {
			businessTrip.setStatus(BusinessTripStatusEnum.REFUSE.value);
		} else {
			businessTrip.setStatus(BusinessTripStatusEnum.DONE.value);
		}
		businessTrip.setDoneTime(LakeMobUtils.now());
		businessTripDao.save(businessTrip);
		
		// Only an approved application produces a notice row, a push message to the applicant and
		// the applicant's approval-result flag; refused and revoked ones only get their status and
		// done time saved.
		if (businessTrip.getStatus() == BusinessTripStatusEnum.DONE.value) {
			FlowNoticeEntity flowNoticeEntity = new FlowNoticeEntity();
			flowNoticeEntity.setBusinessId(applyId);
			flowNoticeEntity.setPersonId(businessTrip.getApplyUserId());
			flowNoticeEntity.setBusinessType("business_trip");
			flowNoticeDao.save(flowNoticeEntity);

            List<String> ids = Lists.newArrayList();
            ids.add(businessTrip.getApplyUserId());
            lakeMobPushService.pushBusinessTripApply(ids,"您收到新的出差申请审批结果");
            for (String id : ids) {
                businessTripApproveNewStatusMap.put(id, true);
            }
		}

	}

	@Override
	public List<BusinessTripListNode> businessTripList(boolean isOfficeLeader, String currentUser, long timestamp, int pageSize, int businessUserType) {
		List<BusinessTripEntity> list = businessTripDao.businessTripList(isOfficeLeader, currentUser, timestamp, pageSize,businessUserType);
		List<BusinessTripListNode> result = Lists.newArrayList();
		if (!CollectionUtils.isEmpty(list)) {
			for (BusinessTripEntity entity : list) {
				BusinessTripListNode listNode = new BusinessTripListNode();
				listNode.setApplyId(entity.getApplyId());
                listNode.setTripUserId(entity.getTripUserId());
                Person person = personDao.queryPersonById(entity.getTripUserId());
                if(null != person){
                    listNode.setTripUserName(person.getName());
                }
				listNode.setCreateTime(entity.getCreateTime().getTime());
                listNode.setStartDate(Util.getDate("yyyy-MM-dd",entity.getStartDate()));

				listNode.setStatus(entity.getStatus());
				// If currentUser holds an open workflow task on this application, the node shows
				// the waiting status instead of the stored one. An open revoke task does not
				// count, so the stored status is kept.
				Task task = lakeMobWorkflowService.getTask(currentUser, entity.getWorkflowId());
				if (null != task && !task.getTaskDefinitionKey().equals("revokeTask")) {
					listNode.setStatus(BusinessTripStatusEnum.WAIT.value);
				}

                // An application counts as new when a notice row exists for it and currentUser.
                // For businessUserType 2 without such a row, the list-level map keyed by apply id
                // decides instead, and a missing key means not new.
                boolean isNew = true;
                List<FlowNoticeEntity> flowNotice = flowNoticeDao.get(entity.getApplyId(),
                        "business_trip", currentUser);
                if (CollectionUtils.isEmpty(flowNotice)) {
                    isNew = false;
                }
                if(2 == businessUserType && !isNew){
                    isNew = businessTripApplyListNewStatusMap.containsKey(entity.getApplyId()) ? businessTripApplyListNewStatusMap.get(entity.getApplyId()) : false;
                }
                listNode.setIsNew(isNew);
                listNode.setCreateTimeStr(Util.getDate("yyyy-MM-dd HH:mm", entity.getCreateTime()));

                result.add(listNode);
			}
		}

		return result;
	}

    @Override
    public Map<String, Object> businessTripNewStatus(boolean isOfficeLeader, String currentUser, long timestamp, int pageSize) {
        Map<String, Object> result=new HashMap<>(8);
        boolean applyNewStatus = businessTripApplyNewStatusMap.containsKey(currentUser) ? businessTripApplyNewStatusMap.get(currentUser) : false;
        boolean approveNewStatus = businessTripApproveNewStatusMap.containsKey(currentUser) ? businessTripApproveNewStatusMap.get(currentUser) : false;
        result.put("businessTripApply",applyNewStatus);
        result.put("businessTripApprove",approveNewStatus);

        boolean leaveApply = leaveApplyNewStatusMap.containsKey(currentUser) ? leaveApplyNewStatusMap.get(currentUser) : false;
        boolean leaveApprove = leaveApproveNewStatusMap.containsKey(currentUser) ? leaveApproveNewStatusMap.get(currentUser) : false;
        result.put("leaveApply",leaveApply);
        result.put("leaveApprove",leaveApprove);
        return result;
    }

    /**
     * True as soon as any listed application has a notice row for currentUser; the loop stops at
     * the first hit, and an empty or null list gives false.
     */
    private boolean getIsNewStatus(String currentUser, List<BusinessTripDetailBean> businessTripDetailBeanList){
        boolean isNew = false;
        if (!CollectionUtils.isEmpty(businessTripDetailBeanList)) {
            for (BusinessTripDetailBean businessTripDetailBean : businessTripDetailBeanList) {
                List<FlowNoticeEntity> flowNoticeEntities = flowNoticeDao.get(businessTripDetailBean.getApplyId(),
                        "business_trip", currentUser);
                if (!CollectionUtils.isEmpty(flowNoticeEntities)) {
                    isNew = true;
                    break;
                }
            }
        }
        return isNew;
    }

	@Override
	public BusinessTripDetailBean businessTripDetail(String currentUser, String applyId) {
		BusinessTripEntity businessTripEntity = businessTripDao.get(applyId);
		BusinessTripDetailBean businessTripDetail = new BusinessTripDetailBean();
		BeanUtils.copyProperties(businessTripEntity, businessTripDetail, "startDate", "endDate");
        businessTripDetail.setStartDate(Util.getDate("yyyy-MM-dd",businessTripEntity.getStartDate()));
        businessTripDetail.setEndDate(Util.getDate("yyyy-MM-dd",businessTripEntity.getEndDate()));
        businessTripDetail.setCreateTimeStr(Util.getDate("yyyy-MM-dd HH:mm",businessTripEntity.getCreateTime()));
		Person person = personDao.queryPersonById(businessTripEntity.getTripUserId());
		if(null != person){
		    businessTripDetail.setTripUserName(person.getName());
        }

		// Starts true and becomes false at the first approver row that satisfies the condition
		// below. The condition is met when currentUser is empty, or when the row belongs to
		// currentUser, is still unprocessed ("0") and the application is not revoked. If no row
		// does, the notice is deleted further down.
		boolean deleteNotic = true;
		List<FlowAssociateEntity> flowAssociateList = flowAssociateDao.getFlowAssociateListByBusinessTypeAndId("business_trip", applyId);
		List<Map<String, Object>> workflowPersonList = Lists.newArrayList();
		if (!CollectionUtils.isEmpty(flowAssociateList)) {
			List<Map<String, Object>> deptLeader = Lists.newArrayList();
			List<Map<String, Object>> directorLeader = Lists.newArrayList();
			List<Map<String, Object>> mainLeader = Lists.newArrayList();

			for (FlowAssociateEntity flowAssociate : flowAssociateList) {
				if (StringUtils.isEmpty(currentUser) || flowAssociate.getPersonId().equals(currentUser) && "0".equals(flowAssociate.getProcessStatus())
						&& businessTripEntity.getStatus() != BusinessTripStatusEnum.REVOKE.value) {
					deleteNotic = false;
				}
				
				// Rows are bucketed by task key and then concatenated as department, direct, main.
				// The output therefore follows leader level rather than DAO order, while keeping
				// DAO order inside each level. Rows with any other key are dropped.
				switch (flowAssociate.getTaskKey()) {
				case "deptLeaderTask":
					deptLeader.add(flowAssociate2Map(flowAssociate));
					break;
				case "directLeaderTask":
					directorLeader.add(flowAssociate2Map(flowAssociate));
					break;
				case "mainLeaderTask":
					mainLeader.add(flowAssociate2Map(flowAssociate));
					break;
				default:
					break;
				}
			}
			workflowPersonList.addAll(deptLeader);
			workflowPersonList.addAll(directorLeader);
			workflowPersonList.addAll(mainLeader);
		}
		businessTripDetail.setWorkflowPersonList(workflowPersonList);
		
		List<Map<String, Object>> workflowTraceList = Lists.newArrayList();
		// Synthetic first timeline entry with id "0" represents the applicant's submission at the
		// application's creation time; it is not read from the trace table.
		FlowTraceEntity start = new FlowTraceEntity();
		start.setTraceId("0");
		start.setPersonId(businessTripEntity.getApplyUserId());
		start.setCreateTime(businessTripEntity.getCreateTime());
		workflowTraceList.add(flowTrace2map(start));
		
		List<FlowTraceEntity> flowTraces = flowTraceDao.getFlowTraceListByBusinessTypeAndId("business_trip", applyId);
		boolean canRevoke = false;
		if (!CollectionUtils.isEmpty(flowTraces)) {
			for (FlowTraceEntity flowTrace : flowTraces) {
				// A revoke trace is copied and its copy given id "-1", so the timeline shows it
				// under that id while the loaded trace object keeps its own id.
				if (flowTrace.getTaskKey().equals("revokeTask")) {
					FlowTraceEntity revoke = new FlowTraceEntity();
					BeanUtils.copyProperties(flowTrace, revoke);
					revoke.setTraceId("-1");
					workflowTraceList.add(flowTrace2map(revoke));
				} else {
					workflowTraceList.add(flowTrace2map(flowTrace));
				}
			}
		} else {
			// Revoking is offered only while no trace exists at all, that is, before any approver
			// or revoke step has been recorded.
			canRevoke = true;
		}
		businessTripDetail.setCanRevoke(canRevoke);
		
		businessTripDetail.setWorkflowTraceList(workflowTraceList);
		if (deleteNotic) {
			List<FlowNoticeEntity> flowNoticeEntities = flowNoticeDao.get(applyId, "business_trip", currentUser);
			if (!CollectionUtils.isEmpty(flowNoticeEntities)) {
				flowNoticeDao.delete(applyId, "business_trip", currentUser);
			}
		}

        Date realStartDate = businessTripEntity.getRealStartDate();
        Date realEndDate = businessTripEntity.getRealEndDate();
        // Both real dates are set only by applyBusinessTripReport. When present, a report summary
        // is attached and a final timeline entry with id "2" is appended, dated at the entity's
        // update time. That update time is the moment the report was saved.
        if (realStartDate != null && realEndDate != null) {
            Map<String,Object> map = new HashMap<String,Object>(8);
            String personId = businessTripEntity.getTripUserId();
            Person applyPerson = personDao.queryPersonById(personId);
            map.put("personName",applyPerson.getName());
            map.put("realStartDateStr", Util.getDate("yyyy/MM/dd", businessTripEntity.getRealStartDate()));
            map.put("realEndDateStr", Util.getDate("yyyy/MM/dd", businessTripEntity.getRealEndDate()));
            map.put("tripReason",businessTripEntity.getTripReason());
            businessTripDetail.setTripDetail(map);

            Map<String,Object> traceMap = new HashMap<String, Object>(8);
            traceMap.put("id","2");
            traceMap.put("createTime",Util.getDate("yyyy/MM/dd HH:mm:ss", businessTripEntity.getUpdateTime()));
            traceMap.put("personId",personId);
            traceMap.put("personName",applyPerson.getName());
            traceMap.put("statusDesc","已完成");
            workflowTraceList.add(traceMap);
            businessTripDetail.setWorkflowTraceList(workflowTraceList);

        }

		return businessTripDetail;
	}

	@Override
	@Transactional(rollbackFor = java.lang.Exception.class)
	public void delete(String applyId) {
		BusinessTripEntity businessTrip = businessTripDao.get(applyId);
		businessTrip.setStatus(BusinessTripStatusEnum.DELETE.value);
		businessTripDao.save(businessTrip);
		
		flowNoticeDao.delete(applyId, "business_trip");
		lakeMobWorkflowService.delete(applyId, "lakemob_business_trip");
	}

	@Override
	public List<BusinessTripEntity> businessTripList(String personNameLike, Integer approvalStatus, Date begin, Date end, Page pageParam) {
		return businessTripDao.businessTripList(personNameLike, approvalStatus, begin, end, pageParam);
	}

	@Override
	public byte[] reportToPDF(String applyId) throws Exception {
		BusinessTripEntity businessTrip = businessTripDao.get(applyId);
		AbstractMyAssert.notNull(businessTrip, "出差申请" + applyId + "不存在");
		
		Map<String, Object> parameters = getBusinessTripParameters(businessTrip);
		// Template path travels inside the parameter map, because getBusinessTripParameters may
		// switch it to the two-signature layout when a second main leader trace exists.
		String classResourcePath = (String) parameters.get("jrxml");
		URL resource = getClass().getResource(classResourcePath);
		if (resource == null) {
			logger.error("Can't found resource: " + classResourcePath);
			AbstractMyAssert.notNull(resource, "Can't found resource: " + classResourcePath);
		}
		logger.debug("read resource: " + resource.getFile());
		// Template is compiled from its file path on every call; nothing is cached between
		// reports.
		JasperReport jasperReport = JasperCompileManager.compileReport(FileUtils.toFile(resource).getPath());
		
		// Empty data source means the report has no detail rows, so every value on the form comes
		// from the parameter map.
		return JasperRunManager.runReportToPdf(jasperReport, parameters, new JREmptyDataSource());
	}
	
	/**
	 * Flattens an application and its approval traces into report parameters. Null or empty text
	 * fields become "" so the template never receives null for them, except trafficType, which is
	 * passed as stored.
	 */
	private Map<String, Object> getBusinessTripParameters(BusinessTripEntity businessTrip) {
		Map<String, Object> root = new HashMap<>(8);
		Person person = personDao.queryPersonById(businessTrip.getTripUserId());
		
		root.put("jrxml", "/jrxml/businessTrip.jrxml");
		root.put("tripUserName", person.getName());
		root.put("position", StringUtils.isEmpty(businessTrip.getPosition()) ? "" : businessTrip.getPosition());
		
		String aAddStart = StringUtils.isEmpty(businessTrip.getaAddStart()) ? "" : businessTrip.getaAddStart();
		String aAddEnd = StringUtils.isEmpty(businessTrip.getaAddEnd()) ? "" : businessTrip.getaAddEnd();
		// Range text is produced only when the start is non-empty. A start with an empty end still
		// yields "start 至 " with a blank end.
		root.put("aAdd", StringUtils.isEmpty(aAddStart) ? "" : String.format("%s 至 %s", aAddStart, aAddEnd));
		
		String bAddStart = StringUtils.isEmpty(businessTrip.getbAddStart()) ? "" : businessTrip.getbAddStart();
		String bAddEnd = StringUtils.isEmpty(businessTrip.getbAddEnd()) ? "" : businessTrip.getbAddEnd();
        root.put("bAdd", StringUtils.isEmpty(bAddStart) ? "" : String.format("%s 至 %s", bAddStart, bAddEnd));
        
        root.put("reason", StringUtils.isEmpty(businessTrip.getReason()) ? "" : businessTrip.getReason());
        
        root.put("payUnit", StringUtils.isEmpty(businessTrip.getPayUnit()) ? "" : businessTrip.getPayUnit());
        
        Date sDate = businessTrip.getStartDate();
        Date eDate = businessTrip.getEndDate();
        // Patterns M and d drop leading zeros, so month 3 and day 5 print as "3" and "5", not "03"
        // and "05".
        root.put("tripDate", String.format("自%s月%s日 至 %s月%s日", DateFormatUtils.format(sDate, "M"), 
        		DateFormatUtils.format(sDate, "d"), DateFormatUtils.format(eDate, "M"), DateFormatUtils.format(eDate, "d")));
        
        root.put("trafficType", businessTrip.getTrafficType());
        
        // 遍历审核流程，设置审批结果以及审查日期
        List<FlowTraceEntity> flowTraces = flowTraceDao.getFlowTraceListByBusinessTypeAndId("business_trip", businessTrip.getApplyId());
        List<FlowTraceEntity> mains = Lists.newArrayList();    // 校领导双签
        if (!CollectionUtils.isEmpty(flowTraces)) {
        	for (FlowTraceEntity flowTrace : flowTraces) {
        		Date date = flowTrace.getCreateTime();
        		// Approval wording follows LakeMobUtils.isTrue on the trace's pass value; any
        		// value it rejects, including null, prints as a refusal.
        		String common = LakeMobUtils.isTrue(flowTrace.getPass()) ? "批准" : "拒绝";
        		
        		String sign = "";
        		ElectronicSignEntity electronicSign = electronicSignDao.getElectronicSignByPerson(flowTrace.getPersonId());
                if (null != electronicSign) {
                	sign = fastDFSClientService.getRealDownloadUrl(electronicSign.getSignUrl());
                }
                
        		// Department and direct traces overwrite their slots, so the last trace of each
        		// kind in DAO order wins. The first main leader trace fills the main slots and is
        		// recorded in mains. Because mains stays at size 1 after that, every later main
        		// trace overwrites the main2 slots and selects the two-main template.
        		switch (flowTrace.getTaskKey()) {
        		case "deptLeaderTask":
        			root.put("deptCommon", common);
        			root.put("deptSign", sign);
        			root.put("deptDate", DateFormatUtils.format(date, "yyyy 年 MM 月 dd 日"));
        			break;
        		case "directLeaderTask":
        			root.put("directCommon", common);
        			root.put("directSign", sign);
        			root.put("directDate", DateFormatUtils.format(date, "yyyy 年 MM 月 dd 日"));
        			break;
        		case "mainLeaderTask":
        			if (mains.size() == 1) {
        				root.put("main2Common", common);
            			root.put("main2Sign", sign);
            			root.put("main2Date", DateFormatUtils.format(date, "yyyy 年 MM 月 dd 日"));
            			root.put("jrxml", "/jrxml/businessTrip2main.jrxml");
        			} else {
        				mains.add(flowTrace);
        				root.put("mainCommon", common);
            			root.put("mainSign", sign);
            			root.put("mainDate", DateFormatUtils.format(date, "yyyy 年 MM 月 dd 日"));
        			}
        			break;
    			default:
    				break;
        		}
        	}
        }
        
		return root;
	}

	/**
	 * Converts one trace into a timeline entry. A person lookup is made for every trace, so the
	 * trace's person must exist in the person table.
	 */
	private Map<String, Object> flowTrace2map(FlowTraceEntity flowTrace) {
		Map<String, Object> map = new HashMap<>(8);
		map.put("id", flowTrace.getTraceId());
		map.put("personId", flowTrace.getPersonId());
		
		Person flowPerson = personDao.queryPersonById(flowTrace.getPersonId());
		map.put("personName", flowPerson.getName());

		// Status text appears only when pass is set. "1" reads as approval and any other non-null
		// value as refusal; unlike the PDF path, LakeMobUtils.isTrue is not used here.
		if(null != flowTrace.getPass()){
            map.put("statusDesc", "1".equals(flowTrace.getPass()) ? "批准" : "拒绝");
        }

		// Timestamp shown is when the step was done, falling back to when the trace was created if
		// no done time was recorded.
		map.put("createTime", Util.getDate("yyyy/MM/dd HH:mm:ss", null == flowTrace.getDoneTime() ? flowTrace.getCreateTime() : flowTrace.getDoneTime()));

        ElectronicSignEntity electronicSign = electronicSignDao.getElectronicSignByPerson(flowTrace.getPersonId());
        if (null != electronicSign) {
            map.put("electronicSignUrl", fastDFSClientService.getRealDownloadUrl(electronicSign.getSignUrl()));
        }
        return map;
	}

	/**
	 * Converts one approver row into a map with its id, person, name and a processed flag. The
	 * flag is derived from processStatus, so a fresh row with "0" is expected to map to false.
	 */
	private Map<String, Object> flowAssociate2Map(FlowAssociateEntity flowAssociate) {
		Map<String, Object> map = new HashMap<>(8);
		map.put("id", flowAssociate.getId());
		map.put("personId", flowAssociate.getPersonId());
		
		Person flowPerson = personDao.queryPersonById(flowAssociate.getPersonId());
		map.put("personName", flowPerson.getName());
		map.put("processed", LakeMobUtils.isTrue(flowAssociate.getProcessStatus()));
		return map;
	}
	
	@Override
	@Transactional(rollbackFor = java.lang.Exception.class)
	public void applyBusinessTripReport(String applyId, BusinessTripInfo businessTripInfo) {
		BusinessTripEntity businessTripEntity = get(applyId);
		if(businessTripEntity!=null){
			try{
				if(!businessTripEntity.getTripUserId().equals(businessTripInfo.getTripUserId())
						|| businessTripEntity.getStatus() != BusinessTripStatusEnum.DONE.value){
					return;
				}
				// Real dates use the same yyyy-MM-dd format as the planned dates; a bad string
				// aborts before any save and surfaces as an argument error.
				businessTripEntity.setRealStartDate(Util.parseDate(businessTripInfo.getRealStartDateStr(), "yyyy-MM-dd"));
				businessTripEntity.setRealEndDate(Util.parseDate(businessTripInfo.getRealEndDateStr(), "yyyy-MM-dd"));
				businessTripEntity.setTripReason(businessTripInfo.getTripReason());
				// Update time set here doubles as the completion time that businessTripDetail
				// shows on the report timeline entry.
				businessTripEntity.setUpdateTime(new Date());
				businessTripEntity.setReportStatus("Y");
			}catch(Exception e){
				throw new IllegalArgumentException("出差报告日期格式错误", e);
			}
			businessTripDao.save(businessTripEntity);

            List<FlowTraceEntity> flowTraces = flowTraceDao.getFlowTraceListByBusinessTypeAndId("business_trip", applyId);
            if (!CollectionUtils.isEmpty(flowTraces)) {
                List<String> personIds = new ArrayList<String>();
                for (FlowTraceEntity flowTrace : flowTraces) {
                    // Only approvers whose trace passed ("1") are notified, and revoke traces are
                    // skipped. A person who approved several steps appears once per step in the
                    // list.
                    if (!flowTrace.getTaskKey().equals("revokeTask")&& "1".equals(flowTrace.getPass())) {
                        personIds.add(flowTrace.getPersonId());
                    }
                }
                String applyUserId = businessTripInfo.getTripUserId();
                Person applyPerson = personDao.queryPersonById(applyUserId);
                lakeMobPushService.pushBusinessTripApproval(personIds,applyPerson.getName()+"填写了出差报告");
                for (String id : personIds) {
                    // Sets each notified approver's apply-side flag, which businessTripNewStatus
                    // later reports under businessTripApply.
                    businessTripApplyNewStatusMap.put(id, true);
                }
            }

		}
	}

	@Override
	public int getBusinessTripDayCount(String personId, String dailyDate) {
		if(!StringUtils.isEmpty(personId)&&!StringUtils.isEmpty(dailyDate)){
			return businessTripDao.getBusinessTripDayCount(personId,dailyDate);
		}else{
			return 0;
		}
	}

	@Override
	public List<BusinessTripEntity> businessTripList(Date begin, Date end, String personId, String reportStatus) {
		return businessTripDao.businessTripList(begin, end, personId, reportStatus);
	}

	@Override
	public List<BusinessTripDateBean> queryBusinessTripDateList(String personId, String startDate, String endDate) {
		
		return businessTripDao.queryBusinessTripDateList(personId,startDate,endDate);
	}

}
