/*
 * Service logic for daily work reports. save stores a report and its type-4 attachments in one
 * transaction, then keeps a Redis string per account holding the largest report date seen and the
 * write time. get resolves which report a caller sees: the owner or an administrator of the owner
 * gets the DAO's report relative to the requested one by diff, with left and right counts, and
 * anyone else gets the requested report. It then attaches approvals, browse records and files, and
 * logs a browse for non-owners. list, listFollow and listDepts build day-by-day report lists
 * through queryWorkReportList, the last two only after the administrator relation is confirmed.
 * reportMonth builds a per-day calendar, and writeBrowse records at most one browse per viewer and
 * report.
 */
package pams.function.xatl.workreport.service.impl;

import com.alibaba.fastjson.JSON;
import com.ralvalor.pams.bims.bean.PersonBean;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.workreport.bean.AccountFollow;
import pams.function.xatl.workreport.bean.Attachment;
import pams.function.xatl.workreport.bean.WorkReport;
import pams.function.xatl.workreport.bean.WorkReportAdminRelBean;
import pams.function.xatl.workreport.bean.WorkReportApprova;
import pams.function.xatl.workreport.bean.WorkReportBrowse;
import pams.function.xatl.workreport.bean.WorkReportReponse;
import pams.function.xatl.workreport.constans.RedisConstants;
import pams.function.xatl.workreport.dao.AttachmentDao;
import pams.function.xatl.workreport.dao.IAccountFollowDao;
import pams.function.xatl.workreport.dao.IWorkReportApprovaDao;
import pams.function.xatl.workreport.dao.IWorkReportBrowseDao;
import pams.function.xatl.workreport.dao.IWorkReportDao;
import pams.function.xatl.workreport.dao.WorkReportAdminSetDao;
import pams.function.xatl.workreport.service.IWorkReportBrowseService;
import pams.function.xatl.workreport.service.IWorkReportService;
import pams.function.xatl.workreport.service.WorkReportAdminSetService;
import pams.function.xatl.workreport.util.DateUtil;
import pams.function.xatl.workreport.util.FileServerUtil;
import pams.function.xatl.workreport.util.RedisUtil;

@Service
public class WorkReportServiceImpl implements IWorkReportService{
    private Logger log = LoggerFactory.getLogger(getClass());
    @Autowired
    private UserManageService userManageService;
    @Autowired
    private IWorkReportDao workReportDao;
    @Autowired
    private AttachmentDao attachmentDao;
    @Autowired
    private IWorkReportApprovaDao workReportApprovaDao;
    @Autowired
    private IWorkReportBrowseDao workReportBrowseDao;
    @Autowired
    private WorkReportAdminSetDao workReportAdminSetDao;
    @Autowired
    private IAccountFollowDao accountFollowDao;
    @Autowired
    private WorkReportAdminSetService workReportAdminSetService;
    @Autowired
    private IWorkReportBrowseService workReportBrowseService;
    /**
     * Redis string accessor built from the RedisUtil singleton; save writes the latest-report-date
     * key and queryWorkReportList writes the viewer/owner browse-time key through it.
     */
    private RedisUtil.Strings strings = RedisUtil.getInstance().new Strings();

