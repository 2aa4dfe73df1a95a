/*
 * 平台替身（stand-in）：替代平台的推送记录 com.ralvalor.pams.tims.entity.MsgPush，映射表 T_MSGPUSH（每个接收人一行）。
 */
package com.ralvalor.pams.tims.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

import com.ralvalor.pams.bims.entity.Person;

@Entity
@Table(name = "T_MSGPUSH")
public class MsgPush implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @Column(name = "id", length = 32)
    private String id;

    @Column(name = "app_id")
    private String appId;

    @Transient
    private String appName;

    @Column(name = "title")
    private String title;

    @Column(name = "message")
    private String message;

    @Column(name = "cache")
    private String cache;

    @Column(name = "single")
    private String single;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "senddate")
    private Date senddate;

    @ManyToOne
    @JoinColumn(name = "sender")
    private Person sender;

    @ManyToOne
    @JoinColumn(name = "receiver")
    private Person receiver;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setTitle(String title) { this.title = title; }
    public void setMessage(String message) { this.message = message; }
    public void setCache(String cache) { this.cache = cache; }
    public void setSingle(String single) { this.single = single; }
    public void setSenddate(Date senddate) { this.senddate = senddate; }
    public void setSender(Person sender) { this.sender = sender; }
    public void setReceiver(Person receiver) { this.receiver = receiver; }
}
