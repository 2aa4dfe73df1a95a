/*
 * Serves the leave and outing screens: three handlers only return view names, and the rest read
 * request parameters, call the leave, person, signature, workflow and attachment services, and
 * write the result as UTF-8 JSON or an Excel file to the response. The list and summary handlers
 * build a Page from page and rows, pass it to the query service, and read its total afterwards for
 * the grid's total field. The detail handler joins one leave record with its workflow
 * participants, approval trail and attachments, turning person ids into names and stored file
 * paths into download URLs. The summary and export handlers share date defaults, department and
 * police scope from the request, and the same summary query, differing in page size and output
 * format.
 */
package pams.function.xatl.ruyihu.control;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;
import com.ralvalor.pams.common.basecontroler.BaseControler;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.Util;
import com.ralvalor.pams.common.util.excel.ExcelUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pams.function.xatl.ruyihu.bean.LeaveSummaryInfo;
import pams.function.xatl.ruyihu.entity.AttachmentEntity;
import pams.function.xatl.ruyihu.entity.ElectronicSignEntity;
import pams.function.xatl.ruyihu.entity.FlowAssociateEntity;
import pams.function.xatl.ruyihu.entity.FlowTraceEntity;
import pams.function.xatl.ruyihu.entity.LeaveEntity;
import pams.function.xatl.ruyihu.service.AttachmentService;
import pams.function.xatl.ruyihu.service.ElectronicSignService;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.service.FlowAssociateService;
import pams.function.xatl.ruyihu.service.FlowTraceService;
import pams.function.xatl.ruyihu.service.LeaveQueryService;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.LakeMobException;
import pams.function.xatl.ruyihu.util.LakeMobUtils;
import pams.function.xatl.ruyihu.util.QuickJson;

/**
 * Session scope gives each HTTP session its own controller instance; the injected services are its
 * only instance fields and are shared by every handler below.
 */
@Controller
@Scope("session")
public class LeaveController extends BaseControler {
   public static final Logger LOGGER = LoggerFactory.getLogger(LeaveController.class);
   @Resource
   private LeaveQueryService leaveQueryService;
   @Resource
   private UserManageService userManageService;
   @Resource
   private ElectronicSignService electronicSignService;
   @Resource
   private FlowAssociateService flowAssociateService;
   @Resource
   private FlowTraceService flowTraceService;
   @Resource
   private FastDFSClientService fastDFSClientService;
   @Resource
   private AttachmentService attachmentService;

   @RequestMapping({"ruyihu/leaveController/leaveListPage.do"})
   public String leaveListPage() {
      return "ruyihu/leave/default/leaveList";
   }

   @RequestMapping({"ruyihu/leaveController/leaveSummaryPage.do"})
   public String leaveSummaryPage() {
      return "ruyihu/leave/default/leaveSummary";
   }

   @RequestMapping({"ruyihu/leaveController/leaveDetailPage.do"})
   public String leaveDetailPage() {
      return "ruyihu/leave/default/leaveDetail";
   }

