<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>通知公告</title></head>
<body>
<h3>通知公告</h3>
<form id="query">
    标题 <input name="titleLike"> 部门 <input name="departmentLike">
    发布日期 <input name="beginDate" type="date"> 至 <input name="endDate" type="date">
    <button type="submit">查询</button>
    <a href="${pageContext.request.contextPath}/ruyihu/announcementController/announcementAddPage.do">发布</a>
</form>
<table border="1">
    <thead><tr><th>标题</th><th>部门</th><th>发布时间</th><th>正文</th><th>附件</th><th></th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<p>共 <span id="total">0</span> 条</p>
<script>
var base = '${pageContext.request.contextPath}/ruyihu/announcementController/';
function cell(tr, text) { var td = tr.insertCell(); td.textContent = text; return td; }
function load() {
    fetch(base + 'list.do?rows=100&' + new URLSearchParams(new FormData(document.getElementById('query'))))
        .then(function (r) { return r.json(); })
        .then(function (data) {
            var body = document.getElementById('rows');
            body.innerHTML = '';
            document.getElementById('total').textContent = data.total;
            data.rows.forEach(function (one) {
                var tr = body.insertRow();
                [one.title, one.department, one.publishTime, one.content].forEach(function (t) { cell(tr, t); });
                var att = cell(tr, '');
                one.attachmentList.forEach(function (a) {
                    var link = att.appendChild(document.createElement('a'));
                    link.href = a.url;
                    link.textContent = a.name + ' ';
                });
                var del = cell(tr, '').appendChild(document.createElement('button'));
                del.textContent = '删除';
                del.onclick = function () {
                    fetch(base + 'deleteOne.do', {method: 'POST', body: new URLSearchParams({announcementId: one.id})}).then(load);
                };
            });
        });
}
document.getElementById('query').onsubmit = function () { load(); return false; };
load();
</script>
</body>
</html>
