/*
 * Resubmits an existing funding application. It reads the same fields as a first submission, plus
 * the applyId of the application being replaced, and passes both to applyMoneyAgain on
 * IApplyMoneyService. The field rules match a new submission: GOV_PROC requires project name and
 * service type and reads the service details, while other types skip them. Exceptions propagate,
 * and success returns an empty map.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.bean.ApplyMoneyInfo;
import pams.function.xatl.ruyihu.enums.ApplyMoneyTypeEnum;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.IApplyMoneyService;

@Service
public class ApplyMoneyAgain extends AbstractLakeMobMethod {

    @Autowired
    private IApplyMoneyService applyMoneyService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        ApplyMoneyInfo applyMoneyInfo = new ApplyMoneyInfo();
        // The applicant is always the logged-in user, never a value taken from the request.
        applyMoneyInfo.setApplyUserId(currentUser);

        //申请id
        String applyId = request.needText("applyId");

        // 申请类型
        int applyType = request.needInt("applyType");
        // applyId is kept off the bean and passed to applyMoneyAgain as a separate argument.
        applyMoneyInfo.setApplyType(applyType);

        // 申请日期
        String applyDate = request.needText("applyDate");
        applyMoneyInfo.setApplyDate(applyDate);

        // 申政务代办服务项目
        if (applyType == ApplyMoneyTypeEnum.GOV_PROC.value) {
            // 项目名称
            String projectName = request.needText("projectName");
            applyMoneyInfo.setProjectName(projectName);
            // 代办服务类型
            String procType = request.needText("procType");
            applyMoneyInfo.setProcType(procType);
            // 委托书编号
            String procSn = request.needText("procSn", "");
            applyMoneyInfo.setProcSn(procSn);
            // 代办记录表
            String agencyRecord = request.needText("agencyRecord", "");
            applyMoneyInfo.setAgencyRecord(agencyRecord);
            // 委托人
            String agencyLinkMan = request.needText("agencyLinkMan", "");
            applyMoneyInfo.setAgencyLinkMan(agencyLinkMan);
            // 委托人联系方式
            String agencyLinkManContact = request.needText("agencyLinkManContact", "");
            applyMoneyInfo.setAgencyLinkManContact(agencyLinkManContact);
            // 对接人
            String procLinkMan = request.needText("procLinkMan", "");
            applyMoneyInfo.setProcLinkMan(procLinkMan);
            // 对接人联系方式
            String procLinkManContact = request.needText("procLinkManContact", "");
            applyMoneyInfo.setProcLinkManContact(procLinkManContact);
        }

        // 申请部门
        String applyDept = request.needText("applyDept");
        applyMoneyInfo.setApplyDept(applyDept);

        // 费用缘由
        String info = request.needText("info");
        applyMoneyInfo.setInfo(info);

        // 申请金额
        String money = request.needText("money");
        // The amount is kept as the client's text and is not parsed or range-checked here.
        applyMoneyInfo.setMoney(money);

        // 附件
        List<String> attachments = request.needList("attachments", String.class);
        applyMoneyInfo.setAttachments(attachments);

        // 科室负责人
        List<String> deptLeader = request.needList("deptLeader", String.class);
        applyMoneyInfo.setDeptLeader(deptLeader);

        // 分管领导
        List<String> leader = request.needList("leader", String.class);
        applyMoneyInfo.setLeader(leader);

        // 所长
        List<String> director = request.needList("director", String.class);
        applyMoneyInfo.setDirector(director);

        // 会签
        List<String> secretary = request.needList("secretary", String.class);
        applyMoneyInfo.setSecretary(secretary);

        // Every field is read again in full, so a resubmission must send the whole form, not only
        // the values that changed.
        applyMoneyService.applyMoneyAgain(applyId, applyMoneyInfo);
        return new HashMap<>(8);
    }

}
