/*
 * Builds the read views of leave requests for a mobile client: a single leave's detail with its
 * participants and approval trail, paged leave lists, the pending-approval list driven by workflow
 * engine tasks, and per-person day totals. Paging is passed back through the parameter objects:
 * each list method sets their timestamp to the creation time in milliseconds of the last row, or 0
 * when there are no rows. "New" badges live in static maps on BusinessTripServiceImpl. Opening
 * one's own leave in getLeaveDetail writes false to the map that getLeaveList reads. Day totals go
 * from getLeaveSummaryList through the range-clipping getLeaveDays to the half-day overload, which
 * asks CalendarService about rest days.
 */
package pams.function.xatl.ruyihu.service.impl;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.common.collect.Lists;
import com.ralvalor.pams.bims.bean.QueryPersonBean;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.activiti.engine.task.Task;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.ruyihu.bean.LeaveApprovalListNode;
import pams.function.xatl.ruyihu.bean.LeaveApprovalParam;
import pams.function.xatl.ruyihu.bean.LeaveDetail;
import pams.function.xatl.ruyihu.bean.LeaveDetailParam;
import pams.function.xatl.ruyihu.bean.LeaveListNode;
import pams.function.xatl.ruyihu.bean.LeaveListParam;
import pams.function.xatl.ruyihu.bean.LeaveSummaryInfo;
import pams.function.xatl.ruyihu.dao.IBusinessTripDao;
import pams.function.xatl.ruyihu.dao.LeaveDao;
import pams.function.xatl.ruyihu.entity.AttachmentEntity;
import pams.function.xatl.ruyihu.entity.BusinessTripEntity;
import pams.function.xatl.ruyihu.entity.CalendarEntity;
import pams.function.xatl.ruyihu.entity.ElectronicSignEntity;
import pams.function.xatl.ruyihu.entity.FlowAssociateEntity;
import pams.function.xatl.ruyihu.entity.FlowTraceEntity;
import pams.function.xatl.ruyihu.entity.LeaveEntity;
import pams.function.xatl.ruyihu.enums.HalfDayEnum;
import pams.function.xatl.ruyihu.enums.LeaveStatusEnum;
import pams.function.xatl.ruyihu.enums.LeaveTypeEnum;
import pams.function.xatl.ruyihu.service.AttachmentService;
import pams.function.xatl.ruyihu.service.CalendarService;
import pams.function.xatl.ruyihu.service.ElectronicSignService;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.service.FlowAssociateService;
import pams.function.xatl.ruyihu.service.FlowTraceService;
import pams.function.xatl.ruyihu.service.LeaveQueryService;
import pams.function.xatl.ruyihu.service.workflow.LakeMobWorkflowService;
import pams.function.xatl.ruyihu.util.LakeMobUtils;
import pams.function.xatl.ruyihu.util.QuickJson;

@Service
public class LeaveQueryServiceImpl implements LeaveQueryService {
    @Resource
    private LeaveDao leaveDao;
    @Resource
    private FlowAssociateService flowAssociateService;
    @Resource
    private FlowTraceService flowTraceService;
    @Resource
    private ElectronicSignService electronicSignService;
    @Resource
    private LakeMobWorkflowService lakeMobWorkflowService;
    @Resource
    private UserManageService userManageService;
    @Resource
    private FastDFSClientService fastDFSClientService;
    @Resource
    private CalendarService calendarService;
    @Resource
    private AttachmentService attachmentService;
    @Resource
    private IBusinessTripDao businessTripDao;

    /**
     * Used for the pending-list count mismatch warning, the reversed date range error and
     * business-trip counting errors.
     */
    private final Logger logger = LoggerFactory.getLogger(LeaveQueryServiceImpl.class);

