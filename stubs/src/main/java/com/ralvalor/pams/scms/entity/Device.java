/*
 * 平台替身（stand-in）：替代平台的设备（卡）com.ralvalor.pams.scms.entity.Device，映射表 t_device
 * （revokeflag 1 为已注销）。
 */
package com.ralvalor.pams.scms.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

import com.ralvalor.pams.bims.entity.Mobile;

@Entity
@Table(name = "t_device")
public class Device implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @Column(name = "id", length = 32)
    private String id;

    @Column(name = "person_id")
    private String personId;

    @Column(name = "type")
    private String type;

    @Embedded
    private Terminal terminal;

    @ManyToOne
    @JoinColumn(name = "mobile_id")
    private Mobile mobile;

    @Column(name = "binding_state")
    private String bindingState;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "binding_date")
    private Date bindingDate;

    @Column(name = "lock_state")
    private String lockState;

    @Column(name = "flag")
    private String flag;

    @Column(name = "name")
    private String name;

    @Column(name = "comm_type")
    private String commType;

    @Column(name = "use_type")
    private String useType;

    @Column(name = "state")
    private String state;

    @Column(name = "revokeflag")
    private String revokeflag;

    public String getId() { return id; }
    public String getPersonId() { return personId; }
    public void setPersonId(String personId) { this.personId = personId; }
    public void setType(String type) { this.type = type; }
    public void setTerminal(Terminal terminal) { this.terminal = terminal; }
    public void setMobile(Mobile mobile) { this.mobile = mobile; }
    public void setBindingState(String bindingState) { this.bindingState = bindingState; }
    public void setBindingDate(Date bindingDate) { this.bindingDate = bindingDate; }
    public void setLockState(String lockState) { this.lockState = lockState; }
    public void setFlag(String flag) { this.flag = flag; }
    public void setName(String name) { this.name = name; }
    public void setCommType(String commType) { this.commType = commType; }
    public void setUseType(String useType) { this.useType = useType; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public void setRevokeflag(String revokeflag) { this.revokeflag = revokeflag; }
}
