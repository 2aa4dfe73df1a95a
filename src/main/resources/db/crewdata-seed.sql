-- 乘务通讯录与信息采集：菜单、第二库（MariaDB xatl）的连接配置、采集附件所在的文件服务器

merge into t_upms_menu (id, parent_id, name, link_page) key(id) values
('M_CREW_BOOK', null, '乘务通讯录', 'crewAddressBook/default/index'),
('M_DATA_COLLECTION', null, '信息采集查询', 'dataCollection/dataCollection/default/index'),
('M_DATA_STATISTICS', null, '采集数据统计', 'dataCollection/dataStatistics/default/index');

merge into t_syms_systemconfig (code, value, name) key(code) values
('driverClassName', 'org.mariadb.jdbc.Driver', '第二库（乘务通讯录、信息采集）的 JDBC 驱动'),
('url', 'jdbc:mariadb://127.0.0.1:3306/xatl?useUnicode=true&characterEncoding=utf8', '第二库的 JDBC 地址'),
('usr', 'root', '第二库的用户'),
('password', '', '第二库的口令'),
('collect_file_store_server_address', 'http://127.0.0.1:8080/pams/stubs/fastdfs', '信息采集附件的文件服务器地址');
