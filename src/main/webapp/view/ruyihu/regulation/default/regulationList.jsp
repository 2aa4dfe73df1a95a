<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>规章制度</title></head>
<body>
<h3>规章制度</h3>
<form id="query">
    名称 <input name="titleLike">
    上传日期 <input name="beginDate" type="date"> 至 <input name="endDate" type="date">
    <button type="submit">查询</button>
    <a href="${pageContext.request.contextPath}/ruyihu/regulationController/regulationAddPage.do">新增</a>
</form>
<table border="1">
    <thead><tr><th>名称</th><th>文件</th><th>大小</th><th>上传时间</th><th></th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<p>共 <span id="total">0</span> 条</p>
<script>
var base = '${pageContext.request.contextPath}/ruyihu/regulationController/';
function cell(tr, text) { var td = tr.insertCell(); td.textContent = text; return td; }
function load() {
    fetch(base + 'getRegulationList.do?rows=100&' + new URLSearchParams(new FormData(document.getElementById('query'))))
        .then(function (r) { return r.json(); })
        .then(function (data) {
            var body = document.getElementById('rows');
            body.innerHTML = '';
            document.getElementById('total').textContent = data.total;
            data.rows.forEach(function (one) {
                var tr = body.insertRow();
                cell(tr, one.title);
                var file = cell(tr, '').appendChild(document.createElement('a'));
                file.href = one.fileUrl;
                file.textContent = one.fileName;
                cell(tr, one.fileSize);
                cell(tr, one.createTime);
                var ops = cell(tr, '');
                var edit = ops.appendChild(document.createElement('a'));
                edit.href = base + 'regulationEditPage.do?' + new URLSearchParams({regulationId: one.regulationId, regulationName: one.title});
                edit.textContent = '修改 ';
                var del = ops.appendChild(document.createElement('button'));
                del.textContent = '删除';
                del.onclick = function () {
                    fetch(base + 'deleteRegulation.do', {method: 'POST', body: new URLSearchParams({regulationId: one.regulationId})}).then(load);
                };
            });
        });
}
document.getElementById('query').onsubmit = function () { load(); return false; };
load();
</script>
</body>
</html>
