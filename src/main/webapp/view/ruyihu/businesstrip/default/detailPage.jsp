<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>出差详情</title></head>
<body>
<h3>出差详情 <a id="pdf">PDF</a></h3>
<table border="1" id="detail"></table>
<h4>审批人</h4>
<ul id="persons"></ul>
<h4>审批记录</h4>
<table border="1"><thead><tr><th>人员</th><th>结果</th><th>时间</th></tr></thead><tbody id="traces"></tbody></table>
<script>
var applyId = new URLSearchParams(location.search).get('applyId');
document.getElementById('pdf').href = 'pdf.do?applyId=' + encodeURIComponent(applyId);
fetch('detail.do?applyId=' + encodeURIComponent(applyId)).then(function (r) { return r.json(); }).then(function (data) {
    var trip = data.tripDetail || {};
    var fields = [['出差人', data.tripUserName], ['职务', data.position], ['地点', (data.aAddStart || '') + ' 至 ' + (data.aAddEnd || '')],
        ['地点', (data.bAddStart || '') + ' 至 ' + (data.bAddEnd || '')], ['事由', data.reason], ['支付单位', data.payUnit],
        ['出行方式', data.trafficType], ['出差时间', data.startDate + ' 至 ' + data.endDate], ['申请时间', data.createTimeStr],
        ['实际出差', trip.realStartDateStr ? trip.realStartDateStr + ' 至 ' + trip.realEndDateStr : ''], ['出差报告', trip.tripReason]];
    document.getElementById('detail').innerHTML = fields.map(function (f) { return '<tr><th>' + f[0] + '</th><td>' + (f[1] == null ? '' : f[1]) + '</td></tr>'; }).join('');
    document.getElementById('persons').innerHTML = (data.workflowPersonList || []).map(function (p) {
        return '<li>' + p.personName + (p.processed ? '（已处理）' : '') + '</li>';
    }).join('');
    document.getElementById('traces').innerHTML = (data.workflowTraceList || []).map(function (t) {
        var desc = t.id == '0' ? '提交' : t.id == '-1' ? '撤销' : t.statusDesc;
        return '<tr><td>' + t.personName + '</td><td>' + desc + '</td><td>' + (t.createTime || '') + '</td></tr>';
    }).join('');
});
</script>
</body>
</html>
