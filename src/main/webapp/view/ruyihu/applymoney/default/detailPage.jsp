<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>经费申请详情</title></head>
<body>
<h3>经费申请详情 <a id="pdf">PDF</a></h3>
<table border="1" id="detail"></table>
<h4>附件</h4>
<ul id="attachments"></ul>
<h4>审批</h4>
<table border="1"><thead><tr><th>环节</th><th>人员</th><th>结果</th><th>意见</th><th>时间</th></tr></thead><tbody id="traces"></tbody></table>
<script>
var applyId = new URLSearchParams(location.search).get('applyId');
document.getElementById('pdf').href = 'pdf.do?applyId=' + encodeURIComponent(applyId);
fetch('detail.do?applyId=' + encodeURIComponent(applyId)).then(function (r) { return r.json(); }).then(function (data) {
    var fields = [['申请人', 'applyUserName'], ['申请部门', 'applyDept'], ['申请日期', 'applyDate'], ['项目名称', 'projectName'], ['代办服务类型', 'procType'],
        ['委托书编号', 'procSn'], ['代办记录表', 'agencyRecord'], ['委托人', 'agencyLinkMan'], ['委托人联系方式', 'agencyLinkManContact'],
        ['对接人', 'procLinkMan'], ['对接人联系方式', 'procLinkManContact'], ['费用缘由', 'info'], ['金额', 'money']];
    document.getElementById('detail').innerHTML = fields.map(function (f) { return '<tr><th>' + f[0] + '</th><td>' + (data[f[1]] == null ? '' : data[f[1]]) + '</td></tr>'; }).join('');
    document.getElementById('attachments').innerHTML = (data.attachments || []).map(function (a) { return '<li><a href="' + a.url + '">' + a.name + '</a></li>'; }).join('');
    var stages = [['科室负责人', 'deptLeader'], ['分管领导', 'leader'], ['所长', 'director'], ['会签', 'secretary']];
    document.getElementById('traces').innerHTML = stages.map(function (s) {
        return (data[s[1]] || []).map(function (t) {
            return '<tr><td>' + s[0] + '</td><td>' + t.personName + '</td><td>' + t.statusDesc + '</td><td>' + (t.comment || '') + '</td><td>' + (t.createTime || '') + '</td></tr>';
        }).join('');
    }).join('');
});
</script>
</body>
</html>
