/*
 * 平台替身（stand-in）：替代平台的部门 DAO com.ralvalor.pams.bims.dao.DepartmentDao
 * （t_department 与流程管控部门 t_workflow_person_controldep）。
 */
package com.ralvalor.pams.bims.dao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.ralvalor.pams.bims.entity.Department;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.scms.entity.WorkFlowControlDept;

@Repository
@SuppressWarnings("unchecked")
public class DepartmentDao {

    @Autowired
    private BaseDao baseDao;

    public String addDepartment(Department department) {
        return (String) baseDao.create(department);
    }

    public Department queryDepartmentById(String id) {
        return (Department) baseDao.getObjectById(Department.class, id);
    }

    public void updateDepartment(Department department) {
        baseDao.update(department);
    }

    public Department queryDepartmentByHql(String hql, String[] values) {
        return (Department) baseDao.getObjectByHQL(hql, values);
    }

    public List<Department> queryDepartmentListBySql(String countSql, String sql, Object[] params, Page page) {
        return baseDao.getListBySQL(countSql, sql, params, page, Department.class);
    }

    public void deleteWorkFlowControlDeptByDepId(String depId) {
        baseDao.updateBySql("delete from t_workflow_person_controldep where dep_id = ?", new Object[] { depId });
    }

    public void deleteWorkFlowControlDept(String personId) {
        baseDao.updateBySql("delete from t_workflow_person_controldep where person_id = ?", new Object[] { personId });
    }

    /** 管控某部门流程的记录，personId 不为空时只取该人员的 */
    public List<WorkFlowControlDept> getWorkFlowControlDept(String depId, String personId) {
        List<Object> params = new ArrayList<Object>();
        params.add(depId);
        String hql = "from WorkFlowControlDept w where w.depId = ?";
        if (personId != null) {
            hql += " and w.personId = ?";
            params.add(personId);
        }
        return baseDao.getListByHQL(hql, params.toArray());
    }

    public void addWorkFlowControlDept(WorkFlowControlDept wfcd) {
        baseDao.create(wfcd);
    }
}
