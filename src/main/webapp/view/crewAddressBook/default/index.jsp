<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>乘务通讯录</title><script src="<%=request.getContextPath()%>/view/common/table.js"></script></head>
<body>
<h3>乘务通讯录</h3>
<p><a href="toImportExcel.do">导入通讯录</a></p>
<ul id="tree"></ul>
<form id="search" onsubmit="search(1); return false;">
    站名 <input name="name"> 通讯录编号 <input name="rootId" size="4"> 方向编号 <input name="id" size="6">
    <input type="hidden" name="rows" value="15"> <button>查询站点</button>
</form>
<table id="stations" border="1"></table>
<p id="pager"></p>
<script>
    function phones(list) {
        return (list || []).map(function (p) { return escapeHtml(p.phone) + escapeHtml(p.description); }).join('<br>');
    }

    // 通讯录 > 方向：点开通讯录取其方向，点方向列出其站点
    function showTree(ul, id) {
        getJson('getTree.do' + (id ? '?id=' + id : ''), function (data) {
            ul.innerHTML = '';
            data.tree.forEach(function (node) {
                var li = document.createElement('li');
                li.innerHTML = '<a href="#">' + escapeHtml(node.text) + '</a><ul></ul>';
                li.firstChild.onclick = function () {
                    if (id) {
                        document.forms.search.reset();
                        document.forms.search.elements['id'].value = node.id;
                        search(1);
                    } else {
                        showTree(li.lastChild, node.id);
                    }
                    return false;
                };
                ul.appendChild(li);
            });
        });
    }

    function search(page) {
        getJson('getZhandianList.do?page=' + page + '&' + formQuery(document.forms.search), function (data) {
            fillTable('stations', data.rows, [['name', '站名'], [function (r) { return phones(r.stationPhoneList); }, '站段类电话'],
                [function (r) { return phones(r.positionPhoneList); }, '车间类电话'],
                [function (r) { return '<a href="toDetail.do?type=1&id=' + r.id + '">查看</a> <a href="toDetail.do?type=2&id=' + r.id + '">编辑</a>'; }, '']]);
            document.getElementById('pager').innerHTML = '共 ' + data.total + ' 个站点 '
                + (page > 1 ? '<a href="#" onclick="search(' + (page - 1) + ');return false;">上一页</a> ' : '')
                + (page * 15 < data.total ? '<a href="#" onclick="search(' + (page + 1) + ');return false;">下一页</a>' : '');
        });
    }

    showTree(document.getElementById('tree'));
</script>
</body>
</html>
