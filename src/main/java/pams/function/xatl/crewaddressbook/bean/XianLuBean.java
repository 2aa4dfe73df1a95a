/*
 * Root node for one address book: its id, its name and the list of directions under it. Together
 * with FangxiangBean and ZhandianBean it forms a three-level tree.
 */
package pams.function.xatl.crewaddressbook.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 线路：一本通讯录（RailWayBook），含其方向
 */
public class XianLuBean {

    // 通讯录编号
    private int id;

    // 通讯录名称
    private String name;

    // 方向
    private List<FangxiangBean> children = new ArrayList<FangxiangBean>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A live list made at construction, never null and without a setter; direction nodes are added
     * to it in place.
     */
    public List<FangxiangBean> getChildren() {
        return children;
    }
}
