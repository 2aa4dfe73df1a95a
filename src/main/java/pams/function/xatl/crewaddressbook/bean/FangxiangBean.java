/*
 * A direction node that inherits the directory fields and owns a list of station nodes.
 */
package pams.function.xatl.crewaddressbook.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 方向：通讯录下的一条线路方向，含其站点
 */
public class FangxiangBean extends RailDirectoryBean {

    // 站点
    private List<ZhandianBean> children = new ArrayList<ZhandianBean>();

    /**
     * Returns the live list created at construction, which is never null; there is no setter, so
     * callers add stations to it in place.
     */
    public List<ZhandianBean> getChildren() {
        return children;
    }
}
