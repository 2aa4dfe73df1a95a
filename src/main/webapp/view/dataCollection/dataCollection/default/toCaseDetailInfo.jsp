<%@ page contentType="text/html;charset=UTF-8" %>
<% String title = "事件采集详情"; %>
<%@ include file="detail.jspf" %>
