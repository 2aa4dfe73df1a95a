/*
 * Holds the query parameters for the admin list as raw strings. page and rows must be converted to
 * numbers by the caller, and depId carries a quoted, comma-separated id list.
 */
package pams.function.xatl.workreport.bean;

/**
 * 工作写实管理员列表的查询条件（页号、每页行数、编号、姓名、部门名称、部门ids）
 */
public class WorkReportAdminSetBean {
    /**
     * Kept as sent; null or non-numeric text is left for the caller to handle.
     */
    private String page;
    private String rows;
    private String code;
    private String name;
    private String depName;
    private String depId;//'id1','id2' 形式

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }
}
