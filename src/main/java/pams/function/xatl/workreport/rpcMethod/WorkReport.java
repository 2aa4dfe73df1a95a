/*
 * Saves a work report for the current user and answers with a response the client can render.
 * Request fields are validated, the mention list is cut down to persons whose flag is "0", the
 * report gets a per-date sort key and is stored, mentioned persons get a push carrying the new id,
 * and the per-date list is read again to tell the client whether it may still write. The daily
 * limit and the sort key both come from one listByDate read taken before the save.
 */
package pams.function.xatl.workreport.rpcMethod;

import com.alibaba.fastjson.JSON;
import com.ralvalor.pams.bims.entity.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

import pams.function.xatl.bims.service.UserManageServiceForXatl;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.LakeMobPushService;
import pams.function.xatl.ruyihu.util.LakeMobException;
import pams.function.xatl.workreport.bean.Attachment;
import pams.function.xatl.workreport.bean.WorkReportReponse;
import pams.function.xatl.workreport.service.IWorkReportService;
import pams.function.xatl.workreport.util.ArithUtil;
import pams.function.xatl.workreport.util.FileServerUtil;

/**
 * 工作汇报
 */
@Service
public class WorkReport extends AbstractLakeMobMethod {

    @Resource
    private UserManageServiceForXatl userManageService;
    
    @Resource
    private IWorkReportService service;

