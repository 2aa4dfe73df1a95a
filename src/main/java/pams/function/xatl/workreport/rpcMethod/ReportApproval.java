/*
 * Handles a request to add an approval comment (operateType 1) or a reply (any other type, where
 * type 2 must name a target account) to a work report. execute0 validates the parameters and
 * checks that the report exists. It then builds and saves a WorkReportApprova record carrying the
 * caller's id and name. Next it scans the content for mention tokens, keeps those whose ids
 * resolve to a person, and sends push notifications through LakeMobPushService. Finally it reloads
 * the saved record by the id that save returned and returns its fields as a map. Saving comes
 * before mention parsing and pushes, so a failure in those later steps leaves the record stored.
 */
package pams.function.xatl.workreport.rpcMethod;

import com.alibaba.fastjson.JSON;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.LakeMobPushService;
import pams.function.xatl.workreport.bean.WorkReport;
import pams.function.xatl.workreport.bean.WorkReportApprova;
import pams.function.xatl.workreport.service.IWorkReportApprovaService;
import pams.function.xatl.workreport.service.IWorkReportService;

/**
 * 工作汇报批注接口
 */
@Service
public class ReportApproval extends AbstractLakeMobMethod {

    @Autowired
    private IWorkReportApprovaService workReportApprovaService;

    @Autowired
    private IWorkReportService workReportService;

    @Autowired
    private UserManageService userManageService;

    @Autowired
    private LakeMobPushService lakeMobPushService;

    /**
     * Matches mention tokens of the form $`id@name`$, where id is one or more ASCII letters or
     * digits. The lazy .*? stops at the first closing `$, so in "$`u12@Name`$ hi" only the token
     * itself matches.
     */
    private final Pattern pattern = Pattern.compile("\\$`[a-zA-Z0-9]{1,}[@].*?`\\$");

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        logger.debug("ReportApproval 工作汇报批注>>>currentUser: 【{}】, params: 【{}】", currentUser, request.toJsonString());

        // 获取所有参数作非空校验
        String workReportId = request.needText("workReportId");
        String operateContent = request.needText("operateContent");
        int operateType = request.needInt("operateType");
        //operateTargeAccountId 当前操作为回复时被回复人ID (若为批复，字段传但为空字符串，非回复可不传)
        String operateTargeAccountId = request.needText("operateTargeAccountId", "");

        // 回复时操作对象accountId不能为空
        int replyApprovalContentType = 2;
        // Type 2 needs a non-blank target account; other types may keep the default empty string.
        if (operateType == replyApprovalContentType && !StringUtils.hasText(operateTargeAccountId)) {
            throw new IllegalArgumentException("传递参数非法");
        }

        int max = 300;
        // Content longer than 300 chars is rejected; length counts UTF-16 units, so a common
        // Chinese character counts as one.
        if (operateContent.length() > max){
            throw new IllegalArgumentException("传递参数非法");
        }

        // 工作汇报是否存在
        WorkReport workReport = workReportService.getAccountIdByWorkId(workReportId);
        if(workReport == null){
            throw new IllegalArgumentException("审批或回复的工作汇报不存在");
        }
        // 调用服务，保存数据
        Person currentUserPerson = userManageService.queryPersonById(currentUser);

        WorkReportApprova workReportApprova = new WorkReportApprova();
        workReportApprova.setWorkReportId(workReportId);
        workReportApprova.setOperateType(operateType);
        workReportApprova.setOperateTargeAccountId(operateTargeAccountId);
        workReportApprova.setOperateContent(operateContent);
        workReportApprova.setOperateAccountId(currentUser);
        workReportApprova.setOperateAccountName(currentUserPerson.getName());

        // Any non-approval whose target equals the caller is refused. For approvals the target is
        // normally empty, so the check does not apply.
        if(workReportApprova.getOperateType() != 1 && workReportApprova.getOperateAccountId().equals(workReportApprova.getOperateTargeAccountId())){
            throw new IllegalArgumentException("不能回复自己");
        }

        // The returned id is used further down to reload the stored record for the response.
        String approvalId = workReportApprovaService.save(workReportApprova);


        // 提取@中提出的人员，并将不存在的人员都清除
        // 构造获取包括@中提出的人员的正则表达式
        Matcher matcher = pattern.matcher(operateContent);
        List<String> atIdTmpList = new ArrayList<>();
        while (matcher.find()) {
            atIdTmpList.add(matcher.group());
        }
        List<String> atIdList = new ArrayList<>();
        if (atIdTmpList.size() > 0) {
            for (String str : atIdTmpList) {
                // For the token $`u12@Name`$, splitting on @ gives "$`u12", and removing $` leaves
                // u12. Ids with no matching person are dropped, but an id mentioned twice is kept
                // twice.
                String[] split = str.split("@");
                String id = split[0].replace("$`", "");
                Person person = userManageService.queryPersonById(id);
                if (person != null) {
                    atIdList.add(id);
                }
            }
        }

        // 推送
        if(workReportApprova.getOperateType() == 1){
            // 推送at了的人员
            if (atIdList.size() > 0) {
                String atContent = "有人的工作写实批示中提到了您";
                // All mentioned ids go out in one push call, joined with commas; neither the
                // caller nor the author is filtered out of this list.
                lakeMobPushService.pushWorkReport(org.apache.commons.lang3.StringUtils.join(atIdList,","),atContent,workReport.getId());
            }
            // 推送作者
            if(!workReportApprova.getOperateAccountId().equals(workReport.getAccountId())){
                String approvaContent = "有人批示了您的工作写实";
                lakeMobPushService.pushWorkReport(workReport.getAccountId(),approvaContent,workReport.getId());
            }
        }else{
            // 推送at了的人员
            if (atIdList.size() > 0) {
                String atContent = "有人的工作写实回复中提到了您";
                lakeMobPushService.pushWorkReport(org.apache.commons.lang3.StringUtils.join(atIdList,","),atContent,workReport.getId());

            }
            // 推送归属人员 回复调用者和被回复人
            if (workReport.getAccountId().equals(workReportApprova.getOperateTargeAccountId())) {
                // 推送作者
                String approvaContent = "有人回复了您的批示";
                lakeMobPushService.pushWorkReport(workReportApprova.getOperateTargeAccountId(),approvaContent,workReport.getId());
            } else {
                // 推送被回复人
                String approvaContent = "有人回复了您的批示";
                lakeMobPushService.pushWorkReport(workReportApprova.getOperateTargeAccountId(),approvaContent,workReport.getId());
            }
        }

        // 绘制当条工作汇报返回
        WorkReportApprova approva = workReportApprovaService.get(approvalId);

        Map<String,Object> map = new HashMap<>(8);
        map.put("id",approva.getId());
        map.put("operateContent",approva.getOperateContent());
        map.put("operateAccountId",approva.getOperateAccountId());
        map.put("operateAccountName",approva.getOperateAccountName());
        map.put("operateTargetAccountId",approva.getOperateTargeAccountId());
        map.put("operateTargetAccountName",approva.getOperateTargeAccountName());
        // 批注头像直接返回给前端空字符串
        if(workReportApprova.getOperateType()==1){
            map.put("operateTargeAccountAvatar","");
        }
        map.put("operateType",approva.getOperateType());
        map.put("createTime",approva.getCreateTime());

        logger.debug("ReportApproval 工作汇报批注<<<currentUser: 【{}】, params: 【{}】，" +
                " resp: 【{}】", currentUser, request.toJsonString(), JSON.toJSONString(map));
        return map;
    }
}
