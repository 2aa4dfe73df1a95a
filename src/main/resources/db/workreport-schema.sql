-- 工作汇报（workreport）模块的表：汇报、批注与回复、浏览、附件、关注、写实管理员及其管辖人员

create table if not exists t_business_work_report (
    c_id varchar2(32) primary key,
    c_account_id varchar2(32),
    c_content varchar2(4000),
    n_report_date number(8),
    n_report_order_date number(10,2),
    n_create_time number(19),
    c_at_ids varchar2(4000),
    c_at_names varchar2(4000),
    c_coordinate varchar2(1000)
);

create table if not exists t_business_work_report_approva (
    c_id varchar2(32) primary key,
    c_work_report_id varchar2(32),
    c_operate_account_id varchar2(32),
    c_operate_account_name varchar2(100),
    c_operate_content varchar2(1000),
    n_operate_type number(2),
    c_operate_targe_account_id varchar2(32),
    c_operate_targe_account_name varchar2(100),
    n_create_time number(19),
    n_modify_time number(19),
    n_delete_flag number(1) default 0,
    n_delete_time number(19)
);

create table if not exists t_business_work_report_browse (
    c_id varchar2(32) primary key,
    c_work_report_id varchar2(32),
    c_browse_account_id varchar2(32),
    c_browse_account_name varchar2(100),
    n_create_time number(19)
);

create table if not exists t_business_attachment (
    c_id varchar2(32) primary key,
    c_object_id varchar2(32),
    c_file_id varchar2(255),
    c_file_name varchar2(255),
    n_file_size number(19),
    n_type number(2),
    n_create_time number(19)
);

create table if not exists t_business_account_follow (
    c_id varchar2(32) primary key,
    c_account_id varchar2(32),
    c_follow_account_id varchar2(32),
    n_create_time number(19),
    n_modify_time number(19),
    c_company_id varchar2(32)
);

create table if not exists t_bussiness_admin_set (
    id varchar2(32) primary key,
    create_user varchar2(32),
    admin_id varchar2(32),
    create_time number(19)
);

create table if not exists t_bussiness_admin_rel (
    admin_id varchar2(32),
    person_id varchar2(32)
);
