-- 主库种子数据：每次启动按主键合并（MERGE ... KEY），种子行恢复为此处的值，新增的行保留

-- 部门树：西安铁路局 > 机关（办公室、财务处）、西安客运段（乘务一队），及按人员状态转入的待岗、退休、调出部门
merge into t_department (id, code, name, name_abbr, dep_level, dep_type, parent_id, flag, order_field, N_LAST_UPDATE_TIME) key(id) values
('D000', '610000000000', '西安铁路局', '西铁局', '1', 'org', null, '0', 1, 0),
('D100', '610100000000', '机关', '机关', '2', 'dept', 'D000', '0', 1, 0),
('D110', '610101000000', '办公室', '办公室', '3', 'dept', 'D100', '0', 1, 0),
('D120', '610102000000', '财务处', '财务处', '3', 'dept', 'D100', '0', 2, 0),
('D200', '610200000000', '西安客运段', '客运段', '2', 'org', 'D000', '0', 2, 0),
('D210', '610201000000', '乘务一队', '乘务一队', '3', 'dept', 'D200', '0', 1, 0),
('4028928a525e2aa501525e303838000b', '619700000000', '待岗人员', '待岗', '2', 'dept', 'D000', '0', 97, 0),
('4028928a525e2aa501525e2ffc240007', '619800000000', '退休人员', '退休', '2', 'dept', 'D000', '0', 98, 0),
('4028928a5261c25f015261cd3c540016', '619900000000', '调出人员', '调出', '2', 'dept', 'D000', '0', 99, 0);

-- 人员（flag 0 正常）
merge into t_person (id, name, code, identifier, sex, position, police, mobile, order_field, dep_id, dep_code, grade, person_type, state, CLIENT_LOCK_STATE, flag, N_LAST_UPDATE_TIME) key(id) values
('P001', '张三', 'zhangsan', '610101199001011234', '1', '01', '01', '13800000001', 1, 'D110', '610101000000', '3', '1', '1', '0', '0', 0),
('P002', '李四', 'lisi', '610101199002021234', '2', '02', '01', '13800000002', 2, 'D120', '610102000000', '3', '1', '1', '0', '0', 0),
('P003', '王五', 'wangwu', '610101199003031234', '1', '02', '02', '13800000003', 3, 'D210', '610201000000', '3', '1', '1', '0', '0', 0),
('P004', '赵六', 'zhaoliu', '610101199004041234', '1', '01', '01', '13800000004', 4, 'D100', '610100000000', '2', '1', '1', '0', '0', 0);

merge into t_bims_mobile (id, person_id, mobile) key(id) values
('M001', 'P001', '13800000001'),
('M002', 'P002', '13800000002'),
('M003', 'P003', '13800000003'),
('M004', 'P004', '13800000004');

-- 赵六管控机关及其下级部门的流程
merge into t_workflow_person_controldep (id, person_id, dep_id) key(id) values
('W001', 'P004', 'D100'),
('W002', 'P004', 'D110'),
('W003', 'P004', 'D120');

merge into t_bims_group (id, name) key(id) values ('G001', '办公群组');

merge into t_upms_role (id, name, is_default) key(id) values ('R001', '普通用户', '1'), ('R002', '审批人', '0');

-- 系统配置
merge into t_syms_systemconfig (code, value, name) key(code) values
('isSetSysRole', '0', '新增人员时加入默认角色（0 是）'),
('cardcount', 'one', '每人一张卡（one）'),
('addPersonDevice', '1', '新增人员时添加的卡类型'),
('defaultPass', '123456', '新增人员的默认口令'),
('can_not_delete_state', '3', '不能删除人员的设备状态'),
('can_not_edit_state', '3', '不能修改的设备状态'),
('terminalbindtype', '0', '终端绑定方式（0 默认绑定）'),
('fjms_notice_use', '0', '人员变更通知辅警系统（1 是）'),
('msgpush_url', 'http://127.0.0.1:8080/pams/stubs/msgpush', '推送服务器地址'),
('msgpush_appid', 'xatl-office', '推送的发送方应用'),
('msgpush_cache', '1', '推送是否缓存'),
('msgpush_single', '0', '是否单播'),
('msgpush_pc_appid', 'xatl-office-pc', 'PC 端推送的发送方应用'),
('msgpush_pc_cache', '1', 'PC 端推送是否缓存'),
('msgpush_receive_type', '0', '应用通知的接收方（0 IMEI，1 ICCID）'),
('msgpush_mdp_appid', 'xatl-mdp', '应用中心通知的发送方应用'),
('msgpush_wipe_appid', 'xatl-wipe', '擦除指令的发送方应用'),
('FASTDFS_SERVER_URL', 'http://127.0.0.1:8080/pams/stubs/fastdfs', '文件服务器地址'),
('FASTDFS_SERVER_USER_ID', 'xatl', '文件服务器用户'),
('FASTDFS_SERVER_USER_SECRET', 'xatl-file-secret', '文件服务器用户密钥');

-- 手机 IMEI（由手机端登记）
merge into t_pn_imei (id, code, imei) key(id) values
('I001', 'zhangsan', '860000000000001'),
('I002', 'lisi', '860000000000002');

-- 公共代码：类别行（code 为类别名），其下代码行的 type 为类别行 id
merge into t_commoncode (id, type, code, name, pcode, order_field) key(id) values
('T_SEX', null, 'sex', '性别', null, 1),
('C_SEX_1', 'T_SEX', '1', '男', null, 1),
('C_SEX_2', 'T_SEX', '2', '女', null, 2),
('T_2012', null, '2012', '警种', null, 2),
('C_2012_01', 'T_2012', '01', '客运', null, 1),
('C_2012_02', 'T_2012', '02', '乘务', null, 2),
('T_2011', null, '2011', '职务', null, 3),
('C_2011_01', 'T_2011', '01', '主任', null, 1),
('C_2011_02', 'T_2011', '02', '科员', null, 2),
('T_2000', null, '2000', '卡类型', null, 4),
('C_2000_1', 'T_2000', '1', '软证书', null, 1),
('C_2000_2', 'T_2000', '2', 'NFC', null, 2),
('T_2020', null, '2020', '终端型号', null, 5),
('C_2020_1', 'T_2020', 'M1', '通用型号', null, 1),
('T_2021', null, '2021', '终端品牌', null, 6),
('C_2021_1', 'T_2021', 'B1', '通用品牌', null, 1),
('T_2022', null, '2022', '操作系统', null, 7),
('C_2022_1', 'T_2022', 'android', 'Android', null, 1),
('T_2015', null, '2015', '通信方式', null, 8),
('C_2015_1', 'T_2015', '1', '4G', null, 1),
('T_PT', null, 'PERSON_TYPE', '人员类别', null, 9),
('C_PT_1', 'T_PT', '1', '正式职工', null, 1),
('C_PT_2', 'T_PT', '2', '辅助人员', null, 2),
('T_PS', null, 'personState', '人员状态', null, 10),
('C_PS_1', 'T_PS', '1', '在岗', null, 1),
('C_PS_3', 'T_PS', '3', '退休', null, 2),
('T_GRADE', null, 'grade', '级别', null, 11),
('C_GRADE_2', 'T_GRADE', '2', '处级', null, 1),
('C_GRADE_3', 'T_GRADE', '3', '科级', null, 2),
('T_TN', null, 'terminalName', '终端名称', null, 12),
('C_TN_1', 'T_TN', 'phone', '手机', null, 1),
('T_UT', null, 'useType', '用途', null, 13),
('C_UT_1', 'T_UT', '1', '登录', null, 1);
