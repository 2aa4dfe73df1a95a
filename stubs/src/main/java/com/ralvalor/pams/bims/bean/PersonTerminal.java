/*
 * 平台替身（stand-in）：替代平台的人员终端 com.ralvalor.pams.bims.bean.PersonTerminal（表 T_PERSON_TERMINAL 的一行）。
 */
package com.ralvalor.pams.bims.bean;

public class PersonTerminal {

    private String id;
    private String personId;
    private String imei;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPersonId() { return personId; }
    public void setPersonId(String personId) { this.personId = personId; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
}
