-- 考勤服务器替身的表：考勤组（规则）及其时段、地点、WIFI、人员，手机的打卡记录
create table if not exists t_stub_att_rule (
    rule_id varchar2(32) primary key,
    rule_name varchar2(100),
    rule_method varchar2(10),
    workday varchar2(20),
    dept_id varchar2(32),
    creator_id varchar2(32),
    rule_admin_name varchar2(100),
    status int,
    create_time timestamp
);

create table if not exists t_stub_att_rule_period (
    rule_period_id varchar2(32) primary key,
    rule_id varchar2(32),
    period_name varchar2(100),
    start_time varchar2(8),
    end_time varchar2(8),
    on_limit_time varchar2(8),
    off_limit_time varchar2(8),
    sort int,
    create_time bigint
);

create table if not exists t_stub_att_rule_address (
    rule_address_id varchar2(32) primary key,
    rule_id varchar2(32),
    address_name varchar2(200),
    description varchar2(500),
    longitude varchar2(30),
    dimension varchar2(30),
    effective_distance int
);

create table if not exists t_stub_att_rule_wifi (
    rule_wifi_id varchar2(32) primary key,
    rule_id varchar2(32),
    wifi_name varchar2(100),
    wifi_mac varchar2(50)
);

-- 考勤组人员与其手机的推送标识（"imei,pcid"）
create table if not exists t_stub_att_rule_person (
    person_id varchar2(32) primary key,
    rule_id varchar2(32),
    imei varchar2(500)
);

-- 打卡记录（手机产生）：clock_type 1 考勤打卡，2 出差打卡；status 为空时由考勤组的时段与地点/WIFI 判定，1 为已改为正常
create table if not exists t_stub_att_clock (
    clock_id varchar2(32) primary key,
    person_id varchar2(32),
    clock_time timestamp,
    clock_type varchar2(2),
    longitude varchar2(30),
    dimension varchar2(30),
    wifi_name varchar2(100),
    wifi_mac varchar2(50),
    address varchar2(200),
    status varchar2(2)
);