    /**
     * Returns null when no leave has the given id; otherwise fills the detail in order: copied
     * fields and labels, attachments, participants, then a trace list whose first entry is always
     * a synthetic application record.
     */
    @Override
    public LeaveDetail getLeaveDetail(LeaveDetailParam leaveDetailParam) throws RuntimeException {
        //1. 参数校验，暂时没有
        //2. 查找LeaveEntity
        LeaveEntity leaveEntity = leaveDao.getLeaveById(leaveDetailParam.getLeaveId());
        if (leaveEntity == null) {
            return null;
        }
        //3. 构造LeaveDetail对象
        LeaveDetail leaveDetail = new LeaveDetail();
        // copyProperties only fills properties whose names match, so fields that are named
        // differently on the entity (leaveType, approvalStatus) are set by hand on the following
        // lines.
        BeanUtils.copyProperties(leaveEntity, leaveDetail);
        leaveDetail.setType(leaveEntity.getLeaveType());
        leaveDetail.setTypeDesc(LeaveTypeEnum.getLeaveTypeDesc(leaveEntity.getLeaveType()));
        leaveDetail.setStatus(leaveEntity.getApprovalStatus());
        leaveDetail.setStatusDesc(LeaveStatusEnum.getLeaveStatusDesc(leaveEntity.getApprovalStatus()));
        leaveDetail.setCreateTimeStr(Util.getDate("yyyy-MM-dd HH:mm", leaveEntity.getCreateTime()));

        //如果是被打开者，则设置请假为已查看状态
        if (leaveEntity.getPersonId().equals(leaveDetailParam.getUserId())) {
            BusinessTripServiceImpl.leaveApproveListNewStatusMap.put(leaveDetailParam.getLeaveId(), false);
        }

        Person person = userManageService.queryPersonById(leaveEntity.getPersonId());
        if (person != null) {
            leaveDetail.setPersonName(person.getName());
        }
        // Each time string is the date followed by a space and the half-day name, and the list
        // methods below build their time strings the same way.
        leaveDetail.setLeaveBeginTime(Util.getDate("yyyy/MM/dd", leaveEntity.getBeginDate()) + " " + HalfDayEnum.getHalfDayName(leaveEntity.getBeginHalfDay()));
        leaveDetail.setLeaveEndTime(Util.getDate("yyyy/MM/dd", leaveEntity.getEndDate()) + " " + HalfDayEnum.getHalfDayName(leaveEntity.getEndHalfDay()));
        leaveDetail.setCellLeaderName(LakeMobUtils.getLeaveCellLeaderName(leaveEntity.getCellLeaderId(), userManageService));
        // The real start and end stay empty strings when no real dates are recorded, so the client
        // gets an empty value rather than a formatted null.
        String realStartTime = "";
        if(leaveEntity.getRealStartDate() != null){
            realStartTime =  Util.getDate("yyyy/MM/dd", leaveEntity.getRealStartDate()) + " " + HalfDayEnum.getHalfDayName(leaveEntity.getRealStartHalfDay());
        }
        String realEndTime = "";
        if(leaveEntity.getRealEndDate() != null){
            realEndTime =  Util.getDate("yyyy/MM/dd", leaveEntity.getRealEndDate()) + " " + HalfDayEnum.getHalfDayName(leaveEntity.getRealEndHalfDay());
        }
        leaveDetail.setRealStartTime(realStartTime);
        leaveDetail.setRealEndTime(realEndTime);

        leaveDetail.setRealDayCount(leaveEntity.getRealDayCount());
        // The cancel status is reduced to exactly "Y" or "N"; null and any value other than "Y"
        // both give "N".
        if (leaveEntity.getCancelStatus() != null && leaveEntity.getCancelStatus().equals("Y")) {
            leaveDetail.setCancelStatus("Y");
        }else {
           leaveDetail.setCancelStatus("N");
        }

        // Attachments are looked up by leave id under owner type "leave"; each stored path is
        // turned into a downloadable URL by the FastDFS client service before being put into the
        // JSON array.
        List<AttachmentEntity> attachments = attachmentService.getAttachmentListByOwnerId(leaveDetailParam.getLeaveId(), "leave");
        ArrayNode attachmentListNode = QuickJson.newArrayNode();
        for(AttachmentEntity att : attachments) {
            attachmentListNode.add(QuickJson.newObjectNode().put("id",att.getAttachmentId())
                    .put("name", att.getAttachmentName())
                    .put("size",att.getAttachmentSize())
                    .put("url", fastDFSClientService.getRealDownloadUrl(att.getAttachmentUrl())));
        }
        leaveDetail.setAttachmentList(attachmentListNode);
        //4. 流程参与者
        List<FlowAssociateEntity> flowAssociateList = flowAssociateService.getFlowAssociateListByLeaveId(leaveDetailParam.getLeaveId());
        // A null participant list is treated as empty so the loop simply adds no participants.
        if (flowAssociateList == null) {
            flowAssociateList = new ArrayList<>();
        }
        for (FlowAssociateEntity flowAssociateEntity : flowAssociateList) {
            LeaveDetail.WorkflowPerson workflowPerson = leaveDetail.new WorkflowPerson();
            workflowPerson.setId(flowAssociateEntity.getId());
            workflowPerson.setPersonId(flowAssociateEntity.getPersonId());
            // The requesting user's own entry is labelled "我" (me) and skips the name lookup;
            // other participants get their looked-up name, or no name if the person is not found.
            if (flowAssociateEntity.getPersonId().equals(leaveDetailParam.getUserId())) {
                workflowPerson.setPersonName("我");
            }else {
                Person flowPerson = userManageService.queryPersonById(flowAssociateEntity.getPersonId());
                if (flowPerson != null) {
                    workflowPerson.setPersonName(flowPerson.getName());
                }
            }
            // Only processStatus "1" counts as processed; null and every other value give false.
            if ("1".equals(flowAssociateEntity.getProcessStatus())) {
                workflowPerson.setProcessed(true);
            }else {
                workflowPerson.setProcessed(false);
            }
            leaveDetail.getWorkflowPersonList().add(workflowPerson);
        }
        //5. 流转记录，flag： 0:可以操作记录，1：请假申请时间，2：请假撤销记录，3：销假记录
        LeaveDetail.WorkflowTrace startWorkflowTrace = leaveDetail.new WorkflowTrace();
        startWorkflowTrace.setId("0");
        startWorkflowTrace.setFlag(1);
        startWorkflowTrace.setPersonId(leaveDetail.getPersonId());
        startWorkflowTrace.setPersonName(leaveDetail.getPersonName());
        startWorkflowTrace.setStatusDesc(null);
        startWorkflowTrace.setCreateTime(Util.getDate("yyyy/MM/dd HH:mm:ss", leaveEntity.getCreateTime()));
        ElectronicSignEntity electronicSignEntity = electronicSignService.getElectronicSignByPerson(leaveDetail.getPersonId());
        if (electronicSignEntity != null) {
            startWorkflowTrace.setElectronicSignUrl(fastDFSClientService.getRealDownloadUrl(electronicSignEntity.getSignUrl()));
        }
        leaveDetail.getWorkflowTraceList().add(startWorkflowTrace);

        // A revoked leave gets a flag-2 entry dated with doneTime, and it returns early, so
        // approval traces are never loaded, both workflow times equal the revoke time and
        // canRevoke is false. The status copied from approvalStatus is dereferenced here, so every
        // leave is expected to carry one.
        if (leaveDetail.getStatus().equals(LeaveStatusEnum.LEAVE_APPROVAL_REVOKE.getStatus())) {
            LeaveDetail.WorkflowTrace revokeWorkflowTrace = leaveDetail.new WorkflowTrace();
            revokeWorkflowTrace.setId("0");
            revokeWorkflowTrace.setFlag(2);
            revokeWorkflowTrace.setPersonId(leaveDetail.getPersonId());
            revokeWorkflowTrace.setPersonName(leaveDetail.getPersonName());
            revokeWorkflowTrace.setStatusDesc(null);
            revokeWorkflowTrace.setCreateTime(Util.getDate("yyyy/MM/dd HH:mm:ss", leaveEntity.getDoneTime()));
            revokeWorkflowTrace.setElectronicSignUrl(startWorkflowTrace.getElectronicSignUrl());
            leaveDetail.getWorkflowTraceList().add(revokeWorkflowTrace);

            leaveDetail.setWorkflowBeginTime(revokeWorkflowTrace.getCreateTime());
            leaveDetail.setWorkflowEndTime(revokeWorkflowTrace.getCreateTime());
            leaveDetail.setCanRevoke(false);
            return leaveDetail;
        }

        // Each approval record becomes a flag-0 entry: pass "1" reads 通过 (passed), "3" reads 已销假
        // (leave cancelled) and also switches the flag to 3, and anything else reads 未通过 (not
        // passed).
        List<FlowTraceEntity> flowTraceList = flowTraceService.getFlowTraceListByLeaveId(leaveDetailParam.getLeaveId());
        if (flowTraceList == null) {
            flowTraceList = new ArrayList<>();
        }
        for (FlowTraceEntity flowTraceEntity : flowTraceList) {
            LeaveDetail.WorkflowTrace workflowTrace = leaveDetail.new WorkflowTrace();
            workflowTrace.setId(flowTraceEntity.getTraceId());
            workflowTrace.setFlag(0);
            workflowTrace.setPersonId(flowTraceEntity.getPersonId());
            Person tracePerson = userManageService.queryPersonById(flowTraceEntity.getPersonId());
            if (tracePerson != null) {
                workflowTrace.setPersonName(tracePerson.getName());
            }
            if ("1".equals(flowTraceEntity.getPass())) {
                workflowTrace.setStatusDesc("通过");
            } else if("3".equals(flowTraceEntity.getPass())){
                workflowTrace.setStatusDesc("已销假");
                workflowTrace.setFlag(3);
            }else{
                workflowTrace.setStatusDesc("未通过");
            }
            workflowTrace.setCreateTime(Util.getDate("yyyy/MM/dd HH:mm:ss", flowTraceEntity.getDoneTime()));
            // A signature is looked up per trace entry, so a person who appears in several records
            // is queried once for each record.
            ElectronicSignEntity traceElectronicSignEntity = electronicSignService.getElectronicSignByPerson(flowTraceEntity.getPersonId());
            if (traceElectronicSignEntity != null) {
                workflowTrace.setElectronicSignUrl(fastDFSClientService.getRealDownloadUrl(traceElectronicSignEntity.getSignUrl()));
            }
            leaveDetail.getWorkflowTraceList().add(workflowTrace);
        }
        // Revoking is allowed only while no approval record exists. Once any record exists, the
        // workflow begin time is the creation time and the end time is filled only if doneTime is
        // set.
        if (flowTraceList.size() > 0) {
            leaveDetail.setWorkflowBeginTime(Util.getDate("yyyy/MM/dd HH:mm:ss", leaveEntity.getCreateTime()));
            if (leaveEntity.getDoneTime() != null) {
                leaveDetail.setWorkflowEndTime(Util.getDate("yyyy/MM/dd HH:mm:ss", leaveEntity.getDoneTime()));
            }
            leaveDetail.setCanRevoke(false);
        }else {
            leaveDetail.setCanRevoke(true);
        }
        return leaveDetail;
    }

