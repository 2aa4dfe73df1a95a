/*
 * Collects the filters and paging for a station query: address book id, direction id, station
 * name, page and row count.
 */
package pams.function.xatl.crewaddressbook.bean;

/**
 * @Description 站点查询参数：通讯录编号、方向编号、站名与分页
 */
public class CrewAddressBookParam {

    // 通讯录编号
    private String rootId;

    // 方向编号
    private String id;

    // 站名
    private String name;

    // 页码
    private int page;

    // 每页行数
    private int rows;

    /**
     * rootId and id are strings here, while RailDirectoryBean and XianLuBean hold their ids as
     * int.
     */
    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * page and rows are primitive ints, so when unset they read as 0 and not null.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
