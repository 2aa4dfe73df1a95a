/*
 * Manages work-report administrators and the persons assigned to each one, using native SQL on
 * T_BUSSINESS_ADMIN_SET and T_BUSSINESS_ADMIN_REL joined to t_person. Some queries keep only
 * persons whose flag is '0'. Paged queries build their count query by wrapping the filter query
 * before any ordering is added. Removing an administrator and removing its members are separate
 * calls: deleteWorkReportAdmin clears the admin rows only, and deleteWorkReportRelByAdminId clears
 * the member links of one admin. saveWorkReportAdminRel then adds links back one pair at a time.
 */
package pams.function.xatl.workreport.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pams.function.xatl.workreport.bean.EmployeeResponse;
import pams.function.xatl.workreport.bean.WorkReportAdminRelBean;
import pams.function.xatl.workreport.bean.WorkReportAdminSetBean;
import pams.function.xatl.workreport.dao.WorkReportAdminSetDao;
import pams.function.xatl.workreport.entity.WorkReportAdminEntity;

/**
 * 工作日志管理员设置的dao层的实现
 **/
@Repository
public class WorkReportAdminSetDaoImpl implements WorkReportAdminSetDao {
    @Autowired
    private BaseDao baseDao;

    /**
     * @Description: 根据编号、姓名、组织机构来获取管理员列表
     */
    @Override
    public List<WorkReportAdminEntity> queryWorkAdminList(WorkReportAdminSetBean workReportAdminSetBean, Page page) {
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<>();
        // Each optional filter below appends its clause and its value together, so placeholders
        // and bound values stay in the same order.
        select.append("select t.id, t.create_user, t.admin_id, t.create_time from T_BUSSINESS_ADMIN_SET t, t_person p where t.admin_id = p.id and p.flag = '0' ");
        if (StringUtils.isNotBlank(workReportAdminSetBean.getCode())) {
            select.append(" and p.code like ? ");
            // Code and name are matched as substrings because the value is wrapped in percent
            // signs.
            values.add("%" + workReportAdminSetBean.getCode() + "%");
        }
        if (StringUtils.isNotBlank(workReportAdminSetBean.getName())) {
            select.append(" and p.name like ? ");
            values.add("%" + workReportAdminSetBean.getName() + "%");
        }
        if (StringUtils.isNotBlank(workReportAdminSetBean.getDepId())) {
            StringBuffer depPlaceholders = new StringBuffer();
            // depId may hold several ids separated by commas, each optionally wrapped in single
            // quotes. For "'d1', d2,,'d3'" the values d1, d2 and d3 are bound and the clause
            // becomes "p.dep_id in (?,?,?)". Empty pieces are skipped.
            for (String depId : StringUtils.split(workReportAdminSetBean.getDepId(), ',')) {
                String value = StringUtils.strip(StringUtils.trim(depId), "'");
                if (StringUtils.isNotBlank(value)) {
                    depPlaceholders.append(depPlaceholders.length() > 0 ? ",?" : "?");
                    values.add(value.trim());
                }
            }
            // If every piece was blank no dep_id clause is added, so an empty "in ()" list is
            // never produced.
            if (depPlaceholders.length() > 0) {
                select.append(" and p.dep_id in (" + depPlaceholders.toString() + ")");
            }
        }
        // The count query is built before the order by is appended, so it counts the same filtered
        // rows without sorting them. BaseDao receives both queries together with the page.
        String selectCount = "select count(*) from (" + select.toString() + ")";

        select.append(" order by t.create_time desc ");
        return baseDao.getListBySQL(selectCount, select.toString(), values.toArray(), page, WorkReportAdminEntity.class);
    }

    /**
     * @Description: 获取微报表管理员人员的关系
     */
    @Override
    public List<WorkReportAdminRelBean> queryAdminRelList(String adminPersonId) {
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<>();
        // The double-quoted aliases keep the mixed-case names personId and adminId in the result
        // columns, so rows can map onto WorkReportAdminRelBean. A blank adminPersonId returns the
        // relations of every person with flag '0'.
        select.append("select t.person_id \"personId\", t.admin_id \"adminId\" from T_BUSSINESS_ADMIN_REL t, t_person p where t.person_id = p.id  and p.flag = '0' ");
        if (StringUtils.isNotBlank(adminPersonId)) {
            select.append(" and t.admin_id = ?");
            values.add(adminPersonId);
        }
        return baseDao.getListBySQL(select.toString(), values.toArray(), WorkReportAdminRelBean.class);
    }

    /**
     * @Description: 保存微报表管理员
     */
    @Override
    public void saveWorkReportAdmin(WorkReportAdminEntity workReportAdminEntity) {
        baseDao.create(workReportAdminEntity);
    }