    /**
     * leaveListParam is both input and output. After the call its timestamp holds the last
     * returned row's creation time in milliseconds. For example, if rows were created at 10:05,
     * 10:03 and 10:01, it holds the 10:01 value, which a caller can send back for the next page.
     */
    @Override
    public List<LeaveListNode> getLeaveList(LeaveListParam leaveListParam, int pageSize) throws Exception {
        List<LeaveEntity> leaveEntityList = leaveDao.getLeaveList(leaveListParam, pageSize);
        List<LeaveListNode> leaveListNodeList = new ArrayList<>();
        // A null result from the DAO resets the timestamp to 0 and yields an empty list, the same
        // as an empty result below.
        if (leaveEntityList == null) {
            leaveListParam.setTimestamp(0L);
            return leaveListNodeList;
        }
        for (LeaveEntity leaveEntity : leaveEntityList) {
            LeaveListNode leaveListNode = new LeaveListNode();
            leaveListNode.setLeaveId(leaveEntity.getLeaveId());
            leaveListNode.setPersonId(leaveEntity.getPersonId());
            Person person = userManageService.queryPersonById(leaveEntity.getPersonId());
            if (person != null) {
                leaveListNode.setPersonName(person.getName());
            }
            leaveListNode.setType(leaveEntity.getLeaveType());
            leaveListNode.setTypeDesc(LeaveTypeEnum.getLeaveTypeDesc(leaveEntity.getLeaveType()));
            leaveListNode.setStatus(leaveEntity.getApprovalStatus());
            leaveListNode.setStatusDesc(LeaveStatusEnum.getLeaveStatusDesc(leaveEntity.getApprovalStatus()));
            leaveListNode.setLeaveBeginTime(Util.getDate("yyyy/MM/dd", leaveEntity.getBeginDate()) + " " + HalfDayEnum.getHalfDayName(leaveEntity.getBeginHalfDay()));
            leaveListNode.setLeaveEndTime(Util.getDate("yyyy/MM/dd", leaveEntity.getEndDate()) + " " + HalfDayEnum.getHalfDayName(leaveEntity.getEndHalfDay()));
            leaveListNode.setCreateTimeStr(Util.getDate("yyyy-MM-dd HH:mm", leaveEntity.getCreateTime()));
            //new status
            boolean isNew = false;
            // A leave id missing from the shared map counts as not new; getLeaveDetail writes
            // false for it once the applicant opens it.
            if (BusinessTripServiceImpl.leaveApproveListNewStatusMap.containsKey(leaveListNode.getLeaveId())) {
                isNew = BusinessTripServiceImpl.leaveApproveListNewStatusMap.get(leaveListNode.getLeaveId());
            }
            leaveListNode.setNewStatus(isNew);
            leaveListNodeList.add(leaveListNode);
        }
        if (leaveEntityList.size() > 0) {
            leaveListParam.setTimestamp(leaveEntityList.get(leaveEntityList.size() - 1).getCreateTime().getTime());
        }else {
            leaveListParam.setTimestamp(0L);
        }
        return leaveListNodeList;
    }

