<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>发布通知公告</title></head>
<body>
<h3>发布通知公告</h3>
<form method="post" enctype="multipart/form-data" action="${pageContext.request.contextPath}/ruyihu/announcementController/addOne.do">
    <p>标题 <input name="title" required></p>
    <p>发布时间 <input name="publishTime" type="date" required></p>
    <p>发布部门 <input name="department" required></p>
    <p>正文<br><textarea name="content" rows="10" cols="60" maxlength="9999" required></textarea></p>
    <p>附件 <input name="attachmentList" type="file" multiple></p>
    <p><button type="submit">发布</button>
        <a href="${pageContext.request.contextPath}/ruyihu/announcementController/announcementListPage.do">返回列表</a></p>
</form>
</body>
</html>
