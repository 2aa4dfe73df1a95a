/*
 * 平台替身（stand-in）：替代平台的系统角色 com.ralvalor.pams.upms.entity.Role，映射表 t_upms_role
 * （is_default 为 1 的是新增人员的默认角色）。
 */
package com.ralvalor.pams.upms.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "t_upms_role")
public class Role implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "id", length = 32)
    private String id;

    @Column(name = "name")
    private String name;

    @Column(name = "is_default")
    private String isDefault;

    public String getId() { return id; }
    public String getName() { return name; }
}
