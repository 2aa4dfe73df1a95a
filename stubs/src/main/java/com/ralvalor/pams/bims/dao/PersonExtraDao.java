/*
 * 平台替身（stand-in）：替代平台的人员扩展属性 DAO com.ralvalor.pams.bims.dao.PersonExtraDao（t_bims_person_extra，按人员 id 一行）。
 */
package com.ralvalor.pams.bims.dao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.ralvalor.pams.bims.entity.PersonExtra;
import com.ralvalor.pams.common.basedao.BaseDao;

@Repository
public class PersonExtraDao {

    @Autowired
    private BaseDao baseDao;

    public void saveOrUpdatePersonExtra(PersonExtra personExtra) {
        PersonExtra old = getPersonExtraByPersonId(personExtra.getPersonId());
        if (old == null) {
            baseDao.create(personExtra);
        } else {
            old.setData(personExtra.getData());
            baseDao.update(old);
        }
    }

    public PersonExtra getPersonExtraByPersonId(String personId) {
        return (PersonExtra) baseDao.getObjectById(PersonExtra.class, personId);
    }

    public List<PersonExtra> getPersonExtraByPersonIds(List<String> personIds) {
        List<PersonExtra> list = new ArrayList<PersonExtra>();
        for (String personId : personIds) {
            PersonExtra one = getPersonExtraByPersonId(personId);
            if (one != null) {
                list.add(one);
            }
        }
        return list;
    }
}
