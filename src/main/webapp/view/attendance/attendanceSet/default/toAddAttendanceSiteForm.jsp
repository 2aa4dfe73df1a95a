<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>考勤地点</title>
<%@ include file="grid.jspf" %>
</head><body>
<p><a href="${mapUrl}" target="_blank">在地图上查看</a>（经度、纬度填在下表，没有经纬度的地点不保存）</p>
<table border="1">
    <thead><tr><th>名称</th><th>地址</th><th>经度</th><th>纬度</th><th></th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<button id="add">添加地点</button>
<script>grid('queryAttendanceSiteList.do?ruleId=${param.ruleId}', ['addressName', 'description', 'longitude', 'dimension']);</script>
</body></html>
