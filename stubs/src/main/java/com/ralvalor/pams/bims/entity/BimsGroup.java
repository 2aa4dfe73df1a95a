/*
 * 平台替身（stand-in）：替代平台的群组 com.ralvalor.pams.bims.entity.BimsGroup，映射表 t_bims_group；成员在 t_bims_group_member。
 */
package com.ralvalor.pams.bims.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "t_bims_group")
public class BimsGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "id", length = 32)
    private String id;

    @Column(name = "name")
    private String name;

    public String getId() { return id; }
    public String getName() { return name; }
}
