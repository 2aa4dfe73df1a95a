/*
 * 平台替身（stand-in）：替代平台的人员 DAO com.ralvalor.pams.bims.dao.PersonDao（t_person 与 t_bims_mobile）。
 */
package com.ralvalor.pams.bims.dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.ralvalor.pams.bims.bean.PersonTerminal;
import com.ralvalor.pams.bims.bean.TreePerson;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.entity.PersonExcel;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Page;

@Repository
@SuppressWarnings("unchecked")
public class PersonDao {

    @Autowired
    private BaseDao baseDao;

    public String addPerson(Person person) {
        return (String) baseDao.create(person);
    }

    public void updatePerson(Person person) {
        baseDao.update(person);
    }

    public Person queryPersonById(String id) {
        return (Person) baseDao.getObjectById(Person.class, id);
    }

    public Person queryPersonByHql(String hql, String[] values) {
        return (Person) baseDao.getObjectByHQL(hql, values);
    }

    public Person getUserByIdentifer(String identifier) {
        return (Person) baseDao.getObjectByHQL("from Person p where upper(p.identifier) = upper(?) and p.flag = '0'", new Object[] { identifier });
    }

    public List<Person> queryPersonListBySql(String countSql, String sql, Object[] params, Page page) {
        return baseDao.getListBySQL(countSql, sql, params, page, Person.class);
    }

    public List<Person> queryPersonListBySql(String sql, Object[] params) {
        return baseDao.getListBySQL(sql, params, Person.class);
    }

    public List<PersonExcel> queryPersonExcelListBySql(String countSql, String sql, Object[] params, Page page) {
        return baseDao.getListBySQL(countSql, sql, params, page, PersonExcel.class);
    }

    public List<TreePerson> queryTreePersonBySql(String sql, Object[] params) {
        return baseDao.getListBySQL(sql, params, TreePerson.class);
    }

    public List<PersonTerminal> queryPersonImeiList(String personId) {
        return baseDao.getListBySQL("select * from T_PERSON_TERMINAL where personId = ? ", new Object[] { personId }, PersonTerminal.class);
    }

    /** 删除不属于任何人员的手机号 */
    public void deleteNoPersonMobile() {
        baseDao.updateBySql("delete from t_bims_mobile where person_id is null or person_id not in (select id from t_person)", null);
    }
}
