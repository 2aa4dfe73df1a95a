<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>信息采集查询</title><script src="<%=request.getContextPath()%>/view/common/table.js"></script></head>
<body>
<h3>信息采集查询</h3>
<form id="query" onsubmit="query(1); return false;">
    采集日期 <input name="startTime" placeholder="yyyy-MM-dd"> 至 <input name="endTime" placeholder="yyyy-MM-dd">
    采集人编号 <input name="personIds" placeholder="P001,P003"> <input type="hidden" name="rows" value="10">
    <button>查询</button> <a href="#" onclick="exportInfo(); return false;">导出 Excel</a>
</form>
<p id="pager"></p>
<h4>人员</h4><table id="persons" border="1"></table>
<h4>车辆</h4><table id="vehicles" border="1"></table>
<h4>事件</h4><table id="cases" border="1"></table>
<script>
    var police = [['policyName', '警员'], ['policyCode', '警号']];
    function detail(action) {
        return [function (r) { return '<a href="' + action + '?id=' + encodeURIComponent(r.collectId) + '&id1=' + encodeURIComponent(r.id) + '">详情</a>'; }, ''];
    }
    var lists = [
        ['queryPersonInfo.do', 'persons', [['createTime', '采集时间'], ['collectReason', '采集原因'], ['name', '姓名'], ['sex', '性别'],
            ['identity', '身份证号'], ['originAddress', '户籍地址'], ['contactPhone', '联系电话']].concat(police, [detail('toPersonDetailInfo.do')])],
        ['queryVehicleInfo.do', 'vehicles', [['createTime', '采集时间'], ['collectReason', '采集原因'], ['cardType', '号牌种类'], ['cardNumber', '号牌号码'],
            ['vehicleOwner', '所有人'], ['vehicleBrand', '品牌'], ['vehicleState', '状态'], ['vehicleColor', '颜色']].concat(police, [detail('toVehicleDetailInfo.do')])],
        ['queryCaseInfo.do', 'cases', [['createTime', '采集时间'], ['collectReason', '采集原因'], ['caseType', '事件类型'], ['degree', '严重程度'],
            ['localtion', '地点'], ['description', '描述'], ['caseTime', '发生时间']].concat(police, [detail('toCaseInfo.do')])]
    ];

    function query(page) {
        var pager = document.getElementById('pager');
        pager.innerHTML = '第 ' + page + ' 页（每页 10 条） ' + (page > 1 ? '<a href="#" onclick="query(' + (page - 1) + ');return false;">上一页</a> ' : '')
            + '<a href="#" onclick="query(' + (page + 1) + ');return false;">下一页</a>';
        lists.forEach(function (l) {
            getJson(l[0] + '?page=' + page + '&' + formQuery(document.forms.query), function (data) {
                fillTable(l[1], data.rows, l[2]);
                document.getElementById(l[1]).insertAdjacentHTML('beforeend', '<caption>共 ' + data.total + ' 条</caption>');
            });
        });
    }

    function exportInfo() {
        var f = document.forms.query;
        location.href = 'exportInfo.do?ids=' + encodeURIComponent(f.personIds.value) + '&startDate=' + encodeURIComponent(f.startTime.value)
            + '&endDate=' + encodeURIComponent(f.endTime.value);
    }

    query(1);
</script>
</body>
</html>
