/*
 * 平台替身（stand-in）：替代平台的 com.ralvalor.pams.common.basedao.BaseDao。
 * 在 Hibernate 当前会话上执行 HQL（旧式位置参数 ?）与原生 SQL；原生 SQL 的结果按调用方给的类型返回：
 * null 为原始行（单列为值，多列为 Object[]），Map.class 为列名大写的 Map，实体类为受管实体，
 * 其他类按列别名（忽略大小写与下划线）填入同名属性。带 Page 的查询先执行计数语句填入总数（HQL 计数语句末尾的 order by 不执行），再取该页。
 * 不返回实体的原生 SQL 在会话的 JDBC 连接上执行；DAO 不决定回滚：其中抛出的异常由调用方的事务处理。
 * Spring 中的实例是其子类 pams.function.xatl.common.basedao.BaseDaoForXatl（bean 名 baseDao）。
 */
package com.ralvalor.pams.common.basedao;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.lang.reflect.Method;
import java.sql.Clob;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.jdbc.ReturningWork;
import org.hibernate.query.NativeQuery;
import org.hibernate.query.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.transaction.annotation.Transactional;

import com.ralvalor.pams.common.util.Page;

@Transactional(noRollbackFor = Exception.class)
@SuppressWarnings({ "rawtypes", "unchecked" })
public class BaseDao {

    @Autowired
    private SessionFactory sessionFactory;

    protected Session getSession() {
        return sessionFactory.getCurrentSession();
    }

    public Serializable create(Object entity) {
        return getSession().save(entity);
    }

    public void saveOrUpdate(Object entity) {
        getSession().saveOrUpdate(entity);
    }

    public void update(Object entity) {
        getSession().update(entity);
    }

    public void delete(Object entity) {
        getSession().delete(entity);
    }

    public Object getObjectById(Class cls, Serializable id) {
        return getSession().get(cls, id);
    }

    public void flushSession() {
        getSession().flush();
    }

    public List getListByHQL(String hql, Object[] params) {
        return bind(getSession().createQuery(hql), params).list();
    }

    public List getListByHQL(String countHql, String hql, Object[] params, Page page) {
        if (page != null && countHql != null) {
            // 计数语句末尾的排序（调用方以同一段查询拼成计数语句）不参与计数：去掉，否则数据库拒绝
            String count = countHql.replaceFirst("(?i)\\s+order\\s+by\\s[^()]*$", "");
            page.setTotal(toInt(bind(getSession().createQuery(count), params).uniqueResult()));
        }
        return paged(bind(getSession().createQuery(hql), params), page).list();
    }

    public List getTopListByHQL(String hql, Object[] params, int top) {
        return bind(getSession().createQuery(hql), params).setMaxResults(top).list();
    }