    /**
     * Rolled back on any Exception, so the IllegalArgumentException thrown for an incomplete
     * attachment aborts the whole save, including the report inserted just before it.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String save(WorkReport workReport) {
        // The id returned for the new report becomes the objectId of every attachment saved below.
        String workReportId = workReportDao.save(workReport);
        List<Attachment> files =  workReport.getFiles();
        if(files!=null&&!files.isEmpty()){
            for (Attachment attach:files) {
                // Each attachment must carry file id, name and size; the first one missing any of
                // them stops the loop and throws.
                if(attach.getFileId()==null|| attach.getFileName()==null
                        ||attach.getFileSize()==null){
                    throw new IllegalArgumentException("传递参数非法");
                }
                // A fresh Attachment is built instead of saving the incoming one, so only the
                // three checked fields are kept, and type 4 is the value get and getFiles later
                // query by.
                Attachment attachment = new Attachment();
                attachment.setObjectId(workReportId);
                attachment.setFileId(attach.getFileId());
                attachment.setFileName(attach.getFileName());
                attachment.setFileSize(attach.getFileSize());
                attachment.setType(4);
                attachment.setCreateTime(System.currentTimeMillis());
                attachmentDao.save(attachment);
            }
        }
        // Cached value is "latestReportDate|updateTime"
        String reportstr = strings.get(RedisConstants.getBusinessWorkReportKey(workReport.getAccountId()));
            // With no cached entry yet, the new report's date seeds it.
            if(reportstr==null){
                strings.set(RedisConstants.getBusinessWorkReportKey(workReport.getAccountId()),workReport.getReportDate()+"|"+System.currentTimeMillis());
            }else {
                // split takes a regex, so the pipe is escaped; element 0 is the cached report
                // date, parsed as a long.
                String[] split = reportstr.split("\\|");
                Long reportDate = Long.parseLong(split[0]);
                // The larger of the cached and the new report date is kept and only the time part
                // is refreshed; for example, cached "120|5" and a new report dated 100 store
                // "120|now", while a new report dated 130 stores "130|now".
                if (workReport.getReportDate() < reportDate){
                    strings.set(RedisConstants.getBusinessWorkReportKey(workReport.getAccountId()),reportDate+"|"+System.currentTimeMillis());
                }else {
                    strings.set(RedisConstants.getBusinessWorkReportKey(workReport.getAccountId()),workReport.getReportDate()+"|"+System.currentTimeMillis());
                }
            }
        return workReportId;
    }

    /**
     * Precondition: diff must not be null, because it is unboxed by Math.abs below. A null from
     * the single-argument DAO get, or from the diff-based get in the owner or administrator
     * branches, returns null before any approvals, browses or files are loaded.
     */
    @Override
    public WorkReport get(String workReportId, Integer diff, String userId) {
        Integer offset = Math.abs(diff);
        WorkReport workReport = workReportDao.get(workReportId);
        if (workReport == null) {
            return null;
        }
        WorkReport workReport1 = null;
        // Owner branch: the caller's id equals the report's accountId, so the diff-based lookup is
        // scoped to the caller's own reports.
        if(workReport.getAccountId().equals(userId)){
            workReport1 = workReportDao.get(workReportId, diff, offset, userId, workReport.getReportOrderDate());
            if (workReport1 == null) {
                return null;
            }
            // Left and right counts are taken relative to the order date of the originally
            // requested report, not the one returned by the diff lookup.
            workReport1.setLeftCount(workReportDao.leftCount(userId,workReport.getReportOrderDate()));
            workReport1.setRightCount(workReportDao.rightCount(userId,workReport.getReportOrderDate()));
        }else {
            // A positive relation count means userId administers the report owner, which gives the
            // same navigation as the owner but scoped to the owner's account.
            int i = workReportAdminSetService.queryAdminRelCount(userId,workReport.getAccountId());
            if (i > 0) {
                workReport1 = workReportDao.get(workReportId, diff, offset, workReport.getAccountId(), workReport.getReportOrderDate());
                if (workReport1 == null) {
                    return null;
                }
                workReport1.setLeftCount(workReportDao.leftCount(workReport.getAccountId(),workReport.getReportOrderDate()));
                workReport1.setRightCount(workReportDao.rightCount(workReport.getAccountId(),workReport.getReportOrderDate()));
            } else {
                // Neither owner nor administrator: the requested report is returned as is, diff is
                // ignored and no left or right counts are set.
                workReport1 = workReport;
            }
        }
        // Approvals are flattened into maps with fixed keys; the setter is only called when at
        // least one approval exists.
        List<WorkReportApprova> listWorkReportApprovas = workReportApprovaDao.listByReportId(workReport1.getId());
        if(listWorkReportApprovas != null && listWorkReportApprovas.size() > 0){
            List<Map<String,Object>> workReportBrowseList = new ArrayList<>();
            Map<String, Object> mapWorkReportApprova = null;
            for (WorkReportApprova workReportApprova : listWorkReportApprovas) {
                mapWorkReportApprova = new HashMap<>(8);
                mapWorkReportApprova.put("id",workReportApprova.getId());
                mapWorkReportApprova.put("operateContent",workReportApprova.getOperateContent());
                mapWorkReportApprova.put("operateAccountId",workReportApprova.getOperateAccountId());
                mapWorkReportApprova.put("operateAccountName",workReportApprova.getOperateAccountName());
                mapWorkReportApprova.put("operateTargetAccountId",workReportApprova.getOperateTargeAccountId());
                mapWorkReportApprova.put("operateTargetAccountName",workReportApprova.getOperateTargeAccountName());
                mapWorkReportApprova.put("operateType",workReportApprova.getOperateType());
                mapWorkReportApprova.put("createTime",workReportApprova.getCreateTime());
                workReportBrowseList.add(mapWorkReportApprova);
            }
            workReport1.setWorkReportApprovas(workReportBrowseList);
        }
        // Browse records are reduced to the viewer's id and name, again only set when the list is
        // non-empty.
        List<WorkReportBrowse> listWorkReportBrowse = workReportBrowseDao.listByReportId(workReport1.getId());
        if(listWorkReportBrowse != null && listWorkReportBrowse.size() > 0){
            List<Map<String,Object>> workReportBrowseList = new ArrayList<>();
            Map<String, Object> workMaps = null;
            for (WorkReportBrowse workReportBrowse : listWorkReportBrowse) {
                workMaps = new HashMap<>(8);
                workMaps.put("browseAccountId",workReportBrowse.getBrowseAccountId());
                workMaps.put("browseAccountName",workReportBrowse.getBrowseAccountName());
                workReportBrowseList.add(workMaps);
            }
            workReport1.setWorkReportBrowses(workReportBrowseList);
        }

        if (null != workReport1) {
            // Attachments are queried with the same type 4 used in save.
            List<Attachment> files = attachmentDao.getObjectId(workReport1.getId(), 4);
            if(files != null && files.size() > 0){
                workReport1.setFiles(files);
            }
            // A browse is written only when the viewer's person id differs from the report
            // owner's, so owners reading their own reports never add browse records.
            Person employee = userManageService.queryPersonById(userId);
            if(!employee.getId().equals(workReport1.getAccountId())){
                writeBrowse(workReport1.getId(),userId);
            }
        }
        return workReport1;
    }

