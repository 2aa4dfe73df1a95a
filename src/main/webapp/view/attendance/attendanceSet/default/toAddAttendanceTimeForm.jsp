<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>考勤时间</title>
<%@ include file="grid.jspf" %>
</head><body>
<table border="1">
    <thead><tr><th>上班</th><th>下班</th><th>最早打卡</th><th>最晚打卡</th><th></th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<button id="add">添加时段</button>
<script>grid('queryAttendanceTimeList.do?ruleId=${param.ruleId}', ['startTime', 'endTime', 'onLimitTime', 'offLimitTime']);</script>
</body></html>