    public Object getObjectByHQL(String hql, Object[] params) {
        List list = bind(getSession().createQuery(hql), params).setMaxResults(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public List getListBySQL(String sql, Object[] params, Class cls) {
        return getListBySQL(null, sql, params, null, cls);
    }

    public List getListBySQL(String countSql, String sql, Object[] params, Page page, Class cls) {
        if (page != null && countSql != null) {
            page.setTotal(toInt(getObjectBySQL(countSql, params)));
        }
        if (cls != null && cls.isAnnotationPresent(Entity.class)) {
            return paged(bind(nativeQuery(sql), params).addEntity(cls), page).list();
        }
        List<Map<String, Object>> rows = jdbcRows(sql, params, page);
        return cls == null ? rawRows(rows) : Map.class.isAssignableFrom(cls) ? rows : beans(rows, cls);
    }

    /** 命名参数：params[i] 绑定到 :nameKeys[i]，集合绑定为参数列表 */
    public List getListBySQL(String countSql, String sql, Object[] params, Page page, Class cls, List<String> nameKeys) {
        if (page != null && countSql != null) {
            page.setTotal(toInt(bindNamed(nativeQuery(countSql), params, nameKeys).uniqueResult()));
        }
        return sqlList(bindNamed(nativeQuery(sql), params, nameKeys), page, cls);
    }

    public Object getObjectBySQL(String sql, Object[] params) {
        List rows = rawRows(jdbcRows(sql, params, new Page(1, 1)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public String getSingleValue(String sql) {
        Object value = getObjectBySQL(sql, null);
        return value == null ? null : String.valueOf(value);
    }

    public Object updateBySql(final String sql, final Object[] params) {
        getSession().flush();
        return getSession().doReturningWork(new ReturningWork<Integer>() {
            @Override
            public Integer execute(Connection connection) throws SQLException {
                try (PreparedStatement ps = prepare(connection, sql, params)) {
                    return ps.executeUpdate();
                }
            }
        });
    }

    /** 原生 SQL 看得到本事务中尚未写出的改动：执行前先刷出会话 */
    private NativeQuery nativeQuery(String sql) {
        getSession().flush();
        return getSession().createNativeQuery(sql);
    }

    /** 位置参数：HQL 的旧式 ? 从 0 起，原生 SQL 的 ? 从 1 起 */
    protected <Q extends Query> Q bind(Q query, Object[] params) {
        int first = query instanceof NativeQuery ? 1 : 0;
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                query.setParameter(first + i, params[i]);
            }
        }
        return query;
    }

    protected <Q extends Query> Q bindNamed(Q query, Object[] params, List<String> names) {
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (params[i] instanceof Collection) {
                    query.setParameterList(names.get(i), (Collection) params[i]);
                } else {
                    query.setParameter(names.get(i), params[i]);
                }
            }
        }
        return query;
    }

    private Query paged(Query query, Page page) {
        if (page != null) {
            query.setFirstResult((Math.max(page.getPage(), 1) - 1) * page.getRows());
            query.setMaxResults(page.getRows());
        }
        return query;
    }

    /** 命名参数的查询（在 Hibernate 上执行），结果同 getListBySQL */
    private List sqlList(NativeQuery query, Page page, Class cls) {
        paged(query, page);
        if (cls.isAnnotationPresent(Entity.class)) {
            return query.addEntity(cls).list();
        }
        List<Map<String, Object>> rows = query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
        for (Map<String, Object> row : rows) {
            for (Map.Entry<String, Object> e : row.entrySet()) {
                e.setValue(readClob(e.getValue()));
            }
        }
        return Map.class.isAssignableFrom(cls) ? rows : beans(rows, cls);
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object[] params) throws SQLException {
        PreparedStatement ps = connection.prepareStatement(sql);
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                Object value = params[i];
                if (value instanceof java.util.Date && !(value instanceof java.sql.Date) && !(value instanceof Timestamp)) {
                    value = new Timestamp(((java.util.Date) value).getTime());
                }
                ps.setObject(i + 1, value);
            }
        }
        return ps;
    }

    /** 在会话的 JDBC 连接上查询，每行为列标签到值的 Map；有 Page 时只取该页 */
    private List<Map<String, Object>> jdbcRows(final String sql, final Object[] params, final Page page) {
        getSession().flush();
        return getSession().doReturningWork(new ReturningWork<List<Map<String, Object>>>() {
            @Override
            public List<Map<String, Object>> execute(Connection connection) throws SQLException {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                try (PreparedStatement ps = prepare(connection, sql, params); ResultSet rs = ps.executeQuery()) {
                    ResultSetMetaData meta = rs.getMetaData();
                    int skip = page == null ? 0 : (Math.max(page.getPage(), 1) - 1) * page.getRows();
                    while (rs.next() && (page == null || rows.size() < page.getRows())) {
                        if (skip > 0) {
                            skip--;
                            continue;
                        }
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        for (int i = 1; i <= meta.getColumnCount(); i++) {
                            row.put(meta.getColumnLabel(i), readClob(rs.getObject(i)));
                        }
                        rows.add(row);
                    }
                }
                return rows;
            }
        });
    }

    /** 单列为值，多列为 Object[] */
    private static List rawRows(List<Map<String, Object>> rows) {
        List raw = new ArrayList(rows.size());
        for (Map<String, Object> row : rows) {
            raw.add(row.size() == 1 ? row.values().iterator().next() : row.values().toArray());
        }
        return raw;
    }

    private static List beans(List<Map<String, Object>> rows, Class cls) {
        List beans = new ArrayList(rows.size());
        for (Map<String, Object> row : rows) {
            beans.add(toBean(row, cls));
        }
        return beans;
    }

    private static Object toBean(Map<String, Object> row, Class cls) {
        Map<String, PropertyDescriptor> props = new HashMap<String, PropertyDescriptor>();
        for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(cls)) {
            if (pd.getWriteMethod() != null) {
                props.put(normalize(pd.getName()), pd);
            }
        }
        Object bean = BeanUtils.instantiateClass(cls);
        for (Map.Entry<String, Object> e : row.entrySet()) {
            PropertyDescriptor pd = props.get(normalize(e.getKey()));
            Object value = readClob(e.getValue());
            if (pd == null || value == null) {
                continue;
            }
            Method setter = pd.getWriteMethod();
            try {
                setter.invoke(bean, DefaultConversionService.getSharedInstance().convert(value, pd.getPropertyType()));
            } catch (Exception ex) {
                throw new IllegalStateException("无法设置属性 " + cls.getName() + "." + pd.getName(), ex);
            }
        }
        return bean;
    }

    private static String normalize(String name) {
        return name.replace("_", "").toUpperCase();
    }

    private static Object readClob(Object value) {
        if (value instanceof Clob) {
            try {
                Clob clob = (Clob) value;
                return clob.getSubString(1, (int) clob.length());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return value;
    }

    private static int toInt(Object count) {
        return count == null ? 0 : ((Number) count).intValue();
    }
}
