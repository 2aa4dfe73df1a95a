/*
 * 平台替身（stand-in）：替代平台控制器基类 com.ralvalor.pams.common.basecontroler.BaseControler。
 * setMenuInfo 按菜单编号查菜单表 t_upms_menu，把其页面（视图名）放入 menuLinkPage，并取登录用户（会话作用域的控制器此后沿用）；
 * setOperator 从会话的 "operator" 取登录用户与其人员 person；getControlDeps / getControlPolices 为登录人员的
 * 管控部门（逗号分隔，未设时为本部门）与管控警种（逗号分隔，未设时为 all）。
 */
package com.ralvalor.pams.common.basecontroler;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

import com.ralvalor.pams.bims.entity.Department;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.login.entity.Operator;
import com.ralvalor.pams.syms.entity.CommonCode;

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
        setOperator(request);
        request.setAttribute("menuId", menuId);
        request.setAttribute("parentId", parentId);
    }

    protected String getControlDeps(HttpServletRequest request) {
        setOperator(request);
        List<String> ids = new ArrayList<String>();
        for (Department dep : person.getControlDepdList()) {
            ids.add(dep.getId());
        }
        return ids.isEmpty() ? person.getDepId() : String.join(",", ids);
    }

    protected String getControlPolices(HttpServletRequest request) {
        setOperator(request);
        List<String> codes = new ArrayList<String>();
        for (CommonCode police : person.getControlPolicedList()) {
            codes.add(police.getCode());
        }
        return codes.isEmpty() ? "all" : String.join(",", codes);
    }

    protected void setOperator(HttpServletRequest request) {
        operator = (Operator) request.getSession().getAttribute("operator");
        person = operator == null ? null : operator.getPerson();
    }
}
