<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>考勤设置</title>
<%@ include file="/view/attendance/notice/default/meeting.jspf" %>
</head><body>
<h3>考勤设置</h3>
<p><a href="toAddOrEditForm.do">新建考勤组</a></p>
<table border="1">
    <thead><tr><th>名称</th><th>考勤时间</th><th>考勤地点</th><th>考勤WIFI</th><th>人数</th><th></th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<p id="total"></p>
<div id="persons" style="display:none">
    <p id="ruleName"></p>
    <iframe id="picker" width="600" height="300"></iframe><br>
    <button onclick="bind('')">保存人员</button>
</div>
<script>
var ruleId;
function load() {
    post('queryAttendanceSetList.do', {page: 1, rows: 100}, function (r) {
        var body = document.getElementById('rows');
        body.innerHTML = '';
        (r.rows || []).forEach(function (rule) {
            var ops = cells(body.insertRow(), [rule.ruleName, rule.rulePeriod, rule.ruleAddress, rule.ruleWifi, rule.rulePersonCount]);
            link(ops, '编辑', 'toAddOrEditForm.do?ruleId=' + rule.ruleId);
            var b = document.createElement('button');
            b.textContent = '人员';
            b.onclick = function () {
                ruleId = rule.ruleId;
                document.getElementById('ruleName').textContent = rule.ruleName + ' 的人员';
                document.getElementById('picker').src = 'toAttendanceRulePersonForm.do?ruleId=' + rule.ruleId;
                document.getElementById('persons').style.display = '';
            };
            ops.appendChild(b);
            action(ops, '删除', 'deleteAttendanceRule.do', {ruleId: rule.ruleId}, load);
        });
        document.getElementById('total').textContent = '共 ' + r.total + ' 个考勤组';
    });
}
// 保存所选人员；有人已在其他考勤组时先问是否移入本组
function bind(move) {
    var ids = document.getElementById('picker').contentDocument.getElementById('personIds').value;
    post('updateAttendanceRulePerson.do', {ruleId: ruleId, personId: ids, move: move}, function (r) {
        if (r.rtnCode == '0' && r.rtnMsg != '0') {
            if (confirm(r.rtnMsg)) {
                bind('1');
            }
            return;
        }
        alert(r.rtnCode == '0' ? '保存成功' : r.rtnMsg);
        load();
    });
}
load();
</script>
</body></html>
