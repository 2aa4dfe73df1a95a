<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改规章制度</title></head>
<body>
<h3>修改规章制度名称</h3>
<form id="edit" method="post" action="${pageContext.request.contextPath}/ruyihu/regulationController/editRegulation.do">
    <input name="regulationId" type="hidden">
    <p>名称 <input name="regulationName" required></p>
    <p><button type="submit">保存</button>
        <a href="${pageContext.request.contextPath}/ruyihu/regulationController/regulationListPage.do">返回列表</a></p>
</form>
<script>
var query = new URLSearchParams(location.search), form = document.getElementById('edit');
form.regulationId.value = query.get('regulationId') || '';
form.regulationName.value = query.get('regulationName') || '';
</script>
</body>
</html>
