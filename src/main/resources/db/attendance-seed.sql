-- 考勤：菜单（考勤设置、考勤统计）与考勤服务器地址（本机的考勤服务器替身）
merge into t_upms_menu (id, parent_id, name, link_page) key(id) values
('ATT_SET', null, '考勤设置', 'attendance/attendanceSet/default/index'),
('ATT_STAT', null, '考勤统计', 'attendance/attendanceStatistics/default/index');

merge into t_syms_systemconfig (code, value, name) key(code) values
('attendance_url', 'http://127.0.0.1:8080/pams', '考勤服务器地址'),
('attendance_api', '/stubs/attendance', '考勤服务器接口');