   /**
    * 获取请假外出信息
    */
   @RequestMapping({"ruyihu/leaveController/getLeaveList.do"})
   public void getLeaveList(@RequestParam(required = false,defaultValue = "1") int page,
                            @RequestParam(required = false,defaultValue = "10")int rows,
                            @RequestParam(required = false)String personNameLike,
                            @RequestParam(required = false)String type,
                            @RequestParam(required = false)String status,
                            @RequestParam(required = false)String beginDate,
                            @RequestParam(required = false)String endDate,
                            HttpServletResponse response,
                            HttpServletRequest request) {
      LOGGER.info("调用 getLeaveList，personNameLike:" + personNameLike + ", type:" + type + ", status:" + status + ", beginDate:" + beginDate + ", endDate:" + endDate + ", page:" + page + ", rows:" + rows);
      // page is the page number and rows the page size, defaulting to 1 and 10; the same Page
      // object is read again for the total only after the query call that received it.
      Page pageParam = new Page(page, rows);
      // Unlike the summary handler, no default bounds are filled in here; whatever
      // LakeMobUtils.parseDate returns is passed to the query as the range.
      Date begin = LakeMobUtils.parseDate(beginDate);//转换日期类型
      Date end = LakeMobUtils.parseDate(endDate);
      // A blank type skips the check and is passed on unchanged; a non-blank one must be a key of
      // LEAVE_TYPE_MAP, the same map used below to turn stored leave types into display text.
      if(StringUtils.hasText(type)) {
         AbstractMyAssert.isTrue(LakeMobUtils.LEAVE_TYPE_MAP.containsKey(type), "type值不对");//判断请假类型型是否存在
      }

      // personNameLike and status are passed through without any check in this method.
      List<LeaveEntity> datas = this.leaveQueryService.getLeaveList(begin, end, personNameLike, type, status, pageParam);
      ObjectNode rst = QuickJson.newObjectNode();
      //将所查出的请假用户信息封装到json格式中返回

      if(!CollectionUtils.isEmpty(datas)) {
         // Each row gets its own lookups: with 10 rows there are 10 person queries and 10
         // attachment queries, at least 20 service calls on top of the list query.
         ArrayNode rowsNode = QuickJson.newArrayNode();

         for(LeaveEntity one : datas) {
            // The person record supplies the name and department name, while depId comes from the
            // leave record itself, so the two department fields come from different sources.
            Person person = this.userManageService.queryPersonById(one.getPersonId());
            ObjectNode doc = QuickJson.newObjectNode();
            doc.put("leaveId", one.getLeaveId());
            doc.put("personId", one.getPersonId());
            doc.put("personName", person.getName());
            doc.put("depId", one.getDepId());
            doc.put("depName", person.getDepartment().getName());
            //ui显示汉字
            doc.put("typeDesc", LakeMobUtils.LEAVE_TYPE_MAP.get(one.getLeaveType()));
            doc.put("statusDesc", LakeMobUtils.LEAVE_STATUS_MAP.get(one.getApprovalStatus()));
            doc.put("dayCount", one.getDayCount());
            //ui显示上下午
            doc.put("beginTime", DateFormatUtils.format(one.getBeginDate(), "yyyy/MM/dd") + " " + (one.getBeginHalfDay() == 1 ? "上午" : "下午"));
            doc.put("endTime", DateFormatUtils.format(one.getEndDate(), "yyyy/MM/dd") + " " + (one.getEndHalfDay() == 1 ? "上午" : "下午"));
            doc.put("joinDate", one.getJoinDate());
            String cellLeaderId = one.getCellLeaderId();
            doc.put("cellLeaderId", cellLeaderId);
            doc.put("cellLeaderName", LakeMobUtils.getLeaveCellLeaderName(cellLeaderId, this.userManageService));//通过id获取组长名字
            doc.put("reason", one.getReason());
            doc.put("createTime", DateFormatUtils.format(one.getCreateTime(), "yyyy/MM/dd HH:mm:ss"));
            // Attachments are found by leave id with owner type "leave"; each stored URL goes
            // through getRealDownloadUrl, so the client gets a download address rather than the
            // stored path.
            List<AttachmentEntity> attachments = attachmentService.getAttachmentListByOwnerId(one.getLeaveId(), "leave");
            ArrayNode attachmentListNode = QuickJson.newArrayNode();

            for(AttachmentEntity att : attachments) {
               attachmentListNode.add(QuickJson.newObjectNode().put("id", att.getAttachmentId()).put("name", att.getAttachmentName()).put("size", att.getAttachmentSize()).put("url", fastDFSClientService.getRealDownloadUrl(att.getAttachmentUrl())));
            }

            doc.put("attachmentList", attachmentListNode);
            rowsNode.add(doc);
         }

         // Both branches report the same total from pageParam; an empty result still gets an empty
         // rows array, so rows is always an array in the response.
         rst.put("total", pageParam.getTotal()).put("rows", rowsNode);
      } else {
         rst.put("total", pageParam.getTotal()).put("rows", QuickJson.newArrayNode());
      }

      String json = QuickJson.toJsonStr(rst);
      Util.writeUtf8Text(response, json);
   }