    @Override
    public WorkReport getAccountIdByWorkId(String workReportId) {
        return workReportDao.get(workReportId);
    }

    /**
     * Builds the caller's own list: employee and atv are passed as null, so no browse records or
     * Redis browse keys are written and empty days are marked writable. endDate is only echoed
     * back, and leftCount, rightCount and accountIdIsFollow are fixed values.
     */
    @Override
    public Map<String, Object> list(Long startDate,Long endDate,String accountId,Integer days) {
        Person employee = userManageService.queryPersonById(accountId);
        List<WorkReportReponse> workReportReponses = queryWorkReportList(startDate, null, accountId,days, null);
        if ((workReportReponses != null) & (workReportReponses.size() > 0)) {
            for (WorkReportReponse workReport : workReportReponses) {
                StringBuilder atNamesSB = new StringBuilder();
                String atNames = workReport.getAtNames();
                // contains is a substring test, so the exact position is found next; if no element
                // matches exactly, i ends at split.length and no name is replaced.
                if (workReport.getAtIds() != null && workReport.getAtIds().contains(accountId)) {
                    log.debug("@有自己");
                    int i = 0;
                    String[] split = workReport.getAtIds().split(",");
                    // Empty-bodied loop that only advances i to the index of accountId in the
                    // comma-separated id list.
                    for (i = 0; i < split.length && !split[i].equals(accountId); i++);
                    String[] splitName = atNames.split(",");
                    // Names are assumed to be in the same order as ids; for example, ids "a,b,c",
                    // caller "b" and names "X,Y,Z" give i = 1 and the output "X，我，Z".
                    for (int j = 0;j < splitName.length;j++){
                        if (j == i){
                            splitName[j] = "我";
                        }
                        if (j == 0){
                            atNamesSB.append(splitName[j]);
                        }else {
                            // Names are rejoined with a full-width comma instead of the ASCII one.
                            atNamesSB.append("，");
                            atNamesSB.append(splitName[j]);
                        }
                    }
                    log.debug("替换后值为:{}", atNamesSB.toString());
                } else {
                    log.debug("@没有自己的");
                    // Without the caller among the ids, ASCII commas are swapped for full-width
                    // ones; blank names leave an empty string.
                    if (StringUtils.isNotBlank(atNames)) {
                        if (atNames.indexOf(",")!=-1){
                            atNamesSB.append(atNames.replaceAll(",", "，"));
                        }else {
                            atNamesSB.append(atNames);
                        }
                    }
                    log.debug("替换后值为:{}", atNamesSB.toString());
                }
                workReport.setAtNames(atNamesSB.toString());
            }
        }
        Map<String, Object> map = new HashMap<String, Object>(8);
        map.put("startDate", startDate+"");
        map.put("endDate", endDate+"");
        map.put("accountId", accountId);
        map.put("accountName", employee.getName());
        map.put("reportList", workReportReponses);
        map.put("leftCount",0);
        map.put("rightCount",0);
        map.put("accountIdIsFollow", null);
        return map;
    }

