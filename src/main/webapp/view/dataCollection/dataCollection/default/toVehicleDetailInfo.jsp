<%@ page contentType="text/html;charset=UTF-8" %>
<% String title = "车辆采集详情"; %>
<%@ include file="detail.jspf" %>
