<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>请假外出统计</title></head>
<body>
<h3>请假外出统计</h3>
<form id="query" action="excel.do">
    姓名 <input name="personNameLike"> 部门 <input name="depNameLike">
    开始 <input name="beginDate" type="date"> 结束 <input name="endDate" type="date">
    <button type="button" onclick="load()">统计</button> <button type="submit">导出 Excel</button>
</form>
<table border="1">
    <thead><tr><th>姓名</th><th>部门</th><th>公出</th><th>出差</th><th>婚产假</th><th>事假</th><th>病假</th><th>公休假</th><th>其他</th><th>全部请假</th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<script>
function load() {
    var params = new URLSearchParams(new FormData(document.getElementById('query')));
    fetch('getLeaveSummary.do?' + params).then(function (r) { return r.json(); }).then(function (data) {
        var html = '';
        (data.rows || []).forEach(function (one) {
            html += '<tr><td>' + one.personName + '</td><td>' + one.depName + '</td><td>' + one.totalOfficial + '</td><td>' + one.totalBusinessTrip
                + '</td><td>' + one.totalMarital + '</td><td>' + one.totalAffair + '</td><td>' + one.totalSick + '</td><td>' + one.totalHoliday
                + '</td><td>' + one.totalOther + '</td><td>' + one.totalLeave + '</td></tr>';
        });
        document.getElementById('rows').innerHTML = html;
    });
}
load();
</script>
</body>
</html>
