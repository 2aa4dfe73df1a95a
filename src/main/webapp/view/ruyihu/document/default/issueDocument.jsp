<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>发文</title></head>
<body>
<h3>发文</h3>
<form method="post" enctype="multipart/form-data" action="${pageContext.request.contextPath}/ruyihu/documentController/startIssueDocument.do">
    <input type="hidden" name="personId" value="${sessionScope.operator.person.id}">
    <p>标题 <input name="title" required></p>
    <p>类型 <select name="type">
        <option value="doc_type_publish_party">发文（党文）</option>
        <option value="doc_type_publish_gov">发文（办文）</option>
        <option value="doc_type_publish_summary">发文（会议纪要）</option>
    </select></p>
    <p>签发单位 <input name="issueOffice"> 主送 <input name="shortName"></p>
    <p>签发日期 <input name="issueDate" type="date" required></p>
    <p>处理人员（人员id，逗号分隔）</p>
    <p>办公室审核 <input name="officeFlowPersonList" required></p>
    <p>会签 <input name="countersignFlowPersonList"></p>
    <p>签发 <input name="issueFlowPersonList"></p>
    <p>办结 <input name="doneFlowPersonList" required></p>
    <p>附件 <input name="attachmentList" type="file" multiple></p>
    <p><button type="submit">发文</button>
        <a href="${pageContext.request.contextPath}/ruyihu/documentController/documentListPage.do">公文列表</a></p>
</form>
</body>
</html>
