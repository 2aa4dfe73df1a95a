-- 外部服务替身的表（推送服务器替身收到的推送）
create table if not exists t_stub_msgpush (
    id bigint auto_increment primary key,
    to_devices varchar2(4000),
    from_app varchar2(100),
    title varchar2(200),
    message clob,
    cache varchar2(10),
    single varchar2(10),
    received_time timestamp
);