    /**
     * The count goes straight to the DAO with the same parameter object used for the page query.
     */
    @Override
    public int countLeaveList(LeaveListParam leaveListParam) throws Exception {
        return leaveDao.countLeaveList(leaveListParam);
    }

    /**
     * Pending approvals start from the workflow engine: each task's business key is taken as a
     * leave id, the leaves are loaded by those ids, and each node gets back its task id through
     * leaveTaskMap. Rows follow the DAO's order, not the task order.
     */
    @Override
    public List<LeaveApprovalListNode> getPendingLeaveApprovalList(LeaveApprovalParam leaveApprovalParam, int pageSize) {
        List<Task> taskList = lakeMobWorkflowService.getTopPendingLeaveApprovalList(leaveApprovalParam, pageSize);
        if (taskList == null) {
            taskList = new ArrayList<>();
        }
        List<String> leaveIdList = new ArrayList<>();
        // If two tasks share a business key, the id list holds it twice but the map keeps only the
        // last task id for it.
        Map<String, String> leaveTaskMap = new HashMap<>(8);
        for (Task task : taskList) {
            String businessKey = lakeMobWorkflowService.getBusinessKey(task);
            leaveIdList.add(businessKey);
            leaveTaskMap.put(businessKey, task.getId());
        }
        List<LeaveEntity> leaveEntityList = leaveDao.getLeaveListByIds(leaveIdList, pageSize);
        // A mismatch is only logged; task keys with no stored leave just produce no node, and the
        // method still returns what was found.
        if (leaveIdList.size() != leaveEntityList.size()) {
            logger.warn("查出的请假外出申请数量与工作流引擎中待审批数量不一致, " + leaveEntityList.size() + "<>" + leaveIdList.size());
        }
        List<LeaveApprovalListNode> leaveApprovalListNodeList = new ArrayList<>();
        for (LeaveEntity leaveEntity : leaveEntityList) {
            LeaveApprovalListNode leaveApprovalListNode = new LeaveApprovalListNode();
            leaveApprovalListNode.setTaskId(leaveTaskMap.get(leaveEntity.getLeaveId()));
            leaveApprovalListNode.setCreateTime(Util.getDate("yyyy/MM/dd HH:mm:ss", leaveEntity.getCreateTime()));
            leaveApprovalListNode.setLeaveId(leaveEntity.getLeaveId());
            leaveApprovalListNode.setType(leaveEntity.getLeaveType());
            leaveApprovalListNode.setTypeDesc(LeaveTypeEnum.getLeaveTypeDesc(leaveEntity.getLeaveType()));
            leaveApprovalListNode.setStatus(leaveEntity.getApprovalStatus());
            leaveApprovalListNode.setStatusDesc(LeaveStatusEnum.getLeaveStatusDesc(leaveEntity.getApprovalStatus()));
            leaveApprovalListNode.setLeaveBeginTime(Util.getDate("yyyy/MM/dd", leaveEntity.getBeginDate()) + " " + HalfDayEnum.getHalfDayName(leaveEntity.getBeginHalfDay()));
            leaveApprovalListNode.setLeaveEndTime(Util.getDate("yyyy/MM/dd", leaveEntity.getEndDate()) + " " + HalfDayEnum.getHalfDayName(leaveEntity.getEndHalfDay()));
            leaveApprovalListNode.setCreateTimeStr(Util.getDate("yyyy-MM-dd HH:mm", leaveEntity.getCreateTime()));
            leaveApprovalListNode.setPersonId(leaveEntity.getPersonId());
            Person person = userManageService.queryPersonById(leaveEntity.getPersonId());
            if (person != null) {
                leaveApprovalListNode.setPersonName(person.getName());
            }
            leaveApprovalListNode.setDayCount(leaveEntity.getDayCount());

            //new status
            boolean isNew = false;
            // This list reads leaveApplyListNewStatusMap, which is a different shared map from the
            // one getLeaveList reads and getLeaveDetail writes.
            if (BusinessTripServiceImpl.leaveApplyListNewStatusMap.containsKey(leaveApprovalListNode.getLeaveId())) {
                isNew = BusinessTripServiceImpl.leaveApplyListNewStatusMap.get(leaveApprovalListNode.getLeaveId());
            }
            leaveApprovalListNode.setNewStatus(isNew);

            leaveApprovalListNodeList.add(leaveApprovalListNode);
        }

        // The timestamp comes from the workflow tasks, not from the loaded leaves, so it still
        // advances when some tasks have no matching leave.
        if (taskList.size() > 0) {
            // the next page takes the tasks created before the last task of this page
            leaveApprovalParam.setTimestamp(taskList.get(taskList.size() - 1).getCreateTime().getTime());
        }else {
            leaveApprovalParam.setTimestamp(0L);
        }
        return leaveApprovalListNodeList;
    }

