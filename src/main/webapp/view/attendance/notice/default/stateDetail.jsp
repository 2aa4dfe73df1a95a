<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>接收状态</title>
<%@ include file="meeting.jspf" %>
</head><body>
<h3 id="title">接收状态</h3>
<table border="1">
    <thead><tr><th>参会人员</th><th>状态</th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<script>
post('getDetail.do', {id: '<%= h(request.getParameter("id")) %>'}, function (r) {
    var meet = r.data, body = document.getElementById('rows');
    document.getElementById('title').textContent = meet.title + '：已读 ' + meet.readNum + '，未读 ' + meet.unReadNum;
    meet.meetMember.readMember.forEach(function (m) { cells(body.insertRow(), [m.memberName, '已读']); });
    meet.meetMember.unReadMember.forEach(function (m) { cells(body.insertRow(), [m.memberName, '未读']); });
});
</script>
</body></html>
