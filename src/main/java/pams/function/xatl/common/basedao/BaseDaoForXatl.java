/*
 * Extends the platform DAO with one HQL query that binds named parameters from a map and returns
 * the raw result list.
 */
package pams.function.xatl.common.basedao;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

import com.ralvalor.pams.common.basedao.BaseDao;

/**
 * 本项目的通用 DAO：平台 BaseDao 加上命名参数的 HQL 查询；以 baseDao 为名注册，平台 BaseDao 的注入也得到它
 */
@Repository("baseDao")
@SuppressWarnings("rawtypes")
public class BaseDaoForXatl extends BaseDao {

    /**
     * 命名参数 HQL 查询，集合类型的参数值按参数列表绑定
     */
    public List getListByHQLNamed(String hql, Map<String, Object> params) {
        Query query = getSession().createQuery(hql);
        // params must not be null, and an empty map runs the query with no bindings. Collection
        // values go through setParameterList, so "in (:ids)" expands to one placeholder per
        // element. Arrays are not Collections and are bound as a single value.
        for (Map.Entry<String, Object> one : params.entrySet()) {
            if (one.getValue() instanceof Collection) {
                query.setParameterList(one.getKey(), (Collection) one.getValue());
            } else {
                query.setParameter(one.getKey(), one.getValue());
            }
        }
        return query.list();
    }
}
