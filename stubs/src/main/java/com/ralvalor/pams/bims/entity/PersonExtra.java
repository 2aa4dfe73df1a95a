/*
 * 平台替身（stand-in）：替代平台的人员扩展属性 com.ralvalor.pams.bims.entity.PersonExtra，映射表 t_bims_person_extra（data 为扩展字段的 JSON）。
 */
package com.ralvalor.pams.bims.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

@Entity
@Table(name = "t_bims_person_extra")
public class PersonExtra implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "person_id", length = 32)
    private String personId;

    @Lob
    @Column(name = "data")
    private String data;

    public String getPersonId() { return personId; }
    public void setPersonId(String personId) { this.personId = personId; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
