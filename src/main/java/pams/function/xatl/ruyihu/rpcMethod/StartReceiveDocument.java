/*
 * Starts an incoming-document flow. It fills a StartReceiveForm with title, type, issue office,
 * short name and issue date from the request, takes department and name from the caller's
 * personnel record, and reads four string lists: attachments, the chain for leader review
 * opinions, the chain for submission to leaders, and the chain notified on completion. The form
 * then goes to DocumentService.startReceiveDocument, and the method returns null.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.bean.StartReceiveForm;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.DocumentService;

/**
 * 收文
 */
@Service
public class StartReceiveDocument extends AbstractLakeMobMethod {

    @Resource
    private DocumentService documentService;
    @Resource
    private UserManageService userManageService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        StartReceiveForm form = new StartReceiveForm();

        //公文标题
        final String title = request.needText("title");
        form.setTitle(title);
        //公文类型
        final String type = request.needText("type");
        form.setType(type);
        //签发单位
        final String issueOffice = request.needText("issueOffice",  "");
        form.setIssueOffice(issueOffice);
        //主送
        final String shortName = request.needText("shortName",  "");
        form.setShortName(shortName);
        //签发日期
        final String issueDate = request.needText("issueDate");
        form.setIssueDate(issueDate);

        // Department id, department name and person name come from the looked-up record for
        // currentUser, not from request fields.
        Person person = this.userManageService.queryPersonById(currentUser);
        //部门id
        final String depId = person.getDepId();
        form.setDepId(depId);
        //部门名称
        final String depName = person.getDepName();
        form.setDepName(depName);
        //人员id
        final String personName = person.getName();
        // The person id on the form is currentUser itself.
        form.setPersonId(currentUser);
        //人员名称
        form.setPersonName(personName);

        //附件列表
        final List<String> attachmentList = request.needList("attachmentList", String.class);
        form.setAttachments(attachmentList);

        //送主要领导阅示签字意见
        final List<String> opinionFlowPersonList = request.needList("opinionFlowPersonList", String.class);
        form.setOpinionFlowPersonList(opinionFlowPersonList);
        //提交主要领导阅示流程
        final List<String> leaderFlowPersonList = request.needList("leaderFlowPersonList", String.class);
        form.setLeaderFlowPersonList(leaderFlowPersonList);
        //结束时候通知流程
        final List<String> doneFlowPersonList = request.needList("doneFlowPersonList", String.class);
        form.setDoneFlowPersonList(doneFlowPersonList);
        //从前端获取到的信息生成收文申请
        this.documentService.startReceiveDocument(form);

        return null;
    }

}