   @RequestMapping({"ruyihu/leaveController/getLeaveDetail.do"})
   public void getLeaveDetail(@RequestParam(required = false) String leaveId, HttpServletRequest request, HttpServletResponse response) {
      LOGGER.info("调用 getLeaveDetail,leaveId:" + leaveId);
      // leaveId is optional for binding, so an absent value reaches this check and its message
      // instead of being rejected during parameter binding.
      AbstractMyAssert.hasText(leaveId, "leaveId 不能为空");
      LeaveEntity leave = this.leaveQueryService.getLeaveById(leaveId);
      AbstractMyAssert.notNull(leave, "无法找到请假外出申请" + leaveId);
      // Workflow participants are fetched up front; each becomes an entry whose processed flag
      // comes from LakeMobUtils.isTrue on its process status.
      List<FlowAssociateEntity> flowAssociates = this.flowAssociateService.getFlowAssociateListByLeaveId(leaveId);
      Person person = this.userManageService.queryPersonById(leave.getPersonId());
      String cellLeaderId = leave.getCellLeaderId();
      // The top-level fields use the same formatting as a row of getLeaveList, including the
      // half-day rule, the leader-name lookup and the seconds-precision creation time.
      ObjectNode root = QuickJson.newObjectNode().put("leaveId", leave.getLeaveId()).put("personId", leave.getPersonId()).put("personName", person.getName()).put("depId", leave.getDepId()).put("depName", person.getDepartment().getName()).put("typeDesc", LakeMobUtils.LEAVE_TYPE_MAP.get(leave.getLeaveType())).put("statusDesc", LakeMobUtils.LEAVE_STATUS_MAP.get(leave.getApprovalStatus())).put("dayCount", leave.getDayCount()).put("beginTime", DateFormatUtils.format(leave.getBeginDate(), "yyyy/MM/dd") + " " + (leave.getBeginHalfDay() == 1 ? "上午" : "下午")).put("endTime", DateFormatUtils.format(leave.getEndDate(), "yyyy/MM/dd") + " " + (leave.getEndHalfDay() == 1 ? "上午" : "下午")).put("joinDate", leave.getJoinDate()).put("cellLeaderId", cellLeaderId).put("cellLeaderName", LakeMobUtils.getLeaveCellLeaderName(cellLeaderId, this.userManageService)).put("reason", leave.getReason()).put("createTime", DateFormatUtils.format(leave.getCreateTime(), "yyyy/MM/dd HH:mm:ss"));
      ArrayNode workflowPersonListNode = JsonNodeFactory.instance.arrayNode();

      for(FlowAssociateEntity one : flowAssociates) {
         // Each participant's display name is a separate person lookup by its personId.
         workflowPersonListNode.add(QuickJson.newObjectNode().put("id", one.getId()).put("personId", one.getPersonId()).put("personName", this.userManageService.queryPersonById(one.getPersonId()).getName()).put("processed", LakeMobUtils.isTrue(one.getProcessStatus())));
      }

      List<AttachmentEntity> attachments = this.attachmentService.getAttachmentListByOwnerId(leaveId, "leave");
      ArrayNode attachmentListNode = QuickJson.newArrayNode();

      // Attachment entries have the same shape as in getLeaveList: id, name, size and a resolved
      // download url.
      for(AttachmentEntity att : attachments) {
         attachmentListNode.add(QuickJson.newObjectNode().put("id", att.getAttachmentId()).put("name", att.getAttachmentName()).put("size", att.getAttachmentSize()).put("url", this.fastDFSClientService.getRealDownloadUrl(att.getAttachmentUrl())));
      }

      ArrayNode workflowTraceListNode = JsonNodeFactory.instance.arrayNode();
      // The applicant's electronic signature is loaded once and its URL reused for the submission
      // entry and, for a revoked leave, the revocation entry.
      ElectronicSignEntity electronicSignByPerson = this.electronicSignService.getElectronicSignByPerson(leave.getPersonId());
      String starterSignUrl = LakeMobUtils.getSignUrl(electronicSignByPerson);
      // The trail always begins with a synthetic entry of id 0 for the submission itself, timed by
      // the leave's creation time.
      workflowTraceListNode.add(QuickJson.newObjectNode().put("id", 0).put("personId", leave.getPersonId()).put("personName", this.userManageService.queryPersonById(leave.getPersonId()).getName()).put("statusDesc", "提交申请").put("createTime", DateFormatUtils.format(leave.getCreateTime(), "yyyy/MM/dd HH:mm:ss")).put("electronicSignUrl", this.fastDFSClientService.getRealDownloadUrl(starterSignUrl)));
      // A revoked leave shows the submission followed by a second id-0 revocation entry timed by
      // doneTime, and its recorded flow traces are not listed; otherwise each flow trace is
      // appended in the order the service returns them.
      if("leave_approval_revoke".equals(leave.getApprovalStatus())) {
         workflowTraceListNode.add(QuickJson.newObjectNode().put("id", 0).put("personId", leave.getPersonId()).put("personName", this.userManageService.queryPersonById(leave.getPersonId()).getName()).put("statusDesc", "撤销申请").put("createTime", DateFormatUtils.format(leave.getDoneTime(), "yyyy/MM/dd HH:mm:ss")).put("electronicSignUrl", this.fastDFSClientService.getRealDownloadUrl(starterSignUrl)));
      } else {
         List<FlowTraceEntity> flowTraces = this.flowTraceService.getFlowTraceListByLeaveId(leaveId);

         for(FlowTraceEntity one : flowTraces) {
            ElectronicSignEntity electronicSignByPersonTmp = this.electronicSignService.getElectronicSignByPerson(one.getPersonId());
            String signUrl = LakeMobUtils.getSignUrl(electronicSignByPersonTmp);
            // Each approver's own signature is looked up per trace; pass true shows 同意 (approved)
            // and anything else 拒绝 (rejected), timed by the trace's doneTime.
            workflowTraceListNode.add(QuickJson.newObjectNode().put("id", one.getTraceId()).put("personId", one.getPersonId()).put("personName", this.userManageService.queryPersonById(one.getPersonId()).getName()).put("statusDesc", LakeMobUtils.isTrue(one.getPass()) ? "同意" : "拒绝").put("createTime", DateFormatUtils.format(one.getDoneTime(), "yyyy/MM/dd HH:mm:ss")).put("electronicSignUrl", this.fastDFSClientService.getRealDownloadUrl(signUrl)));
         }
      }

      // The three arrays are attached only after all lookups have finished, so an exception in any
      // lookup leaves nothing written to the response.
      root.put("workflowPersonList", workflowPersonListNode);
      root.put("workflowTraceList", workflowTraceListNode);
      root.put("attachmentList", attachmentListNode);
      String json = QuickJson.toJsonStr(root);
      Util.writeUtf8Text(response, json);
   }

