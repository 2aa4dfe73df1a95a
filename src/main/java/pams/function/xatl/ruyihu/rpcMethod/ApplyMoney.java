/*
 * Builds an ApplyMoneyInfo for a new funding application from the request and the current user,
 * then submits it through IApplyMoneyService. The applyType decides which fields are read. For
 * GOV_PROC, project name and service type are required, and six more service fields are read with
 * empty defaults. For any other type those fields are skipped. Department, reason, amount,
 * attachments and the four approver lists are read for every type. Errors are not caught here, and
 * a successful call returns an empty map.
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

/**
 * 提交经费申请
 */
@Service
public class ApplyMoney extends AbstractLakeMobMethod {

    @Autowired
    private IApplyMoneyService applyMoneyService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        ApplyMoneyInfo applyMoneyInfo = new ApplyMoneyInfo();
        applyMoneyInfo.setApplyUserId(currentUser);

        // 申请类型
        int applyType = request.needInt("applyType");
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
            // The remaining service fields fall back to an empty string when absent.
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
        // The amount is kept as the client's text, and no number parsing or range check happens
        // here.
        applyMoneyInfo.setMoney(money);

        // 附件
        List<String> attachments = request.needList("attachments", String.class);
        applyMoneyInfo.setAttachments(attachments);

        // 科室负责人
        List<String> deptLeader = request.needList("deptLeader", String.class);
        // The approver lists are passed through unchanged, and nothing here checks that they are
        // non-empty.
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

        applyMoneyService.applyMoney(applyMoneyInfo);
        // Nothing about the new application is returned; success is shown only by the absence of
        // an exception.
        return new HashMap<>(1);
    }

}
