-- 主库（平台库）表结构：H2（Oracle 模式）；每次启动执行，已有的表保持不变

-- 部门、人员（bims）
create table if not exists t_department (
    id varchar2(32) primary key,
    code varchar2(50),
    name varchar2(200),
    name_abbr varchar2(100),
    linkman varchar2(50),
    phone varchar2(50),
    dep_level varchar2(10),
    dep_type varchar2(20),
    parent_id varchar2(32),
    flag varchar2(1) default '0',
    display varchar2(1),
    order_field number(19),
    N_LAST_UPDATE_TIME number(19) default 0
);

create table if not exists t_person (
    id varchar2(32) primary key,
    name varchar2(100),
    code varchar2(50),
    identifier varchar2(50),
    sex varchar2(10),
    position varchar2(50),
    police varchar2(50),
    mobile varchar2(200),
    office_phone varchar2(50),
    mobile_mms varchar2(50),
    mobile_personal varchar2(50),
    order_field number(19),
    dep_id varchar2(32),
    dep_code varchar2(50),
    grade varchar2(20),
    person_type varchar2(20),
    state varchar2(10),
    comm_type varchar2(20),
    leader_level varchar2(20),
    CLIENT_LOCK_STATE varchar2(1),
    DISPLAY_STATE varchar2(1),
    creator_id varchar2(32),
    last_change_pw_date timestamp,
    login_time timestamp,
    password varchar2(100),
    flag varchar2(1) default '0',
    name_brief_spell varchar2(200),
    N_LAST_UPDATE_TIME number(19) default 0,
    theme varchar2(50),
    shortcut_menu varchar2(1000),
    pc_id varchar2(100)
);

create table if not exists t_bims_mobile (
    id varchar2(32) primary key,
    person_id varchar2(32),
    mobile varchar2(50)
);

create table if not exists t_bims_person_extra (
    person_id varchar2(32) primary key,
    data clob
);

create table if not exists t_bims_person_updated (
    id varchar2(32) primary key,
    person_id varchar2(32),
    editor_id varchar2(32),
    update_time timestamp,
    code varchar2(50),
    name varchar2(100),
    identifier varchar2(50),
    dep_name varchar2(200),
    dep_code varchar2(50),
    dep_id varchar2(32),
    mobile varchar2(200),
    order_field number(19),
    position varchar2(50),
    sex varchar2(10),
    person_type varchar2(20),
    mobile_mms varchar2(50),
    mobile_personal varchar2(50)
);

create table if not exists t_bims_group (
    id varchar2(32) primary key,
    name varchar2(100)
);

create table if not exists t_bims_group_member (
    person_id varchar2(32),
    group_id varchar2(32)
);

create table if not exists t_bims_group_member_syn (
    id varchar2(32) primary key,
    group_id varchar2(32),
    person_id varchar2(32),
    type varchar2(1),
    create_time timestamp
);

create table if not exists t_bims_person_controldep (
    PERSON_ID varchar2(32),
    DEP_ID varchar2(32)
);

create table if not exists t_bims_person_controlpolice (
    person_id varchar2(32),
    police_id varchar2(32)
);

create table if not exists t_workflow_person_controldep (
    id varchar2(32) primary key,
    person_id varchar2(32),
    dep_id varchar2(32)
);

create table if not exists T_WORKFLOW_GROUP_DEP (
    group_id_ varchar2(64),
    dep_id_ varchar2(32)
);

create table if not exists T_PERSON_TERMINAL (
    id varchar2(32) primary key,
    personId varchar2(32),
    imei varchar2(100)
);

-- 设备（卡）
create table if not exists t_device (
    id varchar2(32) primary key,
    person_id varchar2(32),
    type varchar2(10),
    terminal_band varchar2(50),
    terminal_name varchar2(50),
    terminal_os varchar2(50),
    terminal_type varchar2(50),
    mobile_id varchar2(32),
    binding_state varchar2(10),
    binding_date timestamp,
    lock_state varchar2(1),
    flag varchar2(1),
    name varchar2(100),
    comm_type varchar2(20),
    use_type varchar2(20),
    state varchar2(10),
    card_id varchar2(100),
    iccid varchar2(100),
    revokeflag varchar2(1)
);
-- 推送接收人查询读 d.imei；已有的文件库也补上此列
alter table t_device add column if not exists imei varchar2(100);

-- 角色与权限（upms）、菜单
create table if not exists t_upms_role (
    id varchar2(32) primary key,
    name varchar2(100),
    is_default varchar2(1)
);

create table if not exists t_upms_person_role (
    person_id varchar2(32),
    sys_role_id varchar2(32)
);

create table if not exists t_upms_sysrole_power (
    sysrole_id varchar2(32),
    syspower_id varchar2(64)
);

create table if not exists t_upms_department_role (
    department_id varchar2(32),
    sys_role_id varchar2(32)
);

create table if not exists t_upms_menu (
    id varchar2(32) primary key,
    parent_id varchar2(32),
    name varchar2(100),
    link_page varchar2(200)
);

-- 系统配置与公共代码（syms）
create table if not exists t_syms_systemconfig (
    code varchar2(100) primary key,
    value varchar2(1000),
    name varchar2(200)
);

create table if not exists t_commoncode (
    id varchar2(32) primary key,
    type varchar2(32),
    code varchar2(50),
    name varchar2(100),
    pcode varchar2(50),
    order_field number(19)
);

-- 消息推送（tims）
create table if not exists T_MSGPUSH (
    id varchar2(32) primary key,
    app_id varchar2(100),
    title varchar2(200),
    message clob,
    cache varchar2(10),
    single varchar2(10),
    senddate timestamp,
    sender varchar2(32),
    receiver varchar2(32)
);

create table if not exists T_APP_USE_AREA (
    app_id varchar2(100),
    area_id varchar2(100),
    type varchar2(50)
);

-- 人员编号与手机 IMEI
create table if not exists t_pn_imei (
    id varchar2(32) primary key,
    code varchar2(50),
    imei varchar2(100)
);
