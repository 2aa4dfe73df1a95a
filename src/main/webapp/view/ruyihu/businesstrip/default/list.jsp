<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>出差管理</title></head>
<body>
<h3>出差管理</h3>
<form id="query">
    出差人 <input name="personNameLike">
    状态 <select name="approvalStatus"><option value="">全部</option><option value="2">审批中</option><option value="3">审批通过</option>
        <option value="4">已拒绝</option><option value="5">撤销申请</option></select>
    开始 <input name="beginDate" type="date"> 结束 <input name="endDate" type="date">
    <button type="button" onclick="load(1)">查询</button>
</form>
<table border="1">
    <thead><tr><th>出差人</th><th>部门</th><th>状态</th><th>天数</th><th>开始</th><th>结束</th><th></th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<div id="total"></div>
<script>
var STATUS = {0: '删除', 1: '待审批', 2: '审批中', 3: '审批通过', 4: '已拒绝', 5: '撤销申请'};
function load(page) {
    var params = new URLSearchParams(new FormData(document.getElementById('query')));
    params.set('page', page);
    fetch('list.do?' + params).then(function (r) { return r.json(); }).then(function (data) {
        document.getElementById('rows').innerHTML = (data.rows || []).map(function (one) {
            return '<tr><td>' + one.personName + '</td><td>' + one.depName + '</td><td>' + STATUS[one.approvalStatus] + '</td><td>' + one.days
                + '</td><td>' + one.startDate + '</td><td>' + one.endDate + '</td><td><a href="detailPage.do?applyId=' + one.applyId + '">详情</a> '
                + '<a href="pdf.do?applyId=' + one.applyId + '">PDF</a> <a href="#" onclick="del(\'' + one.applyId + '\')">删除</a></td></tr>';
        }).join('');
        document.getElementById('total').innerText = '共 ' + data.total + ' 条';
    });
}
function del(applyId) {
    fetch('delete.do', {method: 'POST', body: new URLSearchParams({applyId: applyId})}).then(function () { load(1); });
}
load(1);
</script>
</body>
</html>
