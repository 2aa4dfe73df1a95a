/*
 * 平台替身（stand-in）：替代平台的分页对象 com.ralvalor.pams.common.util.Page。
 * 页号从 1 开始；BaseDao 的分页查询把总数填入 total。
 */
package com.ralvalor.pams.common.util;

public class Page {

    private int page;
    private int rows;
    private int total;

    public Page(int page, int rows) {
        this.page = page;
        this.rows = rows;
    }

    public int getPage() {
        return page;
    }

    public int getRows() {
        return rows;
    }

    /** 每页行数（rp），同 getRows */
    public int getRp() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageCount() {
        return rows <= 0 ? 0 : (total + rows - 1) / rows;
    }
}
