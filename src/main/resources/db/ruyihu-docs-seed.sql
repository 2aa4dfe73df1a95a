-- 如意湖（ruyihu）公文的菜单（link_page 为视图名）
merge into t_upms_menu (id, parent_id, name, link_page) key(id) values
('M_RYH_DOC', null, '公文', null),
('M_RYH_DOC_LIST', 'M_RYH_DOC', '公文列表', 'ruyihu/document/default/documentList'),
('M_RYH_DOC_ISSUE', 'M_RYH_DOC', '发文', 'ruyihu/document/default/issueDocument'),
('M_RYH_DOC_RECEIVE', 'M_RYH_DOC', '收文', 'ruyihu/document/default/receiveDocument');
