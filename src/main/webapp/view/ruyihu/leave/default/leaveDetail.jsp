<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>请假外出详情</title></head>
<body>
<h3>请假外出详情</h3>
<table border="1" id="detail"></table>
<h4>审批记录</h4>
<table border="1"><thead><tr><th>审批人</th><th>结果</th><th>时间</th></tr></thead><tbody id="traces"></tbody></table>
<h4>附件</h4>
<ul id="attachments"></ul>
<script>
var leaveId = new URLSearchParams(location.search).get('leaveId');
fetch('getLeaveDetail.do?leaveId=' + encodeURIComponent(leaveId)).then(function (r) { return r.json(); }).then(function (data) {
    var fields = [['姓名', 'personName'], ['部门', 'depName'], ['类型', 'typeDesc'], ['状态', 'statusDesc'], ['天数', 'dayCount'],
        ['开始', 'beginTime'], ['结束', 'endTime'], ['事由', 'reason'], ['申请时间', 'createTime']];
    document.getElementById('detail').innerHTML = fields.map(function (f) { return '<tr><th>' + f[0] + '</th><td>' + (data[f[1]] == null ? '' : data[f[1]]) + '</td></tr>'; }).join('');
    document.getElementById('traces').innerHTML = (data.workflowTraceList || []).map(function (t) {
        return '<tr><td>' + t.personName + '</td><td>' + (t.statusDesc || '') + '</td><td>' + (t.createTime || '') + '</td></tr>';
    }).join('');
    document.getElementById('attachments').innerHTML = (data.attachmentList || []).map(function (a) {
        return '<li><a href="' + a.url + '">' + a.name + '</a></li>';
    }).join('');
});
</script>
</body>
</html>
