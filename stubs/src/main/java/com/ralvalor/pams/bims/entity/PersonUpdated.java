/*
 * 平台替身（stand-in）：替代平台的人员修改历史 com.ralvalor.pams.bims.entity.PersonUpdated，映射表 t_bims_person_updated（每次编辑前的人员信息）。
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
@Table(name = "t_bims_person_updated")
public class PersonUpdated implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @Column(name = "id", length = 32)
    private String id;

    @Column(name = "person_id")
    private String personId;

    @Column(name = "editor_id")
    private String editorId;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "update_time")
    private Date updateTime = new Date();

    @Column(name = "code")
    private String code;

    @Column(name = "name")
    private String name;

    @Column(name = "identifier")
    private String identifier;

    @Column(name = "dep_name")
    private String depName;

    @Column(name = "dep_code")
    private String depCode;

    @Column(name = "dep_id")
    private String departmnetId;

    @Column(name = "mobile")
    private String mobile;

    @Column(name = "order_field")
    private Long orderField;

    @Column(name = "position")
    private String position;

    @Column(name = "sex")
    private String sex;

    @Column(name = "person_type")
    private String personType;

    @Column(name = "mobile_mms")
    private String mobileMultimediaMessage;

    @Column(name = "mobile_personal")
    private String mobilePersonal;

    public String getId() { return id; }
    public String getPersonId() { return personId; }
    public void setPersonId(String personId) { this.personId = personId; }
    public String getEditorId() { return editorId; }
    public void setEditorId(String editorId) { this.editorId = editorId; }
    public Date getUpdateTime() { return updateTime; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getDepName() { return depName; }
    public void setDepName(String depName) { this.depName = depName; }
    public String getDepCode() { return depCode; }
    public void setDepCode(String depCode) { this.depCode = depCode; }
    public String getDepartmnetId() { return departmnetId; }
    public void setDepartmnetId(String departmnetId) { this.departmnetId = departmnetId; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public Long getOrderField() { return orderField; }
    public void setOrderField(Long orderField) { this.orderField = orderField; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getPersonType() { return personType; }
    public void setPersonType(String personType) { this.personType = personType; }
    public String getMobileMultimediaMessage() { return mobileMultimediaMessage; }
    public void setMobileMultimediaMessage(String mobileMultimediaMessage) { this.mobileMultimediaMessage = mobileMultimediaMessage; }
    public String getMobilePersonal() { return mobilePersonal; }
    public void setMobilePersonal(String mobilePersonal) { this.mobilePersonal = mobilePersonal; }
}