   @RequestMapping({"ruyihu/leaveController/getLeaveSummary.do"})
   public void getLeaveSummary(@RequestParam(required = false, defaultValue = "1") int page,
                               @RequestParam(required = false, defaultValue = "10") int rows,
                               @RequestParam(required = false) String personNameLike,
                               @RequestParam(required = false) String depNameLike,
                               @RequestParam(required = false) String beginDate,
                               @RequestParam(required = false) String endDate,
                               @RequestParam(required = false) String mode,
                               HttpServletResponse response,
                               HttpServletRequest request) {
      LOGGER.info("调用getLeaveSummary，personNameLike:" + personNameLike + ", depNameLike:" + depNameLike + ", beginDate:" + beginDate + ", endDate:" + endDate + ", mode:" + mode + ", page:" + page + ", rows:" + rows);
      // Paging works as in getLeaveList: the total is read from pageParam after the summary query
      // has received it.
      Page pageParam = new Page(page, rows);
      // Missing dates default to wide bounds, 1970-01-01 and 2099-01-01, so a request without
      // dates covers every record in that span; the excel handler applies the same defaults.
      if(org.apache.commons.lang3.StringUtils.isEmpty(beginDate)) {
         beginDate = "1970-01-01";
      }

      if(org.apache.commons.lang3.StringUtils.isEmpty(endDate)) {
         endDate = "2099-01-01";
      }

      Date begin = null;
      Date end = null;

      // Both dates must match yyyy-MM-dd; a value written with slashes instead of dashes fails
      // here, and the failure is logged and rethrown as LakeMobException with a generic message.
      try {
         begin = Util.parseDate(beginDate, "yyyy-MM-dd");
         end = Util.parseDate(endDate, "yyyy-MM-dd");
      } catch (Exception e) {
         LOGGER.error("beginDate或endDate日期格式转化错误：{}", e);
         throw new LakeMobException("日期格式转化错误");
      }

      // Department and police scope strings come from the request through the inherited helpers
      // and are passed to the summary query together with the name filters.
      String controlDeps = this.getControlDeps(request);
      String controlPolices = this.getControlPolices(request);

      List<LeaveSummaryInfo> datas = this.leaveQueryService.getLeaveSummaryList(begin, end, controlDeps, controlPolices, personNameLike, depNameLike, pageParam);
      ObjectNode rst = QuickJson.newObjectNode();
      if(!CollectionUtils.isEmpty(datas)) {
         ArrayNode rowsNode = QuickJson.newArrayNode();

         for(LeaveSummaryInfo one : datas) {
            // Each summary row is copied field by field; the totals are per-category figures that
            // the Excel export labels in days.
            ObjectNode doc = QuickJson.newObjectNode().put("personId", one.getPersonId()).put("personName", one.getPersonName()).put("depId", one.getDepId()).put("depName", one.getDepName()).put("totalOfficial", one.getTotalOfficial()).put("totalAffair", one.getTotalAffair()).put("totalSick", one.getTotalSick()).put("totalHoliday", one.getTotalHoliday()).put("totalOther", one.getTotalOther()).put("totalLeave", one.getTotalLeave()).put("totalBusinessTrip", one.getTotalBusinessTrip()).put("totalMarital", one.getTotalMarital());
            rowsNode.add(doc);
         }

         rst.put("total", pageParam.getTotal()).put("rows", rowsNode);
      } else {
         rst.put("total", pageParam.getTotal()).put("rows", QuickJson.newArrayNode());
      }

      String json = QuickJson.toJsonStr(rst);
      // The full JSON result is logged before it is written, so large pages produce equally large
      // log entries.
      LOGGER.info("调用getLeaveSummary结果：" + json);
      Util.writeUtf8Text(response, json);
   }

