<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>公文详情</title></head>
<body>
<h3 id="title"></h3>
<p id="info"></p>
<p>附件 <span id="attachments"></span></p>
<h4>处理人员</h4><ul id="persons"></ul>
<h4>处理意见</h4><ul id="traces"></ul>
<h4>抄送</h4><ul id="copies"></ul>
<p><a id="pdf">下载 PDF</a>
    <a href="${pageContext.request.contextPath}/ruyihu/documentController/documentListPage.do">公文列表</a></p>
<script>
var base = '${pageContext.request.contextPath}/ruyihu/documentController/';
var id = new URLSearchParams(location.search).get('documentId');
function item(list, text, sign) {
    var li = document.getElementById(list).appendChild(document.createElement('li'));
    li.textContent = text + ' ';
    if (sign) { var img = li.appendChild(document.createElement('img')); img.src = sign; img.height = 30; }
}
document.getElementById('pdf').href = base + 'downloadDocument.do?documentId=' + id;
fetch(base + 'getDocumentDetail.do?documentId=' + id)
    .then(function (r) { return r.json(); })
    .then(function (d) {
        document.getElementById('title').textContent = d.title;
        document.getElementById('info').textContent = [d.typeDesc, d.issueOffice, d.shortName, d.issueDate,
            d.statusDesc, d.depName + ' ' + d.personName].join(' | ');
        d.attachmentList.forEach(function (a) {
            var link = document.getElementById('attachments').appendChild(document.createElement('a'));
            link.href = a.url;
            link.textContent = a.name + ' ';
        });
        d.workflowPersonList.forEach(function (p) { item('persons', p.personName + (p.processed ? '（已处理）' : '')); });
        d.workflowTraceList.forEach(function (t) { item('traces', t.personName + ' ' + t.createTime + '：' + t.comment, t.electronicSignUrl); });
        d.copyTraceList.forEach(function (c) { item('copies', c.personName + ' ' + c.statusDesc + ' ' + (c.comment || ''), c.electronicSignUrl); });
    });
</script>
</body>
</html>
