-- 会议（metting）模块的种子数据

-- 会议的部门树按 t_department 的 deptype（'org'）与 display_state（1）取根单位；这两列只有本模块读，
-- 在此补上（各 *-schema.sql 先于主表结构执行时 t_department 尚不存在，故放在种子脚本中）
alter table t_department add column if not exists deptype varchar2(20);
alter table t_department add column if not exists display_state number(1);
merge into t_department (id, deptype, display_state) key(id) values ('D000', 'org', 1);

-- 菜单：会议首页、会议管理员授权
merge into t_upms_menu (id, parent_id, name, link_page) key(id) values
('MEETING', null, '会议', 'attendance/notice/default/index'),
('MEETING_AUTH', null, '会议授权', 'attendance/notice/default/noticeAuthIndex');
