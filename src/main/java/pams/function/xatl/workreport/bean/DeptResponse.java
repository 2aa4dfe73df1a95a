/*
 * Serializable id and name pair returned for a department, with plain accessors only.
 */
package pams.function.xatl.workreport.bean;

import java.io.Serializable;

/**
 * 管辖部门
 */
public class DeptResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;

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
}
