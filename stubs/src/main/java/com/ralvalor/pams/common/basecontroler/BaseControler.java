/*
 * 平台替身（stand-in）：替代平台控制器基类 com.ralvalor.pams.common.basecontroler.BaseControler。
 * setMenuInfo 按菜单编号查菜单表 t_upms_menu，把其页面（视图名）放入 menuLinkPage；
 * setOperator 从会话的 "operator" 取登录用户与其人员 person。
 */
package com.ralvalor.pams.common.basecontroler;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.login.entity.Operator;

public class BaseControler {

    protected Operator operator;

    protected Person person;

    protected String menuLinkPage;

    @Autowired
    private BaseDao menuBaseDao;

    protected void setMenuInfo(HttpServletRequest request, String menuId, String parentId) {
        Object page = menuBaseDao.getObjectBySQL("select link_page from t_upms_menu where id = ?", new Object[] { menuId });
        if (page == null) {
            throw new IllegalArgumentException("菜单不存在：" + menuId);
        }
        menuLinkPage = String.valueOf(page);
        request.setAttribute("menuId", menuId);
        request.setAttribute("parentId", parentId);
    }

    protected void setOperator(HttpServletRequest request) {
        operator = (Operator) request.getSession().getAttribute("operator");
        person = operator == null ? null : operator.getPerson();
    }
}
