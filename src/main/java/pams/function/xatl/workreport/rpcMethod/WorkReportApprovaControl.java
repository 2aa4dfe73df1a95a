/*
 * Records an annotation or a reply on a work report and notifies the people involved. The request
 * is validated, then the report, its creator and the acting person are loaded, and the
 * WorkReportApprova is saved. Mentions embedded in the content are pulled out with a pattern and
 * pushed. operateType then picks the notice path: type 1 notifies other annotators and the
 * creator, while any other type notifies the reply target and, in some cases, the creator. The
 * saved record is read back by its id to build the reply map.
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

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.LakeMobPushService;
import pams.function.xatl.workreport.bean.WorkReportApprova;
import pams.function.xatl.workreport.service.IWorkReportApprovaService;
import pams.function.xatl.workreport.service.IWorkReportService;
import pams.function.xatl.workreport.util.DateUtil;

/**
 * 保存对工作汇报的批注
 */
@Service
public class WorkReportApprovaControl extends AbstractLakeMobMethod {

    @Resource
    private IWorkReportApprovaService service;


    @Resource
    private IWorkReportService workReportService;

    @Resource
    private UserManageService userManageService;



    @Resource
    private LakeMobPushService lakeMobPushService;



    /**
     * Matches mention tokens of the form $`<digits>@<text>`$ lazily, so two tokens in one content
     * are found separately; the digits are taken as the mentioned account id.
     */
    private final Pattern pattern = Pattern.compile("\\$`[0-9]+[@].*?`\\$");


    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {

        logger.debug("WorkReportApprovaControl 汇报审批>>>currentUser: 【{}】, params: 【{}】", currentUser, request.toJsonString());

        String workReportId = request.needText("workReportId");
        int operateType = request.needInt("operateType");
        String operateContent = request.needText("operateContent");
        String operateTargeAccountId = request.needText("operateTargeAccountId");


        //校验参数合法性
        if (!StringUtils.isEmpty(workReportId)
                && !StringUtils.isEmpty(operateContent)
                && !StringUtils.isEmpty(operateType + "")) {

            // Type 2 must name operateTargeAccountId; other types may leave it empty.
            if (operateType == 2 && StringUtils.isEmpty(operateTargeAccountId)) {
                throw new IllegalArgumentException("传递参数非法");
            }
        } else {

            throw new IllegalArgumentException("传递参数非法");
        }
        // Content longer than 300 characters is refused before anything is read or saved.
        if (operateContent.length() > 300) {
            throw new IllegalArgumentException("传递参数非法");

        }



        //查询批注的对应工作汇报是否存在

        pams.function.xatl.workreport.bean.WorkReport workReport = workReportService.getAccountIdByWorkId(workReportId);
        //不存在对应工作汇报直接抛错
        if (workReport == null) {

            throw new IllegalArgumentException("审批或回复的工作汇报不存在");

        }

        // employee is the report creator and employeeForUpdate is the person acting; their names
        // go into the push texts below.
        Person employee = userManageService.queryPersonById(workReport.getAccountId());

        Person employeeForUpdate = userManageService.queryPersonById(currentUser);

        WorkReportApprova workReportApprova = new WorkReportApprova();
        workReportApprova.setWorkReportId(workReportId);
        workReportApprova.setOperateType(operateType);
        workReportApprova.setOperateContent(operateContent);
        workReportApprova.setOperateTargeAccountId(operateTargeAccountId);
        workReportApprova.setOperateAccountId(currentUser);
        workReportApprova.setOperateAccountName(employeeForUpdate.getName());
        // Outside type 1, targeting oneself is refused; this check sits before the save, so a
        // refused request stores nothing.
        if (operateType != 1 && currentUser.equals(operateTargeAccountId)) {
            throw new IllegalArgumentException("不能回复自己");
        }
        //保存

        String approvalId = service.save(workReportApprova);
        List<String> aiteIdList = new ArrayList<>();

        String content = workReportApprova.getOperateContent();
        Matcher matcher = pattern.matcher(content);
        List<String> match = new ArrayList<>();
        while (matcher.find()) {
            match.add(matcher.group());
        }
        if (match.size() > 0) {

            for (String str : match) {
                // split[0] is the part before the first @, e.g. $`42@Name`$ gives $`42, and
                // removing the $` prefix leaves the id 42.
                String[] split = str.split("@");

                String id = split[0].replace("$`", "");
                aiteIdList.add(id);
            }

            if (logger.isDebugEnabled())
                logger.debug("@的ids{}", JSON.toJSON(aiteIdList));

        }

        // Mentioned ids are joined with commas and duplicates are kept; an empty list gives an
        // empty string, so no mention push is sent.
        String aiteIds = org.springframework.util.StringUtils.collectionToCommaDelimitedString(aiteIdList);



        //推送给被@的人
        if (!StringUtils.isEmpty(aiteIds)) {

            // The mention notice names the creator, the report date as formatted by DateUtil, and
            // the actor, and it links to the work report id, not the annotation id.
            String pushContent = employee.getName()
                    + "  "
                    + DateUtil.getStringTime(workReport.getReportDate())
                    +
                    "的工作汇报"
                    + employeeForUpdate.getName()
                    +
                    "提到了您";

            lakeMobPushService.pushWorkReport(aiteIds, pushContent, workReportId);
        }

        //批注时的推送
        if (workReportApprova.getOperateType() == 1) {

            //查询该工作汇报的批注者(不包括自己和创建者)
            List<String> approvaIdList
                    = service.get(workReportApprova.getWorkReportId(), workReportApprova.getOperateAccountId(), workReport.getAccountId());

            if (logger.isDebugEnabled())
                logger.debug("其他批注者{}", JSON.toJSON(approvaIdList));

            // The ids from service.get are joined into one comma list, and the notice goes out
            // only when at least one other annotator exists.
            String approvaIds = org.springframework.util.StringUtils.collectionToCommaDelimitedString(approvaIdList);
            if (!StringUtils.isEmpty(approvaIds)) {
                String pushContent = employee.getName()
                        + "  "
                        + DateUtil.getStringTime(workReport.getReportDate())
                        +
                        "的工作汇报"
                        + employeeForUpdate.getName()
                        +
                        "进行了批注";
                lakeMobPushService.pushWorkReport(approvaIds, pushContent, workReportId);
            }

            //如果批注的人不是创建者自己，向创建工作汇报的人推送
            if (!currentUser.equals(workReport.getAccountId())) {
                // The creator gets a shorter notice without their own name, and only when someone
                // else made the annotation.
                logger.debug("创建者{}", workReport.getAccountId());
                String pushContent = DateUtil.getStringTime(workReport.getReportDate())
                        +
                        "的工作汇报"
                        + employeeForUpdate.getName()
                        +
                        "进行了批注";
                //给创建者推送
                lakeMobPushService.pushWorkReport(workReport.getAccountId(), pushContent, workReportApprova.getWorkReportId());
            }
        } else {
            //如果被回复的人就是工作汇报的创建人

            if (workReport.getAccountId().equals(workReportApprova.getOperateTargeAccountId())) {
                // A reply to the creator uses the short text because the recipient is the creator;
                // no second notice goes to the creator in this branch.
                String pushContent = DateUtil.getStringTime(workReport.getReportDate())
                        +
                        "的工作汇报"
                        + employeeForUpdate.getName()
                        +
                        "回复了您";
                lakeMobPushService.pushWorkReport(workReportApprova.getOperateTargeAccountId(), pushContent, workReportApprova.getWorkReportId());

            } else {

                // A reply to anyone else names the creator for context and goes to the target.
                String pushContent = employee.getName()
                        + "  "
                        + DateUtil.getStringTime(workReport.getReportDate())
                        +
                        "的工作汇报"
                        + employeeForUpdate.getName()
                        +
                        "回复了您";
                lakeMobPushService.pushWorkReport(workReportApprova.getOperateTargeAccountId(), pushContent, workReportApprova.getWorkReportId());
                // When the actor is not the creator, the creator also learns who was replied to,
                // which needs one more lookup for the target's name.
                if (!currentUser.equals(workReport.getAccountId())) {


                    Person employee2 = userManageService.queryPersonById(workReportApprova.getOperateTargeAccountId());
                    String pushContents = DateUtil.getStringTime(workReport.getReportDate())
                            +
                            "的工作汇报"
                            + employeeForUpdate.getName()
                            +
                            "回复了" + employee2.getName();
                    lakeMobPushService.pushWorkReport(workReport.getAccountId(), pushContents, workReportApprova.getWorkReportId());
                }
            }

        }

        // The record is reloaded by approvalId so the reply carries values this method never set,
        // such as createTime and the target name.
        workReportApprova = service.get(approvalId);
        Map<String, Object> map = new HashMap<>(8);
        map.put("id", workReportApprova.getId());
        map.put("operateContent", workReportApprova.getOperateContent());
        map.put("operateAccountId", workReportApprova.getOperateAccountId());
        map.put("operateAccountName", workReportApprova.getOperateAccountName());
        map.put("operateTargetAccountId", workReportApprova.getOperateTargeAccountId());
        map.put("operateTargetAccountName", workReportApprova.getOperateTargeAccountName());
        map.put("operateType", workReportApprova.getOperateType());
        map.put("createTime", workReportApprova.getCreateTime());

        logger.debug("WorkReportApprovaControl 汇报审批<<<currentUser: 【{}】, params: 【{}】, resp: 【{}】", currentUser, request.toJsonString(), JSON.toJSONString(map));

        return map;
    }

}
