<%@ page contentType="text/html;charset=UTF-8" %>
<% String title = "人员采集详情"; %>
<%@ include file="detail.jspf" %>
