<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="pams.function.xatl.metting.bean.MeetingBean" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>会议</title>
<%@ include file="meeting.jspf" %>
</head><body>
<% MeetingBean meet = (MeetingBean) request.getAttribute("meet"); %>
<h3><%= meet.getId() == null ? "新建会议" : "会议" %></h3>
<form id="meet">
    <input type="hidden" name="id" value="<%= h(meet.getId()) %>">
    <input type="hidden" name="pubStatus" id="pubStatus" value="0">
    <p>标题 <input name="title" value="<%= h(meet.getTitle()) %>"></p>
    <p>开始 <input name="startTimeStr" value="${fromDate}"> 结束 <input name="endTimeStr" value="${toDate}"></p>
    <p>地点 <input name="place" value="<%= h(meet.getPlace()) %>">
        重要 <select name="isImportant"><option value="0">否</option>
        <option value="1"<%= Integer.valueOf(1).equals(meet.getIsImportant()) ? " selected" : "" %>>是</option></select></p>
    <p>内容 <textarea name="content"><%= h(meet.getContent()) %></textarea></p>
    <p>参会人员 <span id="memberNames"><%= h(meet.getMemberNames()) %></span>
        <input type="hidden" name="members" id="members" value="<%= h(meet.getMemberIds()) %>">
        <a href="toAddMeetingMembers.do?mid=<%= h(meet.getId()) %>" target="_blank">选择参会人员</a></p>
</form>
<% if (!"1".equals(request.getAttribute("isView"))) { %>
<button onclick="save(0)">保存草稿</button> <button onclick="save(1)">发布</button>
<% } %>
<script>
function save(pubStatus) {
    document.getElementById('pubStatus').value = pubStatus;
    post('addOrEditOrPublishMeet.do', new FormData(document.getElementById('meet')), function (r) { alert(r.rtnMsg); });
}
</script>
</body></html>