    /**
     * @Description: 删除微报表管理员数据
     */
    @Override
    public void deleteWorkReportAdmin(List<String> listAll) {
        // A null or empty list issues no statement.
        if (null != listAll && listAll.size() > 0) {
            StringBuffer bufferDepId = new StringBuffer();
            List<Object> values = new ArrayList<>();
            for (String personId : listAll) {
                // Each id adds one placeholder followed by a comma. For three ids the buffer reads
                // "?,?,?," and the substring below drops the last comma to give "?,?,?".
                bufferDepId.append("?,");
                values.add(personId);
            }
            String sql = "delete from T_BUSSINESS_ADMIN_SET where admin_id in (" + bufferDepId.toString().substring(0, bufferDepId.length() - 1) + ")";
            baseDao.updateBySql(sql, values.toArray());
        }
    }

    /**
     * @Description: 通过管理员id来删除对应管理组员信息
     */
    @Override
    public void deleteWorkReportRelByAdminId(String adminId) {
        String sql = "delete from T_BUSSINESS_ADMIN_REL where admin_id = ? ";
        // Only the member links are removed here. The admin's own row in T_BUSSINESS_ADMIN_SET
        // stays until deleteWorkReportAdmin is called.
        baseDao.updateBySql(sql, new Object[]{adminId});
    }

    /**
     * @Description:  管理员添加对应的组员
     */
    @Override
    public void saveWorkReportAdminRel(String adminId, String personId) {
        // Inserts one admin-person link per call and does not check whether the link already
        // exists. queryAdminRelCount can tell whether the pair is already stored.
        String sql = "insert into T_BUSSINESS_ADMIN_REL(admin_id, person_id) values (?, ?)";
        baseDao.updateBySql(sql, new Object[]{adminId, personId});
    }

    /**
     * @Description: 获取相应的个数
     */
    @Override
    public int queryAdminRelCount(String adminPersonId, String personId) {
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<>();
        // With both arguments blank the count covers every row in the relation table. With only
        // one argument set it counts either that admin's members or that person's admins.
        select.append("select count(*) from T_BUSSINESS_ADMIN_REL where 1 = 1 ");
        if (StringUtils.isNotBlank(adminPersonId)) {
            select.append(" and admin_id = ? ");
            values.add(adminPersonId);
        }
        if (StringUtils.isNotBlank(personId)) {
            select.append(" and person_id = ? ");
            values.add(personId);
        }
        Number number = (Number) baseDao.getObjectBySQL(select.toString(), values.toArray());
        return number.intValue();
    }

    /**
     * @Description: 分页根据名字查询对应人员信息
     */
    @Override
    public List<EmployeeResponse> queryAdminRelListByCondition(String currentUser, String key, Page page) {
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<>();
        // A person is returned only when the current user appears in the admin set table and is
        // linked to that person in the relation table. The key is matched anywhere in the person's
        // name, and this query applies no flag filter.
        select.append("select p.id, p.name from t_person p, t_bussiness_admin_set s, t_bussiness_admin_rel r where s.admin_id = r.admin_id and s.admin_id = ? ");
        select.append(" and p.id = r.person_id and p.name like ?");
        values.add(currentUser);
        values.add("%" + key + "%");
        String selectCount = "select count(*) from (" + select.toString() + ")";
        // Rows come back as maps. The loop reads the keys ID and NAME in upper case and turns a
        // missing value into an empty string rather than null.
        List<Map<String, Object>> listMap = baseDao.getListBySQL(selectCount, select.toString(), values.toArray(), page, Map.class);
        List<EmployeeResponse> listResult = new ArrayList<>();
        if (null != listMap && listMap.size() > 0) {
            EmployeeResponse employeeResponse = null;
            for (Map<String, Object> map : listMap) {
                employeeResponse = new EmployeeResponse();
                String id = map.get("ID") == null ? "" : map.get("ID") + "";
                String name = map.get("NAME") == null ? "" : map.get("NAME") + "";
                employeeResponse.setId(id);
                employeeResponse.setName(name);
                listResult.add(employeeResponse);
            }
        }
        return listResult;
    }

    /**
     * @Description: 根据部门id查询对应人员信息
     */
    @Override
    public List<EmployeeResponse> queryAdminRelListByDeptId(String currentUser, String deptId) {
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<>();
        // Uses the same join as the paged name search, but filters by the person's department and
        // returns the rows without paging.
        select.append("select p.id, p.name from t_person p, t_bussiness_admin_set s, t_bussiness_admin_rel r where s.admin_id = r.admin_id and s.admin_id = ? ");
        select.append(" and p.id = r.person_id and p.dep_id = ? ");
        values.add(currentUser);
        values.add(deptId);
        List<Map<String, Object>> listMap = baseDao.getListBySQL(select.toString(), values.toArray(), Map.class);
        List<EmployeeResponse> listResult = new ArrayList<>();
        if (null != listMap && listMap.size() > 0) {
            EmployeeResponse employeeResponse = null;
            for (Map<String, Object> map : listMap) {
                employeeResponse = new EmployeeResponse();
                String id = map.get("ID") == null ? "" : map.get("ID") + "";
                String name = map.get("NAME") == null ? "" : map.get("NAME") + "";
                employeeResponse.setId(id);
                employeeResponse.setName(name);
                listResult.add(employeeResponse);
            }
        }
        return listResult;
    }
}