    /**
     * Walks days backwards from startDate and returns one entry per stored report, or one
     * placeholder for a day with none. atv is the viewing administrator's id (null or blank for
     * the owner's own view), and employee is only read when atv is non-blank, so callers passing
     * atv must pass a non-null employee. days of zero or less yield an empty list.
     */
    private List<WorkReportReponse> queryWorkReportList(Long startDate, Person employee, String accountId,Integer days, String atv) {
        List<WorkReportReponse> includeNullList = new ArrayList<WorkReportReponse>();
        for(int i=1;i<=days;i++){
            // Day i is requested with an offset of -(i-1)*24*60*60, i.e. 0, -86400, -172800 for i
            // = 1, 2, 3, and the returned yyyyMMdd string is parsed back to a long for the DAO.
            String yyyyMMdd = DateUtil.givedTimeToBefore(startDate+"", -(i - 1) * 24 * 60 * 60, "yyyyMMdd");
            List<WorkReport> workReports = workReportDao.listDetail(Long.parseLong(yyyyMMdd), accountId);
            // An empty day becomes a placeholder flagged isEmpty; it is only writable when atv is
            // null.
            if(workReports==null||workReports.isEmpty()){
                WorkReportReponse workReportReponse = new WorkReportReponse();
                workReportReponse.setReportDate(yyyyMMdd);
                workReportReponse.setIsEmpty(true);
                if(atv==null){
                    workReportReponse.setWrite(true);
                }
                includeNullList.add(workReportReponse);
            }
            for (WorkReport workReport:workReports){
                WorkReportReponse workReportReponse = new WorkReportReponse();
                workReportReponse.setId(workReport.getId());
                workReportReponse.setContent(workReport.getContent());
                workReportReponse.setAtIds(workReport.getAtIds());
                workReportReponse.setAtNames(workReport.getAtNames());
                // The coordinate column holds JSON and is parsed into a Map only when not blank.
                if (StringUtils.isNotBlank(workReport.getCoordinate())) {
                    Map map = JSON.parseObject(workReport.getCoordinate(), Map.class);
                    workReportReponse.setCoordinate(map);
                }
                workReportReponse.setReportDate(yyyyMMdd);
                workReportReponse.setCreateTime(workReport.getCreateTime());
                List<Map<String, Object>> files = getFiles(workReport.getId());
                workReportReponse.setFiles(workReport == null ? null : files);
                workReportReponse.setHasFiles(files.size()>0);
                workReportReponse.setIsEmpty(workReport == null);
                // For the owner's view, a report is writable while fewer than 10 reports exist for
                // its date; 9 stored reports give write = true, 10 leave it unset.
                if(StringUtils.isBlank(atv) ){
                    List<WorkReport> workReportsSize = workReportDao.listDetail(workReport.getReportDate(), accountId);
                    if((workReportsSize==null||workReportsSize.size()<10)){
                        workReportReponse.setWrite(true);
                    }
                }
                // For an administrator's view, each listed report gets a browse record, and the
                // Redis key for (viewer, owner) is set to the current time in milliseconds.
                if (StringUtils.isNotBlank(atv)){
                    writeBrowse(workReport.getId(),atv);
                    strings.set(RedisConstants.getBusinessWorkReportControllerBrowseKey(atv,employee.getId()), System.currentTimeMillis()+"");
                }
                workReportReponse.setReportApprovalCount(workReport == null ? null : workReportApprovaDao.countByWorkReportId(workReport.getId()));
                workReportReponse.setReportBrowseCount(workReport == null ? null : workReportBrowseDao.countByWorkReportId(workReport.getId()));
                includeNullList.add(workReportReponse);
            }
        }
        return includeNullList;
    }

