<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>异常打卡</title>
<%@ include file="/view/attendance/notice/default/meeting.jspf" %>
</head><body>
<h3>异常打卡（${startTime} 至 ${endTime}）</h3>
<table border="1"><thead><tr><th>打卡时间</th><th>状态</th><th>地点</th><th></th></tr></thead><tbody id="rows"></tbody></table>
<script>
var STATUS = {'2': '迟到', '3': '早退', '4': '外勤'};
function load() {
    post('queryAttendanceErrorDataList.do', {personId: '${personId}', startTime: '${startTime}', endTime: '${endTime}'}, function (r) {
        var body = document.getElementById('rows');
        body.innerHTML = '';
        (r.rows || []).forEach(function (clock) {
            var ops = cells(body.insertRow(), [clock.clockTime, STATUS[clock.status], clock.address]);
            action(ops, '改为正常', 'updateAttendanceClock.do', {clockId: clock.clockId, personId: clock.personId}, load);
        });
    });
}
load();
</script>
</body></html>
