/*
 * 平台替身（stand-in）：平台的登录不重建。此处按人员编号（code）取出人员，把其 Operator 放入会话，
 * 使网页能以该人员身份运行：/pams/stubs/login.do?code=...
 */
package com.ralvalor.pams.login.control;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

import com.ralvalor.pams.bims.dao.PersonDao;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.util.Util;
import com.ralvalor.pams.login.entity.Operator;

@Controller
public class StubLoginControler {

    @Autowired
    private PersonDao personDao;

    @RequestMapping("/stubs/login.do")
    public void login(HttpServletRequest request, HttpServletResponse response, String code) {
        Person person = personDao.queryPersonByHql("from Person as person where person.code=? and person.flag=?", new String[] { code, "0" });
        if (person == null) {
            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            Util.writeUtf8Text(response, "无此人员：" + code);
            return;
        }
        request.getSession().setAttribute("operator", new Operator(person));
        Util.writeUtf8Text(response, "已登录：" + person.getName() + "（" + person.getCode() + "）");
    }
}