    @Override
    public Map<String, Object> listFollow(Long startDate,Long endDate, Integer diff , String accountId,String userId,Integer days) {
        Person employee = userManageService.queryPersonById(accountId);
        if (employee == null) { throw new IllegalArgumentException("该人员不存在"); }
        if (("1").equals(employee.getFlag())) { throw new IllegalArgumentException("该人员账号已注销"); }
        int count = workReportAdminSetDao.queryAdminRelCount(userId,accountId);
        if (count==0){throw new IllegalArgumentException("该负责人没有管辖权限");}
        List<WorkReportReponse> workReportReponses = queryWorkReportList(startDate, employee, accountId,days,userId);
        Map<String, Object> map = new HashMap<>(8);
        map.put("startDate", startDate+"");
        map.put("endDate", endDate+"");
        map.put("accountId", accountId);
        map.put("accountName", employee.getName());
        map.put("reportList", workReportReponses);
        map.put("rightCount", 0);
        map.put("leftCount",0);
        // The follow state is true when the follow DAO finds a record for diff, 0, the viewed
        // account and the viewer.
        AccountFollow id = accountFollowDao.getId(diff, 0, accountId, userId);
        map.put("accountIdIsFollow",id!=null);
        return map;
    }

    @Override
    public Map<String, Object> listDepts(Long startDate,Long endDate, Integer diff, String accountId,String userId,Integer days) {
        Person employee1 = userManageService.queryPersonById(accountId);
        if (employee1 == null) { throw new IllegalArgumentException("该人员不存在"); }
        if (("1").equals(employee1.getFlag())) { throw new IllegalArgumentException("该人员账号已注销");}
        Integer leftSize = 0;
        Integer rightSize = 0;
        Map<String, Object> map = new HashMap<>(8);
        String wrAccountId = null;
        // The order of this list defines left and right navigation and the counts returned.
        List<WorkReportAdminRelBean> adminList = workReportAdminSetDao.queryAdminRelList(userId);
        if (adminList != null && adminList.size() > 0){
            List<String> allAccountIds = new ArrayList<>();
            for (WorkReportAdminRelBean adminRelBean : adminList){
                allAccountIds.add(adminRelBean.getPersonId());
            }
            if(allAccountIds==null||allAccountIds.isEmpty()){
                throw new IllegalArgumentException("该负责人没有管辖权限");
            }
            if(log.isDebugEnabled()){
                log.debug("查询所有管辖人集合为:{}",JSON.toJSONString(allAccountIds));
            }
            if (allAccountIds != null && !allAccountIds.isEmpty()) {
                // accountId must itself be one of the managed accounts, otherwise navigation from
                // it is refused.
                int currentIndex = allAccountIds.indexOf(accountId);
                if (currentIndex==-1){
                    throw new IllegalArgumentException("该负责人没有管辖权限");
                }
                // Move from the current account by diff, clamped to the list bounds
                int targetIndex = currentIndex + diff;
                // Example with [A,B,C,D] and accountId B (index 1): diff 1 gives target 2, so C
                // with left 2 and right 1; diff -5 lands here, giving A with left 0 and right 3;
                // diff 5 falls into the next branch, giving D with left 3 and right 0.
                if (targetIndex<=0){
                    wrAccountId = allAccountIds.get(0);
                    leftSize = 0;
                    rightSize = allAccountIds.size()-1;
                }else if (targetIndex>=allAccountIds.size()-1){
                    wrAccountId = allAccountIds.get(allAccountIds.size()-1);
                    rightSize = 0;
                    leftSize = allAccountIds.size()-1;
                }else {
                    wrAccountId = allAccountIds.get(targetIndex);
                    leftSize = targetIndex;
                    rightSize = allAccountIds.size()-1-targetIndex;
                }
                map.put("rightCount", rightSize);
                map.put("leftCount", leftSize);
                if (log.isDebugEnabled()){
                    log.debug("左边数目:{},右边数目:{}",leftSize,rightSize);
                }
            }
        }
        // Stays null when the administrator has no relations at all, which is reported like a
        // missing permission.
        if (wrAccountId==null){
            throw new IllegalArgumentException("该负责人没有管辖权限");
        }
        Person employee = userManageService.queryPersonById(wrAccountId);
        if(employee==null){
            throw new IllegalArgumentException("该人员不存在");
        }
        if("1".equals(employee.getFlag())){
            throw new IllegalArgumentException("该人员账号已注销");
        }
        // userId is passed as the viewer, so every listed report of the target account gets a
        // browse record.
        List<WorkReportReponse> workReportReponses = queryWorkReportList(startDate, employee, wrAccountId,days,userId);
        map.put("startDate", startDate+"");
        map.put("endDate", endDate+"");
        map.put("accountId", wrAccountId);
        map.put("accountName", employee.getName());
        map.put("reportList", workReportReponses);
        // Unlike listFollow, the follow lookup passes 0 instead of diff.
        AccountFollow id = accountFollowDao.getId( 0, 0, wrAccountId, userId);
        map.put("accountIdIsFollow", id!=null);
        map.put("write", false);
        return map;
    }

