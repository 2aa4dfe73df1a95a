<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>会议</title>
<%@ include file="meeting.jspf" %>
</head><body>
<h3>会议</h3>
<p>今天起一个月：${fromDate} 至 ${toDate}</p>
<form id="query" onsubmit="load(); return false;">
    标题 <input name="title">
    创建日期 <input name="startTimeStr" placeholder="yyyy-MM-dd"> 至 <input name="endTimeStr" placeholder="yyyy-MM-dd">
    发布人 <select name="publishId" id="publishId"></select>
    状态 <select name="pubStatus"><option value="">全部</option><option value="1">已发布</option><option value="0">草稿</option></select>
    重要 <select name="isImportant"><option value="">全部</option><option value="1">是</option><option value="0">否</option></select>
    <input type="hidden" name="page" value="1"><input type="hidden" name="rows" value="50">
    <button>查询</button> <a href="toAddOrEdit.do?id=noID">新建会议</a>
</form>
<table border="1">
    <thead><tr><th>标题</th><th>开始</th><th>结束</th><th>地点</th><th>发布人</th><th>状态</th><th>已读</th><th>未读</th><th>参会人员</th><th></th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<p id="total"></p>
<script>
function load() {
    post('getMeetList.do', new FormData(document.getElementById('query')), function (r) {
        var body = document.getElementById('rows');
        body.innerHTML = '';
        (r.rows || []).forEach(function (m) {
            var ops = cells(body.insertRow(), [m.title, m.startTime, m.endTime, m.place, m.creatorName,
                m.pubStatus == 1 ? '已发布' : '草稿', m.readNum, m.unReadNum, m.memberNames]);
            link(ops, '查看', 'toAddOrEdit.do?isView=1&id=' + m.id);
            link(ops, '接收状态', 'toStatePage.do?id=' + m.id);
            if (m.pubStatus != 1) {
                link(ops, '编辑', 'toAddOrEdit.do?id=' + m.id);
                action(ops, '发布', 'publishMeet.do', {mid: m.id}, load);
            }
            action(ops, '删除', 'delete.do', {ids: m.id}, load);
        });
        document.getElementById('total').textContent = '共 ' + r.total + ' 条';
    });
}
post('getPubPerson.do', {}, function (list) {
    list.forEach(function (p) { document.getElementById('publishId').add(new Option(p.name, p.code)); });
});
load();
</script>
</body></html>
