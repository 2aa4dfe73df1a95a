-- 如意湖（ruyihu）出差、经费申请与权限设置的菜单（link_page 为视图名）
merge into t_upms_menu (id, parent_id, name, link_page) key(id) values
('M_RYH_TRIP', null, '出差管理', 'ruyihu/businesstrip/default/list'),
('M_RYH_MONEY', null, '经费申请', null),
('M_RYH_MONEY_DAILY', 'M_RYH_MONEY', '日常经费申请', 'ruyihu/applymoney/default/dailyList'),
('M_RYH_MONEY_GOV', 'M_RYH_MONEY', '政务代办经费申请', 'ruyihu/applymoney/default/govList'),
('M_RYH_AUTH', null, '权限设置', null),
('M_RYH_AUTH_MANAGER', 'M_RYH_AUTH', '负责人设置', 'ruyihu/auth/default/managerSetting'),
('M_RYH_AUTH_SUMMARY', 'M_RYH_AUTH', '会议纪要查询权限', 'ruyihu/auth/default/meetingSummaryQueryAuth'),
('M_RYH_AUTH_LEAVE', 'M_RYH_AUTH', '请假审批权限', 'ruyihu/auth/default/leaveApprovalAuth');

-- 财务负责人（资金申请办结后收到提醒）：未设置时为财务处李四
insert into t_lakemob_auth (auth_id, auth_type, person_id, create_time)
select 'seed_fin_leader', 'fin_leader', 'P002', current_timestamp from dual
where not exists (select 1 from t_lakemob_auth where auth_type = 'fin_leader');