    /**
     * Only the id list reaches the DAO count.
     */
    @Override
    public int countLeaveListByIds(List<String> leaveIdList, Long timestamp) {
        return leaveDao.countLeaveListByIds(leaveIdList);
    }

    /**
     * Same mapping and timestamp rule as getLeaveList but fed by the approval-joined DAO query,
     * and nodes here carry no new-status flag.
     */
    @Override
    public List<LeaveListNode> getLeaveListWithApproval(LeaveListParam leaveListParam, int pageSize) throws Exception {
        List<LeaveEntity> leaveEntityList = leaveDao.getLeaveListWithApproval(leaveListParam, pageSize);
        List<LeaveListNode> leaveListNodeList = new ArrayList<>();
        if (leaveEntityList == null) {
            leaveListParam.setTimestamp(0L);
            return leaveListNodeList;
        }
        for (LeaveEntity leaveEntity : leaveEntityList) {
            LeaveListNode leaveListNode = new LeaveListNode();
            leaveListNode.setLeaveId(leaveEntity.getLeaveId());
            leaveListNode.setPersonId(leaveEntity.getPersonId());
            Person person = userManageService.queryPersonById(leaveEntity.getPersonId());
            if (person != null) {
                leaveListNode.setPersonName(person.getName());
            }
            leaveListNode.setType(leaveEntity.getLeaveType());
            leaveListNode.setTypeDesc(LeaveTypeEnum.getLeaveTypeDesc(leaveEntity.getLeaveType()));
            leaveListNode.setStatus(leaveEntity.getApprovalStatus());
            leaveListNode.setStatusDesc(LeaveStatusEnum.getLeaveStatusDesc(leaveEntity.getApprovalStatus()));
            leaveListNode.setLeaveBeginTime(Util.getDate("yyyy/MM/dd", leaveEntity.getBeginDate()) + " " + HalfDayEnum.getHalfDayName(leaveEntity.getBeginHalfDay()));
            leaveListNode.setLeaveEndTime(Util.getDate("yyyy/MM/dd", leaveEntity.getEndDate()) + " " + HalfDayEnum.getHalfDayName(leaveEntity.getEndHalfDay()));
            leaveListNode.setCreateTimeStr(Util.getDate("yyyy-MM-dd HH:mm", leaveEntity.getCreateTime()));
            leaveListNodeList.add(leaveListNode);
        }
        if (leaveEntityList.size() > 0) {
            leaveListParam.setTimestamp(leaveEntityList.get(leaveEntityList.size() - 1).getCreateTime().getTime());
        }else {
            leaveListParam.setTimestamp(0L);
        }
        return leaveListNodeList;
    }

