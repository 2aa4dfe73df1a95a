<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<% String title = "日常经费申请"; String applyType = "1"; %><%@ include file="list.jspf" %>
