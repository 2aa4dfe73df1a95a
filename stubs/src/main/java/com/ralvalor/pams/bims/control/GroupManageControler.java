/*
 * 平台替身（stand-in）：平台的人员选择页 /bims/GroupManageControler/toGroupMember.do 的简单替代。
 * 各模块把已选人员放在请求属性 personList 中转发到此；此页列出全部正常人员，已选的打勾，
 * 勾选结果以 personIds（逗号分隔的人员 id）留在页面的隐藏域中，由调用页读取。
 */
package com.ralvalor.pams.bims.control;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.util.HtmlUtils;

import com.ralvalor.pams.bims.dao.PersonDao;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.util.Util;

@Controller
public class GroupManageControler {

    @Autowired
    private PersonDao personDao;

    @RequestMapping("/bims/GroupManageControler/toGroupMember.do")
    @SuppressWarnings("unchecked")
    public void toGroupMember(HttpServletRequest request, HttpServletResponse response) {
        Set<String> chosen = new HashSet<String>();
        Object personList = request.getAttribute("personList");
        if (personList instanceof List) {
            for (Person one : (List<Person>) personList) {
                chosen.add(one.getId());
            }
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>选择人员</title></head><body>");
        html.append("<form id=\"groupMember\"><input type=\"hidden\" id=\"personIds\" name=\"personIds\" value=\"")
                .append(HtmlUtils.htmlEscape(String.join(",", chosen))).append("\"><table>");
        for (Person one : personDao.queryPersonListBySql("select * from t_person where flag = '0' order by order_field, code", null)) {
            html.append("<tr><td><input type=\"checkbox\" name=\"personId\" value=\"").append(HtmlUtils.htmlEscape(one.getId())).append('"')
                    .append(chosen.contains(one.getId()) ? " checked" : "")
                    .append(" onclick=\"var ids=[];var boxes=document.getElementsByName('personId');for(var i=0;i<boxes.length;i++){if(boxes[i].checked){ids.push(boxes[i].value);}}document.getElementById('personIds').value=ids.join(',');\">")
                    .append("</td><td>").append(HtmlUtils.htmlEscape(one.getName())).append("</td><td>")
                    .append(HtmlUtils.htmlEscape(one.getCode())).append("</td><td>")
                    .append(one.getDepartment() == null ? "" : HtmlUtils.htmlEscape(one.getDepartment().getName())).append("</td></tr>");
        }
        html.append("</table></form></body></html>");
        Util.writeUtf8Text1(response, html.toString());
    }
}
