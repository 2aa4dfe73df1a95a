<%@ page contentType="text/html;charset=UTF-8" %>
<% String[] labels = {"站内电话", "所内电话"}; boolean edit = true; %>
<%@ include file="phoneCard.jspf" %>