    @Override
    public List<WorkReportReponse> atMeList(String accountId, long time) {
        List<WorkReport> workReports = workReportDao.atMeList(accountId, time);
        List<WorkReportReponse> includeNullList = new ArrayList<>();
        for (WorkReport workReport:workReports){
            WorkReportReponse workReportReponse = new WorkReportReponse();
            workReportReponse.setId(workReport.getId());
            workReportReponse.setAccountId(workReport.getAccountId());
            // The author's display name comes from a separate per-report person lookup.
            PersonBean personById = userManageService.getPersonById(workReport.getAccountId());
            workReportReponse.setAccountName(personById.getNAME());
            workReportReponse.setContent(workReport.getContent());
            workReportReponse.setAtIds(workReport.getAtIds());
            workReportReponse.setAtNames(workReport.getAtNames());
            if(workReport.getCoordinate()!=null){
                Map map = JSON.parseObject(workReport.getCoordinate(), Map.class);
                workReportReponse.setCoordinate(map);
            }
            workReportReponse.setReportDate(String.valueOf(workReport.getReportDate()));
            workReportReponse.setCreateTime(workReport.getCreateTime());
            List<Map<String, Object>> files = getFiles(workReport.getId());
            workReportReponse.setFiles(workReport == null ? null : files);
            workReportReponse.setHasFiles(files.size()>0);
            workReportReponse.setIsEmpty(workReport == null);
            List<WorkReport> workReportsSize = workReportDao.listDetail(workReport.getReportDate(), accountId);
            if((workReportsSize==null||workReportsSize.size()<10)){
                workReportReponse.setWrite(true);
            }
            int reportApprovalCount = workReportApprovaDao.countByWorkReportId(workReport.getId());
            workReportReponse.setReportApprovalCount(reportApprovalCount);
            int reportBrowseCount = workReportBrowseDao.countByWorkReportId(workReport.getId());
            workReportReponse.setReportBrowseCount(reportBrowseCount);
            includeNullList.add(workReportReponse);
        }
        return includeNullList;
    }

