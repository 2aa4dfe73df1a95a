<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>旷工日</title>
<%@ include file="/view/attendance/notice/default/meeting.jspf" %>
</head><body>
<h3>旷工日（${startTime} 至 ${endTime}）</h3>
<table border="1"><thead><tr><th>日期</th><th>缺卡(次)</th></tr></thead><tbody id="rows"></tbody></table>
<p id="total"></p>
<script>
post('queryAttendanceSumaryDailyList.do', {status: '${status}', personId: '${personId}', startDate: '${startTime}', endDate: '${endTime}'}, function (r) {
    var body = document.getElementById('rows');
    (r.rows || []).forEach(function (day) { cells(body.insertRow(), [day.dailyDate, day.absentNum]); });
    document.getElementById('total').textContent = '共 ' + r.total + ' 天';
});
</script>
</body></html>
