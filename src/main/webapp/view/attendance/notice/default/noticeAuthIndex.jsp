<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>会议授权</title>
<%@ include file="meeting.jspf" %>
</head><body>
<h3>会议管理员</h3>
<form id="query" onsubmit="load(); return false;">
    编号或姓名 <input name="search"> 部门 <input name="deptName">
    <input type="hidden" name="page" value="1"><input type="hidden" name="rows" value="50">
    <button>查询</button>
    <button type="button" onclick="pick('../MeetAdminController/toAddAdmin.do', saveAdmins)">选择管理员</button>
    <a href="../MeetAdminController/toAddAdmins.do">按部门选择管理员</a>
</form>
<table border="1">
    <thead><tr><th>编号</th><th>姓名</th><th>部门</th><th>职务</th><th>可邀请人数</th><th></th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<div id="picker" hidden><iframe id="frame" width="600" height="300"></iframe><br><button id="save">保存</button></div>
<script>
function load() {
    post('../MeetAdminController/getMeetAdminMemberList.do', new FormData(document.getElementById('query')), function (r) {
        var body = document.getElementById('rows');
        body.innerHTML = '';
        (r.rows || []).forEach(function (a) {
            var ops = cells(body.insertRow(), [a.code, a.name, a.deptName, a.position, a.controlCount]);
            var b = document.createElement('button');
            b.textContent = '可邀请人员';
            b.onclick = function () {
                pick('../MeetAdminController/getManageList.do?personId=' + a.id, function (ids) {
                    post('../MeetAdminController/addMeetAdminMember.do', {personId: a.id, memberIds: '[' + ids + ']'}, done);
                });
            };
            ops.appendChild(b);
            action(ops, '删除', '../MeetAdminController/deletMeetAdminMember.do', {ids: a.id}, load);
        });
    });
}
// 人员选择页放在 iframe 中，保存时取其中勾选的人员 id（逗号分隔）
function pick(url, save) {
    document.getElementById('frame').src = url;
    document.getElementById('picker').hidden = false;
    document.getElementById('save').onclick = function () {
        save(document.getElementById('frame').contentDocument.getElementById('personIds').value);
    };
}
function saveAdmins(ids) {
    post('../MeetAdminController/addMeetAdmin.do', {personIds: '[' + ids + ']'}, done);
}
function done(r) {
    alert(r.rtnMsg);
    document.getElementById('picker').hidden = true;
    load();
}
load();
</script>
</body></html>