    @Override
    public int countLeaveListWithApproval(LeaveListParam leaveListParam) throws Exception {
        return leaveDao.countLeaveListWithApproval(leaveListParam);
    }

    /**
     * Filtered and paged admin query passed straight to the DAO.
     */
    @Override
    public List<LeaveEntity> getLeaveList(Date begin, Date end, String personNameLike, String type, String status, Page pageParam) {
        return leaveDao.getLeaveList(begin, end, personNameLike, type, status, pageParam);
    }

    /**
     * Plain lookup by id; getLeaveDetail and delete use the same DAO call.
     */
    @Override
    public LeaveEntity getLeaveById(String leaveId) {
        return leaveDao.getLeaveById(leaveId);
    }

    /**
     * One summary per person returned by the user service for the name and department filters plus
     * controlDeps and controlPolices. Each person costs several leave queries, one business trip
     * query and a calendar query for every non-empty list, so the page size in pageParam bounds
     * the work.
     */
    @Override
    public List<LeaveSummaryInfo> getLeaveSummaryList(Date begin, Date end, String controlDeps, String controlPolices,
                                                      String personNameLike, String depNameLike, Page pageParam) {
        QueryPersonBean queryBean = new QueryPersonBean();
        queryBean.setName(personNameLike);
        queryBean.setDepName(depNameLike);
        queryBean.setIsContain("false");
        List<Person> personList = userManageService.queryPersonList(queryBean, controlDeps, controlPolices, pageParam);
        List<LeaveSummaryInfo> rst = Lists.newArrayList();
        for (Person one : personList) {
            LeaveSummaryInfo sum = new LeaveSummaryInfo();
            sum.setPersonId(one.getId());
            sum.setPersonName(one.getName());
            // The person's department is dereferenced directly, so each listed person is expected
            // to have one.
            sum.setDepId(one.getDepartment().getId());
            sum.setDepName(one.getDepartment().getName());
            List<LeaveEntity> officialLeaveEntityList = leaveDao.getLeaveList(one.getId(), begin, end, "leave_type_official", null);
            sum.setTotalOfficial(getLeaveDays(begin, end, officialLeaveEntityList));

            List<LeaveEntity> affairLeaveEntityList = leaveDao.getLeaveList(one.getId(), begin, end, "leave_type_affair", null);
            sum.setTotalAffair(getLeaveDays(begin, end, affairLeaveEntityList));

            List<LeaveEntity> sickLeaveEntityList = leaveDao.getLeaveList(one.getId(), begin, end, "leave_type_sick", null);
            sum.setTotalSick(getLeaveDays(begin, end, sickLeaveEntityList));

            List<LeaveEntity> holidayLeaveEntityList = leaveDao.getLeaveList(one.getId(), begin, end, "leave_type_holiday", null);
            sum.setTotalHoliday(getLeaveDays(begin, end, holidayLeaveEntityList));

            List<LeaveEntity> otherLeaveEntityList = leaveDao.getLeaveList(one.getId(), begin, end, "leave_type_other", null);
            sum.setTotalOther(getLeaveDays(begin, end, otherLeaveEntityList));

            // The overall leave total counts every type except official leave, using the DAO query
            // that excludes one type instead of adding up the per-type totals.
            List<LeaveEntity> allLeaveEntityList = leaveDao.getLeaveListNotType(one.getId(), begin, end, "leave_type_official");
            sum.setTotalLeave(getLeaveDays(begin, end, allLeaveEntityList));

            List<LeaveEntity> maritalLeaveEntityList = leaveDao.getLeaveList(one.getId(), begin, end, "leave_type_marital", null);
            sum.setTotalMarital(getLeaveDays(begin, end, maritalLeaveEntityList));

            // Trips are fetched for the person without a date filter; getBusinessDays clips them
            // to the range.
            List<BusinessTripEntity> businessTripEntities = businessTripDao.myList(one.getId());
            sum.setTotalBusinessTrip(getBusinessDays(begin, end, businessTripEntities));
            rst.add(sum);
        }
        return rst;
    }

