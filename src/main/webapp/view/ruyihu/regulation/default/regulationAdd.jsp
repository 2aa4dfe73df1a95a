<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新增规章制度</title></head>
<body>
<h3>新增规章制度</h3>
<form method="post" enctype="multipart/form-data" action="${pageContext.request.contextPath}/ruyihu/regulationController/addRegulation.do">
    <p>名称 <input name="regulationName">（不填则用文件名）</p>
    <p>文件 <input name="regulationFile" type="file" required></p>
    <p><button type="submit">上传</button>
        <a href="${pageContext.request.contextPath}/ruyihu/regulationController/regulationListPage.do">返回列表</a></p>
</form>
</body>
</html>
