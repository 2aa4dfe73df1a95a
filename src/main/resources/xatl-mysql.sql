-- 第二库 xatl（MariaDB）：乘务通讯录与信息采集的表，及信息采集的公共代码与示例数据。
-- 可重复执行：表不存在时才建，种子行按主键忽略已有的行。
-- 载入：mariadb -uroot xatl < src/main/resources/xatl-mysql.sql

set names utf8mb4;

-- 通讯录目录：方向（上级为通讯录编号 100/200/300/400）与站点（上级为方向）；编号由导入程序给出
create table if not exists rail_directory (
    id int not null primary key,
    level int not null default 0,
    parent_id int not null,
    name varchar(255),
    is_leaf int not null default 0,
    station_desctiption varchar(255),
    position_desctiption varchar(255),
    directory_type int,
    status int default 1,
    key idx_rail_directory_parent (parent_id)
) default charset = utf8mb4;

-- 站点的联系电话：type 1 站段类，2 车间类（无 id 列：查询中未限定表名的 id 指 rail_directory.id）
create table if not exists rail_phone (
    rail_book_id int not null,
    phone varchar(255),
    discription varchar(255),
    type int not null,
    sort int default 0,
    status int default 1,
    key idx_rail_phone_book (rail_book_id, type)
) default charset = utf8mb4;

-- 一次采集：原因为公共代码，采集人为主库人员编号，type_* 为 '1'/'0'（按字符串读回）
create table if not exists t_collect_general (
    id varchar(64) not null primary key,
    create_time datetime,
    collect_reason varchar(64),
    collecter_id varchar(64),
    type_person char(1),
    type_vehicle char(1),
    type_case char(1)
) default charset = utf8mb4;

create table if not exists t_collect_associated_person (
    id varchar(64) not null primary key,
    collect_id varchar(64),
    name varchar(64),
    sex varchar(64),
    identity varchar(64),
    origin_province varchar(64),
    origin_city varchar(64),
    origin_country varchar(64),
    origin_street varchar(255),
    live_province varchar(64),
    live_city varchar(64),
    live_country varchar(64),
    live_street varchar(255),
    contact_phone varchar(64),
    remark varchar(1000),
    key idx_collect_person (collect_id)
) default charset = utf8mb4;

create table if not exists t_collect_associated_vehicle (
    id varchar(64) not null primary key,
    collect_id varchar(64),
    card_type varchar(8),
    card_number varchar(32),
    vehicle_owner varchar(64),
    vehicle_brand varchar(64),
    vehicle_factory_time varchar(32),
    vehicle_state varchar(64),
    vehicle_color varchar(32),
    contact_phone varchar(64),
    remark varchar(1000),
    key idx_collect_vehicle (collect_id)
) default charset = utf8mb4;

-- case_time 为毫秒数
create table if not exists t_collect_associated_case (
    id varchar(64) not null primary key,
    collect_id varchar(64),
    type varchar(8),
    degree varchar(8),
    province varchar(64),
    city varchar(64),
    country varchar(64),
    street varchar(255),
    description varchar(2000),
    suggest varchar(2000),
    case_time bigint,
    remark varchar(1000),
    key idx_collect_case (collect_id)
) default charset = utf8mb4;

-- 附件：每次采集每种类型（图片、音频、视频）一行，field1..4 为文件服务器上的文件编号
create table if not exists t_collect_attachment (
    collect_id varchar(64) not null,
    attach_type varchar(64) not null,
    field1 varchar(255),
    field2 varchar(255),
    field3 varchar(255),
    field4 varchar(255),
    primary key (collect_id, attach_type)
) default charset = utf8mb4;

-- 公共代码：查询只按 code 关联，code 须在各类别间唯一
create table if not exists t_commoncode (
    code varchar(64) not null primary key,
    name varchar(255)
) default charset = utf8mb4;

