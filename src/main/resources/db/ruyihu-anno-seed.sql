-- 如意湖（ruyihu）通知公告与规章制度的菜单（link_page 为视图名）
merge into t_upms_menu (id, parent_id, name, link_page) key(id) values
('M_RYH_ANNO', null, '通知公告与规章制度', null),
('M_RYH_ANNO_LIST', 'M_RYH_ANNO', '通知公告', 'ruyihu/announcement/default/announcementList'),
('M_RYH_REGULATION_LIST', 'M_RYH_ANNO', '规章制度', 'ruyihu/regulation/default/regulationList');
