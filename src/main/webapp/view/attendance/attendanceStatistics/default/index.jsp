<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>考勤统计</title>
<%@ include file="/view/attendance/notice/default/meeting.jspf" %>
</head><body>
<h3>考勤统计</h3>
<form id="query" onsubmit="return false;">
    日期 <input name="startTime" value="${fromDate}"> 至 <input name="endTime" value="${toDate}">（至多 31 天，一年内）
    第 <input name="page" value="1" size="3"> 页，每页 <input name="rows" value="20" size="3"> 行
    <button onclick="show('total')">汇总</button> <button onclick="show('detail')">明细</button>
    <button onclick="show('trip')">出差打卡</button> <button onclick="exportExcel()">导出</button>
</form>
<p>人员</p>
<iframe id="picker" src="../../bims/GroupManageControler/toGroupMember.do" width="600" height="200"></iframe>
<table border="1"><thead id="head"></thead><tbody id="rows"></tbody></table>
<p id="total"></p>
<script>
var STATUS = {'0': '缺卡', '1': '正常', '2': '迟到', '3': '早退', '4': '外勤', '5': '请假', '6': '出差', '-1': '加班'};
var VIEWS = {
    total: ['queryAttendanceTotalList.do', ['code', 'name', 'deptName', 'actualDay', 'leaveDay', 'evectionDay', 'weekendDay', 'beLateNum', 'leaveEarlyNum', 'absentDay', 'absentNum'],
        ['工号', '姓名', '部门', '出勤天数', '请假天数', '出差天数', '周末加班', '迟到(次)', '早退(次)', '旷工(天)', '缺卡(次)']],
    detail: ['queryAttendanceDetailPageList.do', ['code', 'name', 'dailyDate', 'time', 'clockInTime1', 'clockInStatus1', 'clockOutTime1', 'clockOutStatus1', 'clockInTime2', 'clockInStatus2', 'clockOutTime2', 'clockOutStatus2'],
        ['工号', '姓名', '日期', '考勤时间', '打卡时间1', '状态1', '打卡时间2', '状态2', '打卡时间3', '状态3', '打卡时间4', '状态4']],
    trip: ['queryAttendanceClockInRecordPageList.do', ['code', 'name', 'deptName', 'clockTime', 'address'], ['工号', '姓名', '部门', '打卡时间', '地点']]
};
function ids() {
    return document.getElementById('picker').contentDocument.getElementById('personIds').value;
}
function show(kind) {
    var view = VIEWS[kind];
    var data = new FormData(document.getElementById('query'));
    data.append('ids', ids());
    post(view[0], data, function (r) {
        var head = document.getElementById('head'), body = document.getElementById('rows');
        head.innerHTML = body.innerHTML = '';
        cells(head.insertRow(), view[2]);
        (r.rows || []).forEach(function (row) {
            var ops = cells(body.insertRow(), view[1].map(function (f) { return f.indexOf('Status') > 0 ? STATUS[row[f]] : row[f]; }));
            if (kind == 'total' && row.flag != '0') {
                var range = '&personId=' + row.personId + '&startTime=' + data.get('startTime') + '&endTime=' + data.get('endTime');
                link(ops, '旷工日', 'toAttendanceStatisticsDetailForm2.do?status=1' + range);
                link(ops, '异常打卡', 'toAttendanceStatisticsDetailForm2.do?status=0' + range);
            }
        });
        document.getElementById('total').textContent = '共 ' + r.total + ' 条';
    });
}
function exportExcel() {
    var form = document.getElementById('query');
    location = 'exportExcel.do?' + new URLSearchParams({ids: ids(), startDate: form.startTime.value, endDate: form.endTime.value});
}
</script>
</body></html>
