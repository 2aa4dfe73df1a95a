<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>请假外出记录</title></head>
<body>
<h3>请假外出记录</h3>
<form id="query">
    姓名 <input name="personNameLike">
    类型 <select name="type"><option value="">全部</option><option value="leave_type_affair">事假</option><option value="leave_type_sick">病假</option>
        <option value="leave_type_holiday">公休假</option><option value="leave_type_marital">婚假产假</option><option value="leave_type_official">公出</option>
        <option value="leave_type_other">其他假期</option></select>
    开始 <input name="beginDate" type="date"> 结束 <input name="endDate" type="date">
    <button type="button" onclick="load(1)">查询</button>
</form>
<table border="1">
    <thead><tr><th>姓名</th><th>部门</th><th>类型</th><th>状态</th><th>天数</th><th>开始</th><th>结束</th><th>申请时间</th><th></th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<div id="total"></div>
<script>
function load(page) {
    var params = new URLSearchParams(new FormData(document.getElementById('query')));
    params.set('page', page);
    fetch('getLeaveList.do?' + params).then(function (r) { return r.json(); }).then(function (data) {
        var html = '';
        (data.rows || []).forEach(function (one) {
            html += '<tr><td>' + one.personName + '</td><td>' + one.depName + '</td><td>' + one.typeDesc + '</td><td>' + one.statusDesc
                + '</td><td>' + one.dayCount + '</td><td>' + one.beginTime + '</td><td>' + one.endTime + '</td><td>' + one.createTime
                + '</td><td><a href="leaveDetailPage.do?leaveId=' + one.leaveId + '">详情</a> <a href="#" onclick="del(\'' + one.leaveId + '\')">删除</a></td></tr>';
        });
        document.getElementById('rows').innerHTML = html;
        document.getElementById('total').innerText = '共 ' + data.total + ' 条';
    });
}
function del(leaveId) {
    fetch('delete.do', {method: 'POST', body: new URLSearchParams({leaveId: leaveId})}).then(function () { load(1); });
}
load(1);
</script>
</body>
</html>
