/*
 * Starts an outgoing-document flow. It builds a StartIssueForm from the request fields plus the
 * caller's personnel record and hands the form to DocumentService. Title, type and issue date are
 * read with a single argument, while issue office and short name get an extra empty-string
 * argument. Department and person name come from a UserManageService lookup of currentUser, not
 * from the request. Five string lists follow: the attachments and four approver chains for the
 * drafting office, countersigning, issuing and the notice sent on completion.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.bean.StartIssueForm;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.DocumentService;

/**
 * 发文
 */
@Service
public class StartIssueDocument extends AbstractLakeMobMethod {

    @Resource
    private DocumentService documentService;
    @Resource
    private UserManageService userManageService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        StartIssueForm form = new StartIssueForm();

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

        // Department id, department name and person name come from the stored record, so the
        // client cannot set them through the request.
        Person person = this.userManageService.queryPersonById(currentUser);
        //部门id
        final String depId = person.getDepId();
        form.setDepId(depId);
        //部门名称
        final String depName = person.getDepName();
        form.setDepName(depName);
        //人员id
        final String personName = person.getName();
        // The person id on the form is currentUser itself, not an id read from the looked-up
        // record.
        form.setPersonId(currentUser);
        //人员名称
        form.setPersonName(personName);

        //附件列表
        final List<String> attachmentList = request.needList("attachmentList", String.class);
        form.setAttachments(attachmentList);
        //拟稿部门流程
        final List<String> officeFlowPersonList = request.needList("officeFlowPersonList", String.class);
        form.setOfficeFlowPersonList(officeFlowPersonList);

        //会签部门流程
        final List<String> countersignFlowPersonList = request.needList("countersignFlowPersonList", String.class);
        form.setCountersignFlowPersonList(countersignFlowPersonList);
        //签发流程
        final List<String> issueFlowPersonList = request.needList("issueFlowPersonList", String.class);
        form.setIssueFlowPersonList(issueFlowPersonList);
        //结束时候通知流程
        final List<String> doneFlowPersonList = request.needList("doneFlowPersonList", String.class);
        form.setDoneFlowPersonList(doneFlowPersonList);
        //从前端获取到的信息生成发文申请
        this.documentService.startIssueDocument(form);

        // The method returns null, so the response carries no result data.
        return null;
    }

}
