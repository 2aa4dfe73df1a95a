-- 如意湖（ruyihu）模块的表：请假、公文、通知、附件、流程记录、出差、资金申请、公告、规章等

create table if not exists t_lakemob_leave (
    leave_id varchar2(32) primary key,
    leave_type varchar2(255),
    person_id varchar2(255),
    dep_id varchar2(255),
    begin_date timestamp,
    begin_half_day number(10) default 0,
    end_date timestamp,
    end_half_day number(10) default 0,
    day_count number(10,2) default 0,
    join_date varchar2(255),
    cell_leader_id varchar2(255),
    reason varchar2(300),
    create_time timestamp,
    done_time timestamp,
    approval_status varchar2(255),
    workflow_id varchar2(255),
    real_start_date timestamp,
    real_end_date timestamp,
    real_start_half_day number(10) default 0,
    real_end_half_day number(10) default 0,
    real_day_count number(10,2) default 0,
    cancel_status varchar2(255)
);

create table if not exists t_lakemob_notice (
    notice_id varchar2(32) primary key,
    document_id varchar2(255),
    document_title varchar2(255),
    source_id varchar2(255),
    starter_id varchar2(255),
    receiver_id varchar2(255),
    processer_id varchar2(255),
    notice_type varchar2(255),
    process_comment varchar2(1000),
    process_status varchar2(255),
    create_time timestamp,
    done_date timestamp
);

create table if not exists t_lakemob_announcement (
    id varchar2(32) primary key,
    title varchar2(255),
    department varchar2(255),
    content clob,
    publish_time timestamp,
    create_time timestamp
);

create table if not exists t_lakemob_apply_money (
    apply_id varchar2(32) primary key,
    apply_user_id varchar2(255),
    apply_type number(10) default 0,
    apply_dept varchar2(255),
    project_name varchar2(255),
    apply_date varchar2(255),
    info varchar2(1000),
    money varchar2(255),
    proc_type varchar2(255),
    proc_sn varchar2(255),
    agency_record varchar2(255),
    agency_link_man varchar2(255),
    agency_link_man_contact varchar2(255),
    proc_link_man varchar2(255),
    proc_link_man_contact varchar2(255),
    status number(10) default 0,
    workflow_id varchar2(255),
    create_time timestamp,
    update_time timestamp,
    done_time timestamp
);

create table if not exists t_lakemob_attachment (
    attachment_id varchar2(32) primary key,
    attachment_name varchar2(255),
    attachment_size number(10) default 0,
    attachment_url varchar2(255),
    type varchar2(255),
    owner_id varchar2(255),
    order_num number(10) default 0,
    create_time timestamp
);

create table if not exists t_lakemob_auth (
    auth_id varchar2(32) primary key,
    auth_type varchar2(255),
    person_id varchar2(255),
    create_time timestamp
);

create table if not exists t_lakemob_business_joiner (
    id varchar2(32) primary key,
    business_type varchar2(255),
    business_id varchar2(255),
    person_id varchar2(255),
    create_time timestamp
);

create table if not exists t_lakemob_business_trip (
    apply_id varchar2(32) primary key,
    apply_user_id varchar2(255),
    trip_user_id varchar2(255),
    position varchar2(255),
    a_add_start varchar2(255),
    a_add_end varchar2(255),
    b_add_start varchar2(255),
    b_add_end varchar2(255),
    reason varchar2(1000),
    pay_unit varchar2(255),
    traffic_type varchar2(255),
    start_date date,
    end_date date,
    real_start_date date,
    real_end_date date,
    status number(10) default 0,
    report_status varchar2(255),
    trip_reason varchar2(1000),
    workflow_id varchar2(255),
    create_time timestamp,
    update_time timestamp,
    done_time timestamp
);

create table if not exists t_lakemob_calendar (
    id varchar2(32) primary key,
    daily date,
    type varchar2(255)
);

create table if not exists t_lakemob_document (
    document_id varchar2(32) primary key,
    document_title varchar2(255),
    document_type varchar2(255),
    issue_office varchar2(255),
    short_name varchar2(255),
    issue_date timestamp,
    approval_status varchar2(255),
    person_id varchar2(255),
    create_time timestamp
);

create table if not exists t_lakemob_electronic_sign (
    id varchar2(32) primary key,
    person_id varchar2(255),
    sign_url varchar2(255)
);

create table if not exists t_lakemob_flow_associate (
    id varchar2(32) primary key,
    business_type varchar2(255),
    business_id varchar2(255),
    task_key varchar2(255),
    person_id varchar2(255),
    process_status varchar2(255),
    order_num number(10) default 0,
    create_time timestamp
);

create table if not exists t_lakemob_flow_notice (
    id varchar2(32) primary key,
    business_id varchar2(255),
    business_type varchar2(255),
    person_id varchar2(255),
    create_time timestamp
);

create table if not exists t_lakemob_flow_trace (
    trace_id varchar2(32) primary key,
    business_type varchar2(255),
    business_id varchar2(255),
    workflow_id varchar2(255),
    task_id varchar2(255),
    task_key varchar2(255),
    person_id varchar2(255),
    process_comment varchar2(1000),
    pass varchar2(255),
    create_time timestamp,
    done_time timestamp
);

create table if not exists t_lakemob_reading_log (
    id varchar2(32) primary key,
    type varchar2(255),
    content_id varchar2(255),
    person_id varchar2(255),
    create_time timestamp
);

create table if not exists t_lakemob_regulation (
    regulation_id varchar2(32) primary key,
    regulation_title varchar2(255),
    download_url varchar2(255),
    file_name varchar2(255),
    file_size number(10),
    create_time timestamp
);
