-- 考勤服务器替身：手机打卡记录（设备产生，此处为示例），日期相对今天；clock_type 1 考勤打卡，2 出差打卡
merge into t_stub_att_clock (clock_id, person_id, clock_time, clock_type, wifi_name, address) key(clock_id) values
('SEED_C01', 'P001', dateadd('MINUTE', 535, dateadd('DAY', -5, current_date)), '1', 'XATL-OFFICE', '办公楼'),
('SEED_C02', 'P001', dateadd('MINUTE', 1055, dateadd('DAY', -5, current_date)), '1', 'XATL-OFFICE', '办公楼'),
('SEED_C03', 'P001', dateadd('MINUTE', 552, dateadd('DAY', -4, current_date)), '1', 'XATL-OFFICE', '办公楼'),
('SEED_C04', 'P001', dateadd('MINUTE', 1051, dateadd('DAY', -4, current_date)), '1', 'XATL-OFFICE', '办公楼'),
('SEED_C05', 'P001', dateadd('MINUTE', 530, dateadd('DAY', -3, current_date)), '1', 'XATL-OFFICE', '办公楼'),
('SEED_C06', 'P001', dateadd('MINUTE', 538, dateadd('DAY', -1, current_date)), '1', 'XATL-OFFICE', '办公楼'),
('SEED_C07', 'P001', dateadd('MINUTE', 1030, dateadd('DAY', -1, current_date)), '1', 'XATL-OFFICE', '办公楼'),
('SEED_C08', 'P002', dateadd('MINUTE', 545, dateadd('DAY', -2, current_date)), '1', 'XATL-OFFICE', '办公楼'),
('SEED_C09', 'P002', dateadd('MINUTE', 1065, dateadd('DAY', -2, current_date)), '1', 'XATL-OFFICE', '办公楼'),
('SEED_C10', 'P002', dateadd('MINUTE', 520, dateadd('DAY', -1, current_date)), '1', null, '小寨'),
('SEED_C11', 'P002', dateadd('MINUTE', 1060, dateadd('DAY', -1, current_date)), '1', 'XATL-OFFICE', '办公楼'),
('SEED_C12', 'P003', dateadd('MINUTE', 630, dateadd('DAY', -2, current_date)), '2', null, '西安北站');