    /**
     * A null or empty list returns 0 before any calendar query. Otherwise calendar entries for the
     * range are loaded once and shared by every leave in the list.
     */
    @Override
    public float getLeaveDays(Date beginDate, Date endDate, List<LeaveEntity> leaveEntityList) {
        if (leaveEntityList == null || leaveEntityList.size() == 0) {
            return 0;
        }
        List<CalendarEntity> calendarEntityList = calendarService.queryCalendarEntityList(beginDate, endDate);
        float leaveDays = 0;
        for (LeaveEntity leaveEntity : leaveEntityList) {
            Date beginDateTemp = null;
            int beginHalfDayTemp = 0;
            Date endDateTemp = null;
            int endHalfDayTemp = 0;

            // When the leave was cancelled early ("Y"), the real dates and half days are counted
            // instead of the planned ones, so the real fields must all be set for such leaves.
            if(StringUtils.isNotEmpty(leaveEntity.getCancelStatus()) && leaveEntity.getCancelStatus().equals("Y")){
                beginDateTemp = leaveEntity.getRealStartDate();
                beginHalfDayTemp = leaveEntity.getRealStartHalfDay();
                endDateTemp = leaveEntity.getRealEndDate();
                endHalfDayTemp = leaveEntity.getRealEndHalfDay();
            }else {
                beginDateTemp = leaveEntity.getBeginDate();
                beginHalfDayTemp = leaveEntity.getBeginHalfDay();
                endDateTemp = leaveEntity.getEndDate();
                endHalfDayTemp = leaveEntity.getEndHalfDay();
            }
            // Clipping to the range: a leave starting before the range starts at the range's first
            // half (1), and one ending after it ends at the range's second half (2). For example,
            // a leave from the 3rd half 2 to the 8th half 1 with a range from the 5th is counted
            // from the 5th half 1 to the 8th half 1.
            if (beginDateTemp.getTime() < beginDate.getTime()) {
                beginDateTemp = beginDate;
                beginHalfDayTemp = 1;
            }
            if (endDateTemp.getTime() > endDate.getTime()) {
                endDateTemp = endDate;
                endHalfDayTemp = 2;
            }
            leaveDays += getLeaveDays(beginDateTemp, beginHalfDayTemp, endDateTemp, endHalfDayTemp, calendarEntityList, leaveEntity.getLeaveType());

        }
        return leaveDays;
    }