-- 采集原因、性别、车辆状态、号牌种类、事件类型、严重程度
insert ignore into t_commoncode (code, name) values
('collect_reason_security', '治安信息'), ('collect_reason_illegal', '违法信息'), ('collect_reason_other', '其他'),
('1', '男'), ('2', '女'),
('A', '正常'),
('01', '大型汽车'), ('02', '小型汽车'), ('03', '使馆汽车'), ('04', '领馆汽车'), ('05', '境外汽车'),
('06', '外籍汽车'), ('07', '两三轮摩托车'), ('08', '轻便摩托车'), ('09', '使馆摩托车'), ('10', '领馆摩托车'),
('11', '境外摩托车'), ('12', '外籍摩托车'), ('13', '农用运输车'), ('14', '拖拉机'), ('15', '挂车'),
('16', '教练汽车'), ('17', '教练摩托车'), ('18', '试验汽车'), ('19', '试验摩托车'), ('20', '临时入境汽车'),
('21', '临时入境摩托车'), ('22', '临时行驶车'), ('23', '警用汽车'), ('24', '警用摩托'), ('25', '新能源汽车'),
('za', '治安'), ('xs', '刑事'), ('jt', '交通'), ('qt', '其他'),
('yz', '严重'), ('yb', '一般'), ('wyx', '无影响');

-- 示例采集：张三（P001）5 月 1 日采集人员两名、车辆一辆，5 月 2 日采集人员一名；王五（P003）5 月 2 日采集事件一起
insert ignore into t_collect_general (id, create_time, collect_reason, collecter_id, type_person, type_vehicle, type_case) values
('SEED-G1', '2024-05-01 09:30:00', 'collect_reason_security', 'P001', '1', '1', '0'),
('SEED-G2', '2024-05-02 14:00:00', 'collect_reason_illegal', 'P003', '0', '0', '1'),
('SEED-G3', '2024-05-02 16:20:00', 'collect_reason_other', 'P001', '1', '0', '0');

insert ignore into t_collect_associated_person (id, collect_id, name, sex, identity, origin_province, origin_city, origin_country, origin_street,
    live_province, live_city, live_country, live_street, contact_phone, remark) values
('SEED-P1', 'SEED-G1', '刘一', '1', '610102198001011111', '陕西省', '西安市', '新城区', '解放路 1 号', '陕西省', '西安市', '未央区', '凤城五路 2 号', '13900000001', '候车室巡查'),
('SEED-P2', 'SEED-G1', '陈二', '2', '610103198502022222', '陕西省', '宝鸡市', '渭滨区', '经二路 3 号', '陕西省', '西安市', '雁塔区', '长安路 4 号', '13900000002', '同行人员'),
('SEED-P3', 'SEED-G3', '孙三', '1', '610104199003033333', '陕西省', '安康市', '汉滨区', '兴安路 5 号', '陕西省', '安康市', '汉滨区', '巴山路 6 号', '13900000003', null);

insert ignore into t_collect_associated_vehicle (id, collect_id, card_type, card_number, vehicle_owner, vehicle_brand, vehicle_factory_time,
    vehicle_state, vehicle_color, contact_phone, remark) values
('SEED-V1', 'SEED-G1', '02', '陕A12345', '刘一', '大众', '2018-06', 'A', '白色', '13900000001', '站前广场停放');

insert ignore into t_collect_associated_case (id, collect_id, type, degree, province, city, country, street, description, suggest, case_time, remark) values
('SEED-C1', 'SEED-G2', 'za', 'yb', '陕西省', '西安市', '未央区', '西安北站候车室', '旅客争执', '已调解', 1714628400000, null);

insert ignore into t_collect_attachment (collect_id, attach_type, field1, field2, field3, field4) values
('SEED-G1', 'collect_attach_type_picture', 'seed-g1-1.jpg', 'seed-g1-2.jpg', null, null),
('SEED-G2', 'collect_attach_type_audio', 'seed-g2-1.mp3', null, null, null);
