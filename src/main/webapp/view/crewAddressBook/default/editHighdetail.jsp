<%@ page contentType="text/html;charset=UTF-8" %>
<% String[] labels = {"站段类电话", "车间类电话"}; boolean edit = true; %>
<%@ include file="phoneCard.jspf" %>
