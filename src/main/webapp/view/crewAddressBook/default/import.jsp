<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>导入通讯录</title></head>
<body>
<h3>导入通讯录（.xls）</h3>
<p>文件名须为：高铁列车沿途各站联系电话.xls、安康乘警沿途车站及隶属指挥中心联系方式.xls、沿线派出所联系电话.xls、宝鸡乘警支队就近报警通讯联系表.xls；导入后替换该通讯录原有的方向与站点。</p>
<form action="uploadExcle.do" method="post" enctype="multipart/form-data">
    <input type="file" name="file" accept=".xls"> <button>导入</button>
</form>
</body>
</html>
