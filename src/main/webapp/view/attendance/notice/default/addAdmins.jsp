<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>选择人员</title>
<%@ include file="meeting.jspf" %>
</head><body>
<% boolean members = request.getAttribute("pid") != null; %>
<h3><%= members ? "选择参会人员（本人可邀请的人员）" : "选择会议管理员" %></h3>
<div id="tree"></div>
<button onclick="done()"><%= members ? "确定" : "保存管理员" %></button>
<script>
var members = <%= members %>;
// 部门与人员树：人员带勾选框
function render(nodes, parent) {
    var ul = document.createElement('ul');
    nodes.forEach(function (n) {
        var li = document.createElement('li');
        if (n.type == 'person') {
            var box = document.createElement('input');
            box.type = 'checkbox'; box.name = 'person'; box.value = n.id; box.title = n.text; box.checked = n.checked;
            li.appendChild(box);
        }
        li.appendChild(document.createTextNode(n.text));
        if (n.children) { render(n.children, li); }
        ul.appendChild(li);
    });
    parent.appendChild(ul);
}
post('../MeetingController/getAllDeptAndPerson.do', {type: members ? 1 : 0, mid: '<%= h(request.getAttribute("mid")) %>'}, function (r) {
    render(r.data, document.getElementById('tree'));
});
function done() {
    var ids = [], names = [];
    document.getElementsByName('person').forEach(function (b) { if (b.checked) { ids.push(b.value); names.push(b.title); } });
    if (members) {
        opener.document.getElementById('members').value = ids.join(',');
        opener.document.getElementById('memberNames').textContent = names.join(',');
        close();
    } else {
        post('../MeetAdminController/addMeetAdmin.do', {personIds: '[' + ids.join(',') + ']'}, function (r) { alert(r.rtnMsg); });
    }
}
</script>
</body></html>
