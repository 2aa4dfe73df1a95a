<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="pams.function.xatl.attendance.bean.rule.AttendanceRuleBean" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>考勤组</title>
<%@ include file="/view/attendance/notice/default/meeting.jspf" %>
</head><body>
<% AttendanceRuleBean rule = (AttendanceRuleBean) request.getAttribute("rule"); %>
<h3><%= rule.getRuleId() == null ? "新建考勤组" : "编辑考勤组" %></h3>
<p>${errMsg}</p>
<form id="rule" onsubmit="save(); return false;">
    <input type="hidden" name="attendanceId" value="<%= h(rule.getRuleId()) %>">
    名称 <input name="attendanceName" value="<%= h(rule.getRuleName()) %>">
    考勤方式 <input name="attendanceType" value="<%= h(rule.getRuleMethod()) %>" size="4">
    地点有效范围（米） <input name="effectiveDistance" value="<%= h(rule.getEffectiveDistance()) %>" size="6"><br>
    工作日
    <% String[][] days = {{"2", "一"}, {"3", "二"}, {"4", "三"}, {"5", "四"}, {"6", "五"}, {"7", "六"}, {"1", "日"}};
       java.util.List<String> workdays = java.util.Arrays.asList(String.valueOf(rule.getWorkday()).split(","));
       for (String[] day : days) { %>
    <label><input type="checkbox" name="day" value="<%= day[0] %>"<%= workdays.contains(day[0]) ? " checked" : "" %>>周<%= day[1] %></label>
    <% } %>
    <h4>考勤时间</h4><iframe id="time" src="toAddAttendanceTimeForm.do?ruleId=<%= h(rule.getRuleId()) %>" width="700" height="160"></iframe>
    <h4>考勤地点</h4><iframe id="site" src="toAddAttendanceSiteForm.do?ruleId=<%= h(rule.getRuleId()) %>" width="700" height="180"></iframe>
    <h4>考勤WIFI</h4><iframe id="wifi" src="toAddAttendanceWifiForm.do?ruleId=<%= h(rule.getRuleId()) %>" width="700" height="160"></iframe>
    <p><button>保存</button> <a href="index.do?menuId=ATT_SET">返回</a></p>
</form>
<script>
function save() {
    var form = document.getElementById('rule');
    var data = new FormData(form);
    data.delete('day');
    data.append('attendanceWorkDay', [].filter.call(form.day, function (c) { return c.checked; }).map(function (c) { return c.value; }).join(','));
    ['time', 'site', 'wifi'].forEach(function (id, i) {
        var name = ['attendanceTime', 'attendanceSite', 'attendanceWifi'][i];
        data.append(name, JSON.stringify(document.getElementById(id).contentWindow.rows()));
    });
    post('saveOrUpdateAttendanceSet.do', data, function (r) {
        alert(r.rtnMsg);
        if (r.rtnCode == '0') {
            location = 'index.do?menuId=ATT_SET';
        }
    });
}
</script>
</body></html>
