<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>考勤WIFI</title>
<%@ include file="grid.jspf" %>
</head><body>
<table border="1">
    <thead><tr><th>WIFI 名称</th><th>MAC 地址</th><th></th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<button id="add">添加WIFI</button>
<script>grid('queryAttendanceWifiList.do?ruleId=${param.ruleId}', ['wifiName', 'wifiMac']);</script>
</body></html>
