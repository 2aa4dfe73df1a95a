<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>会议纪要查询权限</title></head>
<body>
<h3>会议纪要查询权限</h3>
<table border="1">
    <thead><tr><th>姓名</th><th>部门</th><th>授权时间</th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<h4>选择人员</h4>
<ul id="tree"></ul>
<button onclick="save()">保存</button>
<script>
var chosen = {};
function loadList() {
    fetch('getMeetingSummaryQueryAuthList.do').then(function (r) { return r.json(); }).then(function (data) {
        chosen = {};
        data.forEach(function (one) { chosen[one.personId] = true; });
        document.getElementById('rows').innerHTML = data.map(function (one) {
            return '<tr><td>' + one.personName + '</td><td>' + one.depName + '</td><td>' + one.createTime + '</td></tr>';
        }).join('');
    });
}
function expand(ul, id) {
    fetch('getMeetingSummaryQueryAuth.do?id=' + encodeURIComponent(id || '')).then(function (r) { return r.json(); }).then(function (nodes) {
        ul.innerHTML = nodes.map(function (n) {
            return n.isParent ? '<li><a href="#" onclick="expand(this.nextElementSibling, \'' + n.id + '\')">' + n.name + '</a><ul></ul></li>'
                : '<li><label><input type="checkbox" onchange="chosen[\'' + n.id + '\'] = this.checked"' + (n.checked ? ' checked' : '') + '>' + n.name + '</label></li>';
        }).join('');
    });
}
function save() {
    var ids = Object.keys(chosen).filter(function (id) { return chosen[id]; });
    fetch('updateMeetingSummaryQueryAuth.do', {method: 'POST', body: new URLSearchParams({personList: ids.join(',')})}).then(loadList);
}
loadList();
expand(document.getElementById('tree'), '');
</script>
</body>
</html>
