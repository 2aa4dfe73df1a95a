-- 工作汇报（workreport）模块的种子数据

-- 菜单：工作写实管理员设置
merge into t_upms_menu (id, parent_id, name, link_page) key(id) values
('WORKREPORT_ADMINSET', null, '工作写实管理员设置', 'workreport/adminset/index');

-- 写实管理员：赵六管辖张三、李四
merge into t_bussiness_admin_set (id, create_user, admin_id, create_time) key(id) values
('WRA_P004', 'P004', 'P004', 0);

merge into t_bussiness_admin_rel (admin_id, person_id) key(admin_id, person_id) values
('P004', 'P001'),
('P004', 'P002');