    @Override
    public Map<String, Object> reportMonth(Long startDate, Long endDate, String accountId,Integer days) {
        List<WorkReport> workReports = workReportDao.reportMonth(startDate, endDate, accountId);
        Date yyyyMMdd = DateUtil.getStartDayOfMonth(DateUtil.stringToDate(startDate + "", "yyyyMMdd"));
        Map<String, Object> map = new HashMap<>(8);
        map.put("reportStartDate",startDate);
        map.put("reportCurrentDate",new SimpleDateFormat("yyyyMMdd").format(new Date()));
        List<Map<String,Object>> mapList = new ArrayList<Map<String,Object>>();
        for (int i=1;i<=days+1;i++){
            Date nextDayOfMonth = DateUtil.getNextDayOfMonth(yyyyMMdd, i);
            String yyyyMMdd1 = new SimpleDateFormat("yyyyMMdd").format(nextDayOfMonth);
            Map<String, Object> reportMap = new HashMap<>(8);
            // With no reports at all, every day gets the empty placeholder, since the loop below
            // has nothing to iterate.
            if(workReports==null||workReports.isEmpty()){
                reportMap.put("id",null);
                reportMap.put("hasReport",false);
                reportMap.put("hasApproval",false);
                reportMap.put("reportDate",yyyyMMdd1);
                 }
            Iterator<WorkReport> iterator = workReports.iterator();
                // Only the head of the remaining list is compared with each day (the trailing
                // break ends the loop after one element), so a day is matched only when its
                // reports have reached the head, and the result depends on the order the DAO
                // returns.
                while (iterator.hasNext()){
                    WorkReport next = iterator.next();
                    Long reportDate = next.getReportDate();
                    if(yyyyMMdd1.equals(reportDate.toString())){
                        reportMap.put("id",next.getId());
                        reportMap.put("hasReport",true);
                        reportMap.put("hasApproval",!StringUtils.isBlank(next.getOperateContent()));
                        reportMap.put("reportDate",yyyyMMdd1);
                        // The matched head is removed and the list is rescanned from its new head:
                        // every further report of the same day is removed, and hasApproval is set
                        // if any of them has operate content.
                        iterator.remove();
                        Iterator<WorkReport> it = workReports.iterator();
                        while (it.hasNext()){
                            WorkReport next1 = it.next();
                            Long reportDate1 = next1.getReportDate();
                            if(yyyyMMdd1.equals(reportDate1.toString())){
                                if(StringUtils.isNotBlank(next1.getOperateContent())){
                                    reportMap.put("hasApproval",true);
                                }
                                it.remove();
                            }
                            // The scan stops at the first report whose date is numerically earlier
                            // than the current day.
                            if(Long.parseLong(yyyyMMdd1)>reportDate1){
                                break;
                            }
                        }
                    }else {
                        reportMap.put("id",null);
                        reportMap.put("hasReport",false);
                        reportMap.put("hasApproval",false);
                        reportMap.put("reportDate",yyyyMMdd1);
                    }
                    break;
                }
            mapList.add(reportMap);
        }
        map.put("reportList",mapList);

        return map;
    }

    @Override
    public List<WorkReport> listByDate(Long startDate, String accountId) {
        return workReportDao.listDetail(startDate, accountId);
    }

    /**
     * Check-then-insert keyed on viewer and report, so repeat views add no further rows. The
     * stored name and time are taken when the first browse is recorded.
     */
    public void writeBrowse(String reportId,String atv){
        WorkReportBrowse byAccountId = workReportBrowseDao.getByAccountId(atv, reportId);
        if(byAccountId==null){
            Person employee = userManageService.queryPersonById(atv);
            WorkReportBrowse workReportBrowse = new WorkReportBrowse();
            workReportBrowse.setWorkReportId(reportId);
            workReportBrowse.setBrowseAccountId(atv);
            workReportBrowse.setBrowseAccountName(employee.getName());
            workReportBrowse.setCreateTime(System.currentTimeMillis());
            workReportBrowseService.save(workReportBrowse);
        }
    }

    /**
     * Loads type-4 attachments of the object and converts them with FileServerUtil; callers call
     * size() on the result, so it is expected to be non-null.
     */
    private List<Map<String,Object>> getFiles(String id){
        List<Attachment> workReport = attachmentDao.getObjectId(id, 4);
        return FileServerUtil.getFileList(workReport);
    }

}
