// 页面小工具：取 JSON，把行按列画成表格。cols 为 [字段名, 标题] 或 [函数(行) 返回 HTML, 标题]
function getJson(url, fn) {
    fetch(url, {credentials: 'same-origin'}).then(function (r) { return r.json(); }).then(fn);
}

function escapeHtml(v) {
    return v == null ? '' : String(v).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
}

function fillTable(id, rows, cols) {
    var html = '<tr>' + cols.map(function (c) { return '<th>' + c[1] + '</th>'; }).join('') + '</tr>';
    (rows || []).forEach(function (r) {
        html += '<tr>' + cols.map(function (c) {
            return '<td>' + (typeof c[0] === 'function' ? c[0](r) : escapeHtml(r[c[0]])) + '</td>';
        }).join('') + '</tr>';
    });
    document.getElementById(id).innerHTML = html;
}

// 表单中非空的字段拼成查询串
function formQuery(form) {
    var q = [];
    Array.prototype.forEach.call(form.elements, function (e) {
        if (e.name && e.value) {
            q.push(encodeURIComponent(e.name) + '=' + encodeURIComponent(e.value));
        }
    });
    return q.join('&');
}
