/*
 * 平台替身（stand-in）：替代平台的人员实体 com.ralvalor.pams.bims.entity.Person，映射表 t_person
 * （flag 0 正常 / 1 删除；N_LAST_UPDATE_TIME 为最后修改的毫秒数）。
 */
package com.ralvalor.pams.bims.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

import com.ralvalor.pams.syms.entity.CommonCode;
import com.ralvalor.pams.upms.entity.Role;

@Entity
@Table(name = "t_person")
public class Person implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @Column(name = "id", length = 32)
    private String id;

    @Column(name = "name")
    private String name;

    @Column(name = "code")
    private String code;

    @Column(name = "identifier")
    private String identifier;

    @Column(name = "sex")
    private String sex;

    @Column(name = "position")
    private String position;

    @Column(name = "police")
    private String police;

    @Column(name = "mobile")
    private String mobile;

    @Column(name = "office_phone")
    private String officePhone;

    @Column(name = "mobile_mms")
    private String mobileMultimediaMessage;

    @Column(name = "mobile_personal")
    private String mobilePersonal;

    @Column(name = "order_field")
    private Long orderField;

    @ManyToOne
    @JoinColumn(name = "dep_id")
    private Department department;

    @Column(name = "dep_id", insertable = false, updatable = false)
    private String depId;

    @Column(name = "dep_code")
    private String depCode;

    @Column(name = "grade")
    private String grade;

    @Column(name = "person_type")
    private String personType;

    @Column(name = "state")
    private String personState;

    @Column(name = "comm_type")
    private String commType;

    @Column(name = "leader_level")
    private String leaderLevel;

    @Column(name = "CLIENT_LOCK_STATE")
    private String lockState;

    @Column(name = "DISPLAY_STATE")
    private String displayState;

    @Column(name = "creator_id")
    private String creatorId;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "last_change_pw_date")
    private Date lastChangePwDate;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "login_time")
    private Date loginTime;

    @Column(name = "password")
    private String password;

    @Column(name = "flag")
    private String flag;

    @Column(name = "name_brief_spell")
    private String nameBriefSpell;

    @Column(name = "N_LAST_UPDATE_TIME")
    private long timestamp;

    @Column(name = "theme")
    private String theme;

    @Column(name = "shortcut_menu")
    private String shortcutMenu;

    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "person_id")
    private List<Mobile> mobiledList = new ArrayList<Mobile>();

    @ManyToMany
    @JoinTable(name = "t_bims_group_member", joinColumns = @JoinColumn(name = "person_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
    private List<BimsGroup> groupList = new ArrayList<BimsGroup>();

    @ManyToMany
    @JoinTable(name = "t_upms_person_role", joinColumns = @JoinColumn(name = "person_id"), inverseJoinColumns = @JoinColumn(name = "sys_role_id"))
    private List<Role> roleList = new ArrayList<Role>();

    @ManyToMany
    @JoinTable(name = "t_bims_person_controldep", joinColumns = @JoinColumn(name = "PERSON_ID"), inverseJoinColumns = @JoinColumn(name = "DEP_ID"))
    private List<Department> controlDepdList = new ArrayList<Department>();

    @ManyToMany
    @JoinTable(name = "t_bims_person_controlpolice", joinColumns = @JoinColumn(name = "person_id"), inverseJoinColumns = @JoinColumn(name = "police_id"))
    private List<CommonCode> controlPolicedList = new ArrayList<CommonCode>();

    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "person_id", insertable = false, updatable = false)
    private List<PersonUpdated> personUpdatedList = new ArrayList<PersonUpdated>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getPolice() { return police; }
    public void setPolice(String police) { this.police = police; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getOfficePhone() { return officePhone; }
    public void setOfficePhone(String officePhone) { this.officePhone = officePhone; }
    public String getMobileMultimediaMessage() { return mobileMultimediaMessage; }
    public void setMobileMultimediaMessage(String mobileMultimediaMessage) { this.mobileMultimediaMessage = mobileMultimediaMessage; }
    public String getMobilePersonal() { return mobilePersonal; }
    public void setMobilePersonal(String mobilePersonal) { this.mobilePersonal = mobilePersonal; }
    public Long getOrderField() { return orderField; }
    public void setOrderField(Long orderField) { this.orderField = orderField; }
    public Department getDepartment() { return department; }
    public void setDepartment(Department department) { this.department = department; }
    /** 所属部门 id：已设部门时取部门的 id */
    public String getDepId() { return department != null ? department.getId() : depId; }
    public void setDepId(String depId) { this.depId = depId; }
    /** 所属部门名称 */
    public String getDepName() { return department == null ? null : department.getName(); }
    public String getDepCode() { return depCode; }
    public void setDepCode(String depCode) { this.depCode = depCode; }
    public String getGrade() { return grade; }
    public void setGrade(String grade) { this.grade = grade; }
    public String getPersonType() { return personType; }
    public void setPersonType(String personType) { this.personType = personType; }
    public String getPersonState() { return personState; }
    public void setPersonState(String personState) { this.personState = personState; }
    public String getCommType() { return commType; }
    public void setCommType(String commType) { this.commType = commType; }
    public String getLeaderLevel() { return leaderLevel; }
    public void setLeaderLevel(String leaderLevel) { this.leaderLevel = leaderLevel; }
    public String getLockState() { return lockState; }
    public void setLockState(String lockState) { this.lockState = lockState; }
    public String getDisplayState() { return displayState; }
    public void setDisplayState(String displayState) { this.displayState = displayState; }
    public String getCreatorId() { return creatorId; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    public Date getLastChangePwDate() { return lastChangePwDate; }
    public void setLastChangePwDate(Date lastChangePwDate) { this.lastChangePwDate = lastChangePwDate; }
    public Date getLoginTime() { return loginTime; }
    public void setLoginTime(Date loginTime) { this.loginTime = loginTime; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public String getNameBriefSpell() { return nameBriefSpell; }
    public void setNameBriefSpell(String nameBriefSpell) { this.nameBriefSpell = nameBriefSpell; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getTheme() { return theme; }
    public void setTheme(String theme) { this.theme = theme; }
    public String getShortcutMenu() { return shortcutMenu; }
    public void setShortcutMenu(String shortcutMenu) { this.shortcutMenu = shortcutMenu; }
    public List<Mobile> getMobiledList() { return mobiledList; }
    public void setMobiledList(List<Mobile> mobiledList) { this.mobiledList = mobiledList; }
    public List<BimsGroup> getGroupList() { return groupList; }
    public void setGroupList(List<BimsGroup> groupList) { this.groupList = groupList; }
    public List<Role> getRoleList() { return roleList; }
    public void setRoleList(List<Role> roleList) { this.roleList = roleList; }
    public List<Department> getControlDepdList() { return controlDepdList; }
    public void setControlDepdList(List<Department> controlDepdList) { this.controlDepdList = controlDepdList; }
    public List<CommonCode> getControlPolicedList() { return controlPolicedList; }
    public void setControlPolicedList(List<CommonCode> controlPolicedList) { this.controlPolicedList = controlPolicedList; }
    public List<PersonUpdated> getPersonUpdatedList() { return personUpdatedList; }
    public void setPersonUpdatedList(List<PersonUpdated> personUpdatedList) { this.personUpdatedList = personUpdatedList; }
}
