/*
 * 平台替身（stand-in）：替代平台的列表页请求参数 com.ralvalor.pams.common.bean.PageParam
 * （页号 page、每页行数 rp、菜单 menuId 与上级菜单 parentId，由 Spring 从请求参数绑定）。
 */
package com.ralvalor.pams.common.bean;

public class PageParam {

    private int page = 1;
    private int rp = 10;
    private String menuId;
    private String parentId;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRp() {
        return rp;
    }

    public void setRp(int rp) {
        this.rp = rp;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
