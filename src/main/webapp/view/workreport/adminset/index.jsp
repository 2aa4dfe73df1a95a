<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>工作写实管理员设置</title>
</head>
<body>
<h3>工作写实管理员设置</h3>
<div style="color:red">${errMsg}</div>
<form id="query" onsubmit="load();return false;">
    编号 <input name="code"> 姓名 <input name="name"> 部门 <input name="depName">
    <input type="hidden" name="page" value="1"><input type="hidden" name="rows" value="10">
    <button type="submit">查询</button>
    <button type="button" onclick="pick('toWorkReportAdminSet.do', '')">设置管理员</button>
</form>
<table border="1" cellspacing="0">
    <thead><tr><th>姓名</th><th>编号</th><th>职务</th><th>部门</th><th>管辖人数</th><th>操作</th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<div id="total"></div>
<div id="picker" style="display:none">
    <iframe id="pickerFrame" width="600" height="300"></iframe><br>
    <button type="button" onclick="savePick()">保存</button>
    <button type="button" onclick="document.getElementById('picker').style.display='none'">取消</button>
</div>
<script>
var base = '${pageContext.request.contextPath}/workReportAdminSet/adminset/';
var pickAdminId = '';
function text(s) {
    var d = document.createElement('div');
    d.textContent = s == null ? '' : s;
    return d.innerHTML;
}
function load() {
    var q = new URLSearchParams(new FormData(document.getElementById('query')));
    fetch(base + 'queryAdminList.do?' + q).then(function (r) { return r.json(); }).then(function (data) {
        var html = '';
        (data.rows || []).forEach(function (p) {
            html += '<tr><td>' + text(p.name) + '</td><td>' + text(p.code) + '</td><td>' + text(p.position)
                + '</td><td>' + text(p.depName) + '</td><td>' + p.notePersonCount + '</td><td>'
                + '<button onclick="pick(\'toWorkReportAdminRel.do?adminId=' + encodeURIComponent(p.id) + '\', \'' + text(p.id) + '\')">管辖人员</button> '
                + '<button onclick="del(\'' + text(p.id) + '\')">删除</button></td></tr>';
        });
        document.getElementById('rows').innerHTML = html;
        document.getElementById('total').textContent = '共 ' + (data.total || 0) + ' 人';
    });
}
function pick(url, adminId) {
    pickAdminId = adminId;
    document.getElementById('pickerFrame').src = base + url;
    document.getElementById('picker').style.display = '';
}
function done(r) {
    r.json().then(function (res) {
        alert(res.rtnMsg);
        document.getElementById('picker').style.display = 'none';
        load();
    });
}
function savePick() {
    var ids = document.getElementById('pickerFrame').contentDocument.getElementById('personIds').value;
    var url = pickAdminId ? 'saveWorkReportAdminRel.do?adminId=' + encodeURIComponent(pickAdminId) + '&personIds=' : 'saveWorkReportAdminSet.do?adminIds=';
    fetch(base + url + encodeURIComponent(ids), {method: 'POST'}).then(done);
}
function del(adminId) {
    if (confirm('删除该管理员及其管辖人员？')) {
        fetch(base + 'deletWorkReportAdminSet.do?adminId=' + encodeURIComponent(adminId), {method: 'POST'}).then(done);
    }
}
load();
</script>
</body>
</html>