   //删除请假消息
   @RequestMapping(
           value = {"ruyihu/leaveController/delete.do"},
           method = {RequestMethod.POST}
   )
   public void delete(@RequestParam String leaveId, HttpServletResponse response) {
      // leaveId is a required parameter and the mapping accepts POST only, so a request without it
      // or with another method never reaches this body.
      LOGGER.info("调用 delete");
      this.leaveQueryService.delete(leaveId);
      // Success with rtnCode 1 is reported whenever delete returns; an exception from the service
      // propagates and no JSON is written.
      ObjectNode rst = QuickJson.newObjectNode().put("rtnCode", 1).put("rtnMsg", "操作成功");
      String json = QuickJson.toJsonStr(rst);
      Util.writeUtf8Text(response, json);
   }

   @RequestMapping({"ruyihu/leaveController/excel.do"})
   public void excel(@RequestParam(required = false) String personNameLike,
                     @RequestParam(required = false) String depNameLike,
                     @RequestParam(required = false) String beginDate,
                     @RequestParam(required = false) String endDate,
                     HttpServletResponse response,
                     HttpServletRequest request) {
      // A single page of Integer.MAX_VALUE rows asks the summary query for every matching row at
      // once instead of one screen's worth.
      Page pageParam = new Page(1, Integer.MAX_VALUE);
      if(org.apache.commons.lang3.StringUtils.isEmpty(beginDate)) {
         beginDate = "1970-01-01";
      }

      if(org.apache.commons.lang3.StringUtils.isEmpty(endDate)) {
         endDate = "2099-01-01";
      }

      Date begin = null;
      Date end = null;

      try {
         begin = Util.parseDate(beginDate, "yyyy-MM-dd");
         end = Util.parseDate(endDate, "yyyy-MM-dd");
      } catch (Exception e) {
         LOGGER.error("beginDate或endDate日期格式转化错误：{}", e);
         throw new LakeMobException("日期格式转化错误");
      }

      String controlDeps = this.getControlDeps(request);
      String controlPolices = this.getControlPolices(request);
      List<LeaveSummaryInfo> lists = this.leaveQueryService.getLeaveSummaryList(begin, end, controlDeps, controlPolices, personNameLike, depNameLike, pageParam);
      List<Map<String, Object>> datas = Lists.newArrayList();
      // An empty query result leaves datas empty, and the empty list is still handed to the export
      // below.
      if(!CollectionUtils.isEmpty(lists)) {

         for(LeaveSummaryInfo one : lists) {
            Map<String, Object> map = Maps.newHashMap();
            map.put("personId", one.getPersonId());
            map.put("personName", one.getPersonName());
            map.put("depId", one.getDepId());
            map.put("depName", one.getDepName());
            map.put("totalOfficial", one.getTotalOfficial());
            map.put("totalAffair", one.getTotalAffair());
            map.put("totalSick", one.getTotalSick());
            map.put("totalHoliday", one.getTotalHoliday());
            map.put("totalOther", one.getTotalOther());
            map.put("totalMarital", one.getTotalMarital());
            map.put("totalLeave", one.getTotalLeave());
            map.put("totalBusinessTrip", one.getTotalBusinessTrip());
            datas.add(map);
         }
      }

      // The content type and Content-Disposition header are set before the output stream is handed
      // to ExcelUtil; the file name passes through Util.toUtf8String before going into the header.
      response.setContentType("application/vnd.ms-excel");
      String fileName = Util.toUtf8String("请假外出记录") + ".xls";
      response.setHeader("Content-Disposition", "attachment;filename=" + fileName);

      try {
         // Headers and keys are matched by index: the first header labels personName, the third
         // totalOfficial, and so on, so the two arrays must change together; the column order
         // differs from the map insertion order above, which does not matter since values are
         // fetched by key.
         String[] heanderNames = new String[]{"人员名称", "部门名称", "公出统计（天）", "出差统计（天）", "婚产假统计（天）", "事假统计（天）", "病假统计（天）", "公休假统计（天）", "其他假统计（天）", "全部请假统计（天）"};
         String[] keys = new String[]{"personName", "depName", "totalOfficial", "totalBusinessTrip", "totalMarital", "totalAffair", "totalSick", "totalHoliday", "totalOther", "totalLeave"};
         ExcelUtil.exportExcel("请假外出记录", response.getOutputStream(), "请假外出记录", datas, heanderNames, keys);
      } catch (Exception e) {
         // Any failure while building or writing the workbook is logged and rethrown as
         // LakeMobException with a generic message.
         LOGGER.error("导出请假外出记录Excel错误：{}", e);
         throw new LakeMobException("导出Excel错误");
      }

   }
}
