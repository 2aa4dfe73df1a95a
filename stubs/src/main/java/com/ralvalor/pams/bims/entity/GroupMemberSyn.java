/*
 * 平台替身（stand-in）：替代平台的群组成员变更记录 com.ralvalor.pams.bims.entity.GroupMemberSyn，映射表 t_bims_group_member_syn（type 1 加入 / 2 移出）。
 */
package com.ralvalor.pams.bims.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "t_bims_group_member_syn")
public class GroupMemberSyn implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @Column(name = "id", length = 32)
    private String id;

    @Column(name = "group_id")
    private String groupId;

    @Column(name = "person_id")
    private String personId;

    @Column(name = "type")
    private String type;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "create_time")
    private Date createTime = new Date();

    public void setGroupId(String groupId) { this.groupId = groupId; }
    public void setPersonId(String personId) { this.personId = personId; }
    public void setType(String type) { this.type = type; }
}
