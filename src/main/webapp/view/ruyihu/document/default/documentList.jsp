<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>公文</title></head>
<body>
<h3>公文</h3>
<form id="query">
    标题 <input name="titleLike">
    类型 <select name="type"><option value="">全部</option>
        <option value="doc_type_receive">收文（文件处理签）</option>
        <option value="doc_type_receive_netmsg">收文（网络舆情处理签）</option>
        <option value="doc_type_publish_party">发文（党文）</option>
        <option value="doc_type_publish_gov">发文（办文）</option>
        <option value="doc_type_publish_summary">发文（会议纪要）</option></select>
    状态 <select name="status"><option value="">全部</option>
        <option value="doc_status_ing">审批中</option><option value="doc_status_done">已审批</option></select>
    签发日期 <input name="beginDate" type="date"> 至 <input name="endDate" type="date">
    <button type="submit">查询</button>
    <a href="${pageContext.request.contextPath}/ruyihu/documentController/issueDocumentPage.do">发文</a>
    <a href="${pageContext.request.contextPath}/ruyihu/documentController/receiveDocumentPage.do">收文</a>
</form>
<table border="1">
    <thead><tr><th>标题</th><th>类型</th><th>签发单位</th><th>主送</th><th>签发日期</th><th>状态</th><th>附件</th><th></th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<p>共 <span id="total">0</span> 条</p>
<script>
var base = '${pageContext.request.contextPath}/ruyihu/documentController/';
function cell(tr, text) { var td = tr.insertCell(); td.textContent = text; return td; }
function link(td, href, text) { var a = td.appendChild(document.createElement('a')); a.href = href; a.textContent = text + ' '; }
function load() {
    fetch(base + 'getDocumentList.do?rows=100&' + new URLSearchParams(new FormData(document.getElementById('query'))))
        .then(function (r) { return r.json(); })
        .then(function (data) {
            var body = document.getElementById('rows');
            body.innerHTML = '';
            document.getElementById('total').textContent = data.total;
            data.rows.forEach(function (one) {
                var tr = body.insertRow();
                link(cell(tr, ''), base + 'documentDetailPage.do?documentId=' + one.documentId, one.title);
                [one.typeDesc, one.issueOffice, one.shortName, one.issueDate, one.statusDesc].forEach(function (t) { cell(tr, t); });
                var att = cell(tr, '');
                one.attachmentList.forEach(function (a) { link(att, a.url, a.name); });
                var ops = cell(tr, '');
                link(ops, base + 'downloadDocument.do?documentId=' + one.documentId, 'PDF');
                var del = ops.appendChild(document.createElement('button'));
                del.textContent = '删除';
                del.onclick = function () {
                    fetch(base + 'delete.do', {method: 'POST', body: new URLSearchParams({documentId: one.documentId})}).then(load);
                };
            });
        });
}
document.getElementById('query').onsubmit = function () { load(); return false; };
load();
</script>
</body>
</html>
