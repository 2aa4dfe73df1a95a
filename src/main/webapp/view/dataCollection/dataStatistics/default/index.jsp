<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>采集数据统计</title><script src="<%=request.getContextPath()%>/view/common/table.js"></script></head>
<body>
<h3>采集数据统计</h3>
<form id="query" onsubmit="query(); return false;">
    采集日期 <input name="startTime" placeholder="yyyy-MM-dd"> 至 <input name="endTime" placeholder="yyyy-MM-dd">
    采集人编号 <input name="personIds" placeholder="P001,P003"> <input type="hidden" name="rows" value="31">
    <button>统计</button> <a href="#" onclick="exportAll(); return false;">导出 Excel</a>
</form>
<h4>每日汇总</h4><table id="data" border="1"></table>
<h4>人员</h4><table id="person" border="1"></table>
<h4>车辆</h4><table id="vehicle" border="1"></table>
<h4>事件</h4><table id="case" border="1"></table>
<script>
    var reasons = [['securityInfoNum', '治安信息'], ['illegalInfoNum', '违法信息'], ['otherInfoNum', '其他']];
    var lists = [
        ['dataSummary.do', 'data', [['createTime', '日期'], ['totalInfoNum', '合计'], ['personInfoNum', '人员'], ['vehicleInfoNum', '车辆'],
            ['caseInfoNum', '事件']].concat(reasons)],
        ['personSummary.do', 'person', [['createTime', '日期'], ['totalInfoNum', '合计']].concat(reasons)],
        ['vehicleSummary.do', 'vehicle', [['createTime', '日期'], ['totalInfoNum', '合计']].concat(reasons, [['bigCar', '大型汽车'], ['smallCar', '小型汽车'],
            ['newEntryCar', '新能源汽车']])],
        ['caseSummary.do', 'case', [['createTime', '日期'], ['totalInfoNum', '合计'], ['securityReasonNum', '治安信息'], ['illegalReasonNum', '违法信息'],
            ['otherReasonNum', '其他'], ['securityTypeNum', '治安'], ['xsTypeNum', '刑事'], ['trafficTypeNum', '交通'], ['otherTypeNum', '其他类'],
            ['seriousSeverityNum', '严重'], ['kindSeverityNum', '一般'], ['noEffectSeverityNum', '无影响']]]
    ];

    function query() {
        lists.forEach(function (l) {
            getJson(l[0] + '?' + formQuery(document.forms.query), function (data) { fillTable(l[1], data.rows, l[2]); });
        });
    }

    function exportAll() {
        var f = document.forms.query;
        location.href = 'exportAllInfo.do?ids=' + encodeURIComponent(f.personIds.value) + '&startDate=' + encodeURIComponent(f.startTime.value)
            + '&endDate=' + encodeURIComponent(f.endTime.value);
    }

    query();
</script>
</body>
</html>
