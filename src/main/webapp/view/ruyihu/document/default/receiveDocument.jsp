<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>收文</title></head>
<body>
<h3>收文</h3>
<form method="post" enctype="multipart/form-data" action="${pageContext.request.contextPath}/ruyihu/documentController/startReceiveDocument.do">
    <input type="hidden" name="personId" value="${sessionScope.operator.person.id}">
    <p>标题 <input name="title" required></p>
    <p>类型 <select name="type">
        <option value="doc_type_receive">收文（文件处理签）</option>
        <option value="doc_type_receive_netmsg">收文（网络舆情处理签）</option>
    </select></p>
    <p>签发单位 <input name="issueOffice"> 主送 <input name="shortName"></p>
    <p>签发日期 <input name="issueDate" type="date" required></p>
    <p>处理人员（人员id，逗号分隔）</p>
    <p>拟办意见 <input name="opinionFlowPersonList" required></p>
    <p>领导审批 <input name="leaderFlowPersonList"></p>
    <p>办结 <input name="doneFlowPersonList" required></p>
    <p>附件 <input name="attachmentList" type="file" multiple></p>
    <p><button type="submit">收文</button>
        <a href="${pageContext.request.contextPath}/ruyihu/documentController/documentListPage.do">公文列表</a></p>
</form>
</body>
</html>