    @Resource
    private LakeMobPushService lakeMobPushService;



    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {

        logger.debug("WorkReport 保存工作汇报>>>currentUser: 【{}】, params: 【{}】", currentUser, request.toJsonString());

        Long reportDate = request.needLong("reportDate");
        String content = request.needText("content");
        String coordinate = request.needText("coordinate", "");
        String atIds = request.needText("atIds", "");

        List<Attachment> files = request.needList("files", Attachment.class);

        // A report needs text or a files list: blank content is accepted only when files is not
        // null, and content over 2000 characters or more than 9 attachments is rejected.
        if (!StringUtils.hasText(content) && files == null) {
            logger.error("传递参数非法，图片和内容必传其一");
            throw new IllegalArgumentException("传递参数非法，图片和内容必传其一");
        }
        if (StringUtils.hasText(content) && content.length() > 2000) {
            logger.error("超过最大限次字数");
            throw new IllegalArgumentException("超过最大限次字数");
        }
        if (files != null) {
            if (files.size() > 9) {
                logger.error("超过最大限次附件数量");
                throw new IllegalArgumentException("超过最大限次附件数量");
            }
        }

        pams.function.xatl.workreport.bean.WorkReport workReport = new pams.function.xatl.workreport.bean.WorkReport();
        workReport.setAtIds(atIds);
        workReport.setReportDate(reportDate);
        workReport.setContent(content);
        workReport.setCoordinate(coordinate);
        workReport.setFiles(files);
        workReport.setAccountId(currentUser);
        workReport.setCreateTime(System.currentTimeMillis());
        //计算reportOrderDate
        //先获取当前已存在的数据
        List<pams.function.xatl.workreport.bean.WorkReport> workReports = service.listByDate(workReport.getReportDate(), currentUser);
        // The sort key is the report date plus 0.01 per report already stored for that date,
        // summed through ArithUtil.add; with reportDate 1000 and three existing reports it is
        // 1000.03.
        workReport.setReportOrderDate(ArithUtil.add(0.01 * workReports.size(), workReport.getReportDate().longValue()));
        //校验汇报次数上限
        if (workReports.size() >= 10) {
            // Ten stored reports for the date already fill the quota, so a user holds at most ten
            // reports per report date; the check uses the same list as the sort key.
            logger.error("已超过最大工作汇报次数");
            throw new LakeMobException("已超过最大工作汇报次数");
        }



        //@的人
        String[] atIdsArray = null;
        String atIdsString = "";
        if (StringUtils.hasText(atIds)) {

            if (logger.isDebugEnabled())
                logger.debug("@的人员ids:{}", workReport.getAtIds());
            //@的人员ids
            atIdsArray = workReport.getAtIds().split(",");

            // atIds is a comma-separated list, and each piece goes to the person lookup as is,
            // without trimming.
            List<String> items = Arrays.asList(atIdsArray);

            if (logger.isDebugEnabled())
                logger.debug("@的人员ids:{}", JSON.toJSON(atIdsArray));
            //员工
            List<Person> employees = userManageService.queryPersonByPersonIds(items);
            if (employees != null && !employees.isEmpty()) {

                List<String> atNames = new ArrayList<>();
                List<String> atEmployees = new ArrayList<>();
                for (Person employee : employees) {
                    // Only persons whose flag is "0" stay on the report and receive the push; the
                    // others are logged and dropped.
                    if ("0".equals(employee.getFlag())) {
                        atNames.add(employee.getName());
                        atEmployees.add(employee.getId());
                    } else {
                        if (logger.isDebugEnabled())
                            logger.debug("employee.getDeleteFlag() == 0 && employee.getCompanyId().longValue() == atv.getCompanyId().longValue():{}",
                                    "0".equals(employee.getFlag()));
                    }
                }

                if (logger.isDebugEnabled())
                    logger.debug("@的人员ids{}, @的人员names{}", JSON.toJSON(atNames), JSON.toJSON(atEmployees));

                String atNamesString = StringUtils.collectionToCommaDelimitedString(atNames);
                // atIdsString now holds just the kept ids, and it alone decides whether a push is
                // sent after saving.
                atIdsString = StringUtils.collectionToCommaDelimitedString(atEmployees);

                workReport.setAtIds(atIdsString);
                workReport.setAtNames(atNamesString);


            } else {

                // When the lookup returns nothing, the report keeps no mentions and atIdsString
                // stays empty, so no push follows.
                workReport.setAtIds(null);

                workReport.setAtNames(null);
            }

        }

        if (logger.isDebugEnabled())
            logger.debug("保存工作汇报对象为:{}", JSON.toJSON(workReport));
        //保存
        String id = service.save(workReport);

        // The push runs after the save because it needs the id the service returned.
        if (StringUtils.hasText(atIdsString)) {
            //推送
            String pushContent = "有人的工作写实提到了您";
            lakeMobPushService.pushWorkReport(atIdsString, pushContent, id);

        }

        WorkReportReponse workReportReponse = new WorkReportReponse();


        workReportReponse.setContent(workReport.getContent());

        List<pams.function.xatl.workreport.bean.WorkReport> workReportsize = service.listByDate(workReport.getReportDate(), currentUser);

        // The list is read again after the save; write tells the client whether fewer than ten
        // reports are now listed for the date.
        workReportReponse.setWrite(workReportsize.size() < 10);

        workReportReponse.setIsEmpty(false);

        workReportReponse.setId(String.valueOf(id));

        workReportReponse.setReportBrowseCount(0);
        workReportReponse.setReportApprovalCount(0);
        Map map = null;
        // coordinate defaults to an empty string, so it is parsed as a JSON object only when not
        // blank; otherwise the response coordinate is null.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(workReport.getCoordinate())) {
            map = (Map) JSON.parseObject(workReport.getCoordinate(), Map.class);
        }
        
        workReportReponse.setCoordinate(map);
        workReportReponse.setCreateTime(System.currentTimeMillis());
        
        workReportReponse.setReportDate(workReport.getReportDate() + "");
        
        // hasFiles follows the size of the converted list, not the request's files field.
        List<Map<String, Object>> fileList = FileServerUtil.getFileList(workReport.getFiles());
        workReportReponse.setFiles(fileList);
        workReportReponse.setHasFiles(fileList.size() > 0);

        logger.debug("WorkReport 保存工作汇报<<<currentUser: 【{}】, params: 【{}】, resp: 【{}】", currentUser, request.toJsonString(), JSON.toJSONString(workReportReponse));
        return workReportReponse;
    }
}