    /**
     * Counts calendar days inclusively, takes off half days at the edges, then takes off each rest
     * day. For example, Friday half 2 to Monday half 1 with Saturday and Sunday as rest days gives
     * an interval of 3, so 4 days, minus 0.5 and 0.5 for the edges, minus 2 rest days, which is 1
     * day.
     */
    @Override
    public float getLeaveDays(Date beginDate, int beginHalfDay, Date endDate, int endHalfDay, List<CalendarEntity> calendarEntityList,
                              String type) {
        if(endDate.getTime() < beginDate.getTime() || (endDate == beginDate && endHalfDay < beginHalfDay)){
            logger.error("结束日期小于开始日期");
            return 0;
        }
        // The +1 makes both end dates count, so a single whole day with an interval of 0 yields 1.
        float leaveDays = calendarService.getIntervalDays(beginDate, endDate) + 1;
        // The half-day deduction is skipped on a rest day because the loop below already removes
        // that whole day, and taking another half would over-deduct.
        if (beginHalfDay == 2 &&!calendarService.isRestDay(beginDate, calendarEntityList,type)) {
            leaveDays -= 0.5;
        }
        if (endHalfDay == 1 && !calendarService.isRestDay(endDate, calendarEntityList,type)) {
            leaveDays -= 0.5;
        }
        Date date = beginDate;
        // The loop stops once the count reaches 0, and the type is passed on so rest days are
        // judged per leave type.
        while (date.getTime() <= endDate.getTime() && leaveDays > 0) {
            if (calendarService.isRestDay(date, calendarEntityList, type)) {
                leaveDays -= 1;
            }
            date = calendarService.addOneday(date);
        }
        // Deductions can drive the count below zero, for example when a half-day edge falls next
        // to rest days, so the result is floored at 0.
        if (leaveDays <= 0) {
            leaveDays = 0;
        }
        return leaveDays;
    }

    /**
     * Runs in one transaction rolled back on any Exception, so if the workflow deletion throws,
     * the leave row deletion is undone too.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(String leaveId) {
        // The entity is loaded first because the DAO deletes by entity, while the workflow side is
        // removed by leave id under the "lakemob_leave" key.
        LeaveEntity leave = leaveDao.getLeaveById(leaveId);
        leaveDao.delete(leave);
        lakeMobWorkflowService.delete(leaveId, "lakemob_leave");
    }

    /**
     * 业务周期与统计周期进行对比，计算出统计出业务占用的天数，如果周期不存在，统计为0
     *
     * @param beginDate
     * @param stopDate
     * @param businessTripEntities
     * @return
     */
    private float getBusinessDays(Date beginDate, Date stopDate, List<BusinessTripEntity> businessTripEntities) {
        // A null or empty trip list counts as 0 days.
        if (businessTripEntities == null || businessTripEntities.size() == 0) {
            return 0;
        } else {
            float businessDays = 0;
            // Any exception while counting is logged and the loop stops, returning the days summed
            // before the failing trip.
            try {
                    for (BusinessTripEntity businessTrip : businessTripEntities) {
                        Date startDate = businessTrip.getStartDate();
                        Date endDate = businessTrip.getEndDate();
                        // 截取到统计周期内
                        if(beginDate.getTime() > startDate.getTime()){
                            startDate = beginDate;
                        }
                        if(stopDate.getTime() < endDate.getTime()){
                            endDate = stopDate;
                        }
                        // 出差在统计周期外，不计
                        if(startDate.getTime() > endDate.getTime()){
                            continue;
                        }
                        // Trips count every calendar day inclusively, so the clipped 28th–30th
                        // trip counts 3, and unlike leave, rest days are not subtracted.
                        businessDays += calendarService.getIntervalDays(startDate, endDate) + 1;
                    }
            } catch (Exception e) {
                logger.error("统计出错", e);
            }
            return businessDays;
        }

    }

    /**
     * Passes null for both the type and cancel status filters, then counts the result with the
     * same range-clipping rules as the summary.
     */
    @Override
    public float getLeaveDaysForPerson(Date begin, Date end, String personId) {
        List<LeaveEntity> officialLeaveEntityList = leaveDao.getLeaveList(personId, begin, end, null, null);
        float leaveDays = getLeaveDays(begin, end, officialLeaveEntityList);
        return leaveDays;
    }

    /**
     * Direct DAO pass-through with the same argument order that the summary queries use.
     */
    @Override
    public List<LeaveEntity> getLeaveList(String personId, Date begin, Date end, String leaveType, String cancelStatus) {
        return leaveDao.getLeaveList(personId, begin, end, leaveType, cancelStatus);
    }
}
