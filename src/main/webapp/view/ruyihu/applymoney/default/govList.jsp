<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<% String title = "政务代办经费申请"; String applyType = "2"; %><%@ include file="list.jspf" %>
