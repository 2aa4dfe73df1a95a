-- 会议（metting）模块的表：会议、会议草稿、参会人员、会议管理员及其可邀请的人员

create table if not exists t_xatl_meeting (
    id varchar2(32) primary key,
    title varchar2(255),
    startTime timestamp,
    endTime timestamp,
    place varchar2(255),
    content varchar2(4000),
    isImportant number(10) default 0,
    pubStatus number(10) default 0,
    creator varchar2(32),
    createTime timestamp,
    updateTime timestamp,
    isDraft number(10) default 0,
    isDelete number(10) default 0
);

create table if not exists t_xatl_meetingdraft (
    id varchar2(32) primary key,
    title varchar2(255),
    startTime timestamp,
    endTime timestamp,
    place varchar2(255),
    content varchar2(4000),
    isImportant number(10) default 0,
    pubStatus number(10) default 0,
    creator varchar2(32),
    createTime timestamp,
    updateTime timestamp
);

create table if not exists t_xatl_meeting_member (
    id varchar2(32) primary key,
    meetId varchar2(32),
    member varchar2(32),
    creator varchar2(32),
    isRead number(10) default 0,
    pubStatus number(10) default 0,
    createTime timestamp,
    updateTime timestamp
);

create table if not exists t_xatl_meeting_admin (
    id varchar2(32) primary key,
    personId varchar2(32),
    creator varchar2(32),
    createTime timestamp
);

create table if not exists t_xatl_meeting_adminmember (
    id varchar2(32) primary key,
    personId varchar2(32),
    memberId varchar2(32),
    creator varchar2(32),
    createTime timestamp
);
