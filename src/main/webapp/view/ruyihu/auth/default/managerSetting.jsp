<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>负责人设置</title></head>
<body>
<h3>负责人设置</h3>
<p>办公室领导：<span id="officeLeader"></span> 人员编号 <input id="officeId"> <button onclick="save('updateLeader.do', 'officeId')">设置</button></p>
<p>财务负责人：<span id="finLeader"></span> 人员编号 <input id="finId"> <button onclick="save('updateFinLeader.do', 'finId')">设置</button></p>
<script>
function show(url, id) {
    fetch(url).then(function (r) { return r.json(); }).then(function (data) {
        document.getElementById(id).innerText = data.personName ? data.personName + '（' + data.personId + '）' : '未设置';
    });
}
function load() {
    show('getOfficeLeader.do', 'officeLeader');
    show('getFinLeader.do', 'finLeader');
}
function save(url, input) {
    fetch(url, {method: 'POST', body: new URLSearchParams({personId: document.getElementById(input).value})}).then(load);
}
load();
</script>
</body>
</html>
