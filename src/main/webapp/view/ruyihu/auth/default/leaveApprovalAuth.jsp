<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>请假审批权限</title></head>
<body>
<h3>请假审批权限</h3>
<p>请假审批人由申请人在提交时选择，此处设置已停用。</p>
</body>
</html>
