/*
 * 平台替身（stand-in）：替代平台的人员查询/编辑表单 com.ralvalor.pams.bims.bean.QueryPersonBean。
 */
package com.ralvalor.pams.bims.bean;

import com.ralvalor.pams.bims.entity.Mobile;
import java.util.List;

public class QueryPersonBean {

    private String id;
    private String code;
    private String name;
    private String identifier;
    private String sex;
    private String position;
    private String police;
    private String officePhone;
    private String mobileMultimediaMessage;
    private String mobilePersonal;
    private String mobile;
    private List<Mobile> mobiledList;
    private Long orderField;
    private String depId;
    private String depName;
    private String personState;
    private String displayState;
    private String leaderLevel;
    private String personType;
    private String commType;
    private String groupIds;
    private String roleIds;
    private String terminalRoleIds;
    private String creatorId;
    private List<PersonExtraColumnBean> personExtraColumns;
    private String nameOrCode;
    private String lockState;
    private String clientLoginTime;
    private String isContain;
    private String personTypeName;
    private String personStateName;
    private String commTypeName;
    private String gradeName;
    private String controldept;
    private String controlpolice;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getPolice() { return police; }
    public void setPolice(String police) { this.police = police; }
    public String getOfficePhone() { return officePhone; }
    public void setOfficePhone(String officePhone) { this.officePhone = officePhone; }
    public String getMobileMultimediaMessage() { return mobileMultimediaMessage; }
    public void setMobileMultimediaMessage(String mobileMultimediaMessage) { this.mobileMultimediaMessage = mobileMultimediaMessage; }
    public String getMobilePersonal() { return mobilePersonal; }
    public void setMobilePersonal(String mobilePersonal) { this.mobilePersonal = mobilePersonal; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public List<Mobile> getMobiledList() { return mobiledList; }
    public void setMobiledList(List<Mobile> mobiledList) { this.mobiledList = mobiledList; }
    public Long getOrderField() { return orderField; }
    public void setOrderField(Long orderField) { this.orderField = orderField; }
    public String getDepId() { return depId; }
    public void setDepId(String depId) { this.depId = depId; }
    public String getDepName() { return depName; }
    public void setDepName(String depName) { this.depName = depName; }
    public String getPersonState() { return personState; }
    public void setPersonState(String personState) { this.personState = personState; }
    public String getDisplayState() { return displayState; }
    public void setDisplayState(String displayState) { this.displayState = displayState; }
    public String getLeaderLevel() { return leaderLevel; }
    public void setLeaderLevel(String leaderLevel) { this.leaderLevel = leaderLevel; }
    public String getPersonType() { return personType; }
    public void setPersonType(String personType) { this.personType = personType; }
    public String getCommType() { return commType; }
    public void setCommType(String commType) { this.commType = commType; }
    public String getGroupIds() { return groupIds; }
    public void setGroupIds(String groupIds) { this.groupIds = groupIds; }
    public String getRoleIds() { return roleIds; }
    public void setRoleIds(String roleIds) { this.roleIds = roleIds; }
    public String getTerminalRoleIds() { return terminalRoleIds; }
    public void setTerminalRoleIds(String terminalRoleIds) { this.terminalRoleIds = terminalRoleIds; }
    public String getCreatorId() { return creatorId; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    public List<PersonExtraColumnBean> getPersonExtraColumns() { return personExtraColumns; }
    public void setPersonExtraColumns(List<PersonExtraColumnBean> personExtraColumns) { this.personExtraColumns = personExtraColumns; }
    public String getNameOrCode() { return nameOrCode; }
    public void setNameOrCode(String nameOrCode) { this.nameOrCode = nameOrCode; }
    public String getLockState() { return lockState; }
    public void setLockState(String lockState) { this.lockState = lockState; }
    public String getClientLoginTime() { return clientLoginTime; }
    public void setClientLoginTime(String clientLoginTime) { this.clientLoginTime = clientLoginTime; }
    public String getIsContain() { return isContain; }
    public void setIsContain(String isContain) { this.isContain = isContain; }
    public String getPersonTypeName() { return personTypeName; }
    public void setPersonTypeName(String personTypeName) { this.personTypeName = personTypeName; }
    public String getPersonStateName() { return personStateName; }
    public void setPersonStateName(String personStateName) { this.personStateName = personStateName; }
    public String getCommTypeName() { return commTypeName; }
    public void setCommTypeName(String commTypeName) { this.commTypeName = commTypeName; }
    public String getGradeName() { return gradeName; }
    public void setGradeName(String gradeName) { this.gradeName = gradeName; }
    public String getControldept() { return controldept; }
    public void setControldept(String controldept) { this.controldept = controldept; }
    public String getControlpolice() { return controlpolice; }
    public void setControlpolice(String controlpolice) { this.controlpolice = controlpolice; }
}
