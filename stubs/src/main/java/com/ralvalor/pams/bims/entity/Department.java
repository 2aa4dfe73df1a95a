/*
 * 平台替身（stand-in）：替代平台的部门实体 com.ralvalor.pams.bims.entity.Department，映射表 t_department
 * （parent_id 为上级部门；flag 0 正常 / 1 删除；N_LAST_UPDATE_TIME 为最后修改的毫秒数）。
 */
package com.ralvalor.pams.bims.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "t_department")
public class Department implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @Column(name = "id", length = 32)
    private String id;

    @Column(name = "code")
    private String code;

    @Column(name = "name")
    private String name;

    @Column(name = "name_abbr")
    private String nameAbbr;

    @Column(name = "linkman")
    private String linkman;

    @Column(name = "phone")
    private String phone;

    @Column(name = "dep_level")
    private String level;

    @Column(name = "dep_type")
    private String depType;

    @ManyToOne
    @JoinColumn(name = "parent_id")
    private Department parentDep;

    @Column(name = "parent_id", insertable = false, updatable = false)
    private String parentID;

    @Column(name = "flag")
    private String flag;

    @Column(name = "display")
    private String display;

    @Column(name = "order_field")
    private Long orderField;

    @Column(name = "N_LAST_UPDATE_TIME")
    private long timestamp;

    @OneToMany(mappedBy = "parentDep")
    private List<Department> childDeps = new ArrayList<Department>();

    @OneToMany(mappedBy = "department")
    private List<Person> personList = new ArrayList<Person>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNameAbbr() { return nameAbbr; }
    public void setNameAbbr(String nameAbbr) { this.nameAbbr = nameAbbr; }
    public String getLinkman() { return linkman; }
    public void setLinkman(String linkman) { this.linkman = linkman; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public String getDepType() { return depType; }
    public void setDepType(String depType) { this.depType = depType; }
    public Department getParentDep() { return parentDep; }
    public void setParentDep(Department parentDep) { this.parentDep = parentDep; }
    /** 上级部门 id：已设上级部门时取其 id */
    public String getParentID() { return parentDep != null ? parentDep.getId() : parentID; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public Long getOrderField() { return orderField; }
    public void setOrderField(Long orderField) { this.orderField = orderField; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public List<Department> getChildDeps() { return childDeps; }
    public List<Person> getPersonList() { return personList; }
}
